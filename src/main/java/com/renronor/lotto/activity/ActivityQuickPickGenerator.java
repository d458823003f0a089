/*
 * Loads the game's recent draws and learns from them how many numbers to pick and the largest
 * number seen, then shows a random pick. The pick-again button draws a new pick from the same two
 * values without fetching again.
 */
package com.renronor.lotto.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renronor.lotto.R;
import com.renronor.lotto.helper.Utils;
import com.renronor.lotto.model.PastResultsPojo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A random pick shaped like the game's draws: as many numbers as the latest draw has main
 * numbers, each from 1 to the largest number in the last ten draws, no repeats, ascending.
 */
public class ActivityQuickPickGenerator extends AppCompatActivity implements View.OnClickListener {

	@InjectView(R.id.ivBack)
	ImageView mIvBack;
	@InjectView(R.id.tvTitle)
	TextView mTvTitle;
	@InjectView(R.id.tvQuickPick)
	TextView mTvQuickPick;
	@InjectView(R.id.btnPickAgain)
	Button mBtnPickAgain;
	@InjectView(R.id.adView)
	LinearLayout mLlAdView;

	/**
	 * Both stay 0 until the draws arrive, so a pick made before then shows an empty text.
	 */
	private int count = 0;
	private int max = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_pick_generator);
		ButterKnife.inject(this);
		mTvTitle.setText(getResources().getString(R.string.quick_pick));
		mIvBack.setOnClickListener(this);
		mBtnPickAgain.setOnClickListener(this);
		mLlAdView.addView(Utils.getAdView(this));

		ActivityPastResult.loadDraws(this, getIntent().getStringExtra("gameid"), new ActivityPastResult.OnDrawsLoaded() {
			@Override
			public void onDrawsLoaded(ArrayList<PastResultsPojo> draws) {
				for (PastResultsPojo draw : draws) {
					ArrayList<String> numbers = Utils.getListFromStringDash(draw.getLotteryNumber().split(",")[0]);
					// Only the first draw in the list sets count, and the draws are listed newest
					// first.
					if (count == 0)
						count = numbers.size();
					for (String number : numbers)
						max = Math.max(max, Integer.parseInt(number));
				}
				pick();
			}
		});
	}

	private void pick() {
		ArrayList<Integer> all = new ArrayList<>();
		for (int i = 1; i <= max; i++)
			all.add(i);
		// With max 5 and count 3, the numbers 1 to 5 are shuffled, the first three are taken (say
		// 4, 1, 5) and sorted to "1  4  5". Because the pick comes from a shuffled pool, no number
		// repeats.
		Collections.shuffle(all);
		// min keeps subList in range when a draw had more numbers than its largest value.
		List<Integer> picked = all.subList(0, Math.min(count, max));
		Collections.sort(picked);
		mTvQuickPick.setText(TextUtils.join("  ", picked));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		case R.id.btnPickAgain:
			pick();
			break;
		}
	}
}
