/*
 * Holds the row helpers that ActivityFavoriteNumber also uses: countNumbers turns a shown draw
 * into a row count, emptyRows makes the blank rows, and typedNumbers reads them back as one
 * dash-joined string. onCreate sizes the rows from the "number" extra. The check button sends the
 * typed ticket, the ball, the game id and today's date to ActivityTicketCheckerResult.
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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renronor.lotto.R;
import com.renronor.lotto.adapter.AdapterTicketNumber;
import com.renronor.lotto.helper.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The user types a ticket, one row per number of the game's draw (plus one for the extra ball),
 * and checks it against the game's recent draws.
 */
public class ActivityTicketChecker extends AppCompatActivity implements View.OnClickListener {

	@InjectView(R.id.ivBack)
	ImageView mIvBack;
	@InjectView(R.id.tvTitle)
	TextView mTvTitle;
	@InjectView(R.id.lvTicketNumber)
	ListView mLvTicketNumber;
	@InjectView(R.id.btnCheck)
	Button mBtnCheck;
	@InjectView(R.id.adView)
	LinearLayout mLlAdView;

	private AdapterTicketNumber adapter;
	/**
	 * Empty defaults keep the length check and the extras from seeing null when no ball was
	 * passed.
	 */
	private String strGameId = "", strBall = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_checker);
		ButterKnife.inject(this);
		mTvTitle.setText(getResources().getString(R.string.ticket_checker));
		mIvBack.setOnClickListener(this);
		mBtnCheck.setOnClickListener(this);
		mLlAdView.addView(Utils.getAdView(this));

		strGameId = getIntent().getStringExtra("gameid");
		if (getIntent().getStringExtra("ball") != null)
			strBall = getIntent().getStringExtra("ball").trim();
		int count = countNumbers(getIntent().getStringExtra("number"));
		// A non-blank ball adds one row, and its value is also handed to the adapter.
		if (strBall.length() != 0)
			count++;
		adapter = new AdapterTicketNumber(this, R.layout.row_ticket_number, emptyRows(count), strBall);
		mLvTicketNumber.setAdapter(adapter);
	}

	/**
	 * The number of main numbers in a draw as shown, e.g. "4 - 8 - 15" or "4   8   15, PB 10":
	 * the numbers before the first comma.
	 */
	static int countNumbers(String number) {
		int count = 0;
		if (number != null) {
			// "4   8   15, PB 10" keeps "4   8   15" and splits it on runs of spaces or dashes
			// into 3 parts. A leading separator produces an empty first part, which the length
			// check skips, so " 4 - 8" counts 2.
			for (String part : number.split(",")[0].split("[\\s-]+")) {
				if (part.length() != 0)
					count++;
			}
		}
		// A null string gives 0.
		return count;
	}

	static ArrayList<String> emptyRows(int count) {
		ArrayList<String> rows = new ArrayList<>();
		for (int i = 0; i < count; i++)
			rows.add("");
		return rows;
	}

	/**
	 * The typed numbers joined by "-", or null (after asking for every number) when a field is empty.
	 */
	static String typedNumbers(AppCompatActivity activity, ArrayList<String> rows) {
		String numbers = "";
		for (String number : rows) {
			// Stops at the first row that Utils.isStringNull flags, so only one toast is shown
			// however many rows are blank.
			if (Utils.isStringNull(number)) {
				Toast.makeText(activity, activity.getResources().getString(R.string.enter_every_number), Toast.LENGTH_SHORT).show();
				return null;
			}
			// Rows "4", " 8 " and "15" give "4-8-15"; an empty row list gives an empty string, not
			// null.
			numbers = numbers.length() == 0 ? number.trim() : numbers + "-" + number.trim();
		}
		return numbers;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			onBackPressed();
			break;
		case R.id.btnCheck:
			String ticketNumber = typedNumbers(this, adapter.mArray);
			if (ticketNumber != null) {
				Intent intent = new Intent(this, ActivityTicketCheckerResult.class);
				intent.putExtra("ticketNumber", ticketNumber);
				intent.putExtra("ball", strBall);
				intent.putExtra("gameid", strGameId);
				// Today's date in yyyyMMdd form, the same format scriptUrl takes.
				intent.putExtra("selectdate", new SimpleDateFormat("yyyyMMdd").format(new Date()));
				startActivity(intent);
			}
			break;
		}
	}
}
