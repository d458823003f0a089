/*
 * Shows one empty input row per main number of the game. Each save adds the typed set to a running
 * comma-separated list and passes that list, with the game's id, name and ball, to
 * ActivityListFavoriteNumber. The row count is worked out once in onCreate, and onResume reads the
 * three public flags to either finish or clear the rows for another set.
 */
package com.renronor.lotto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renronor.lotto.R;
import com.renronor.lotto.adapter.AdapterTicketNumber;
import com.renronor.lotto.helper.Utils;

/**
 * The user types sets of favourite numbers, one row per number of the game's draw; each save
 * shows every set so far checked in ActivityListFavoriteNumber, which steers this screen through
 * isAddMore, isAddMoreAgain and isFinish.
 */
public class ActivityFavoriteNumber extends AppCompatActivity implements View.OnClickListener {

	@InjectView(R.id.ivBack)
	ImageView mIvBack;
	@InjectView(R.id.tvTitle)
	TextView mTvTitle;
	@InjectView(R.id.lvTicketNumber)
	ListView mLvTicketNumber;
	@InjectView(R.id.btnSave)
	Button mBtnSave;
	@InjectView(R.id.adView)
	LinearLayout mLlAdView;

	/**
	 * Assigned in the constructor, so each new instance replaces the one stored before.
	 */
	private static ActivityFavoriteNumber instance;
	public boolean isAddMore, isAddMoreAgain, isFinish;
	private AdapterTicketNumber adapter;
	/**
	 * Grows with each save and is not cleared when the rows are reset, so every save sends all the
	 * sets typed so far.
	 */
	private String favoriteNumber = "";
	private int count;

	/**
	 * The most recently created screen, as MainActivity.getInstance() does it.
	 */
	public static synchronized ActivityFavoriteNumber getInstance() {
		if (instance == null)
			instance = new ActivityFavoriteNumber();
		return instance;
	}

	public ActivityFavoriteNumber() {
		instance = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite_number);
		ButterKnife.inject(this);
		mTvTitle.setText(getResources().getString(R.string.favorite_title));
		mIvBack.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
		mLlAdView.addView(Utils.getAdView(this));
		// A "number" extra such as "4 - 8 - 15" gives a count of 3 and so three rows; a missing
		// extra gives none.
		count = ActivityTicketChecker.countNumbers(getIntent().getStringExtra("number"));
		showEmptyRows();
	}

	private void showEmptyRows() {
		// A new adapter built from blank strings drops anything typed into the previous rows.
		adapter = new AdapterTicketNumber(this, R.layout.row_ticket_number, ActivityTicketChecker.emptyRows(count), "");
		mLvTicketNumber.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFinish) {
			finish();
		} else if (isAddMore || isAddMoreAgain) {
			// Both flags are cleared so that a later resume does not wipe the rows again.
			isAddMore = false;
			isAddMoreAgain = false;
			showEmptyRows();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			onBackPressed();
			break;
		case R.id.btnSave:
			String numbers = ActivityTicketChecker.typedNumbers(this, adapter.mArray);
			if (numbers != null) {
				// A first save of "4-8-15" stores "4-8-15", and a second save of "1-2-3" makes it
				// "4-8-15,1-2-3".
				favoriteNumber = favoriteNumber.length() == 0 ? numbers : favoriteNumber + "," + numbers;
				Intent intent = new Intent(this, ActivityListFavoriteNumber.class);
				intent.putExtra("favoriteNumber", favoriteNumber);
				intent.putExtra("gameid", getIntent().getStringExtra("gameid"));
				intent.putExtra("gamename", getIntent().getStringExtra("gamename"));
				intent.putExtra("ball", getIntent().getStringExtra("ball"));
				startActivity(intent);
			}
			break;
		}
	}
}
