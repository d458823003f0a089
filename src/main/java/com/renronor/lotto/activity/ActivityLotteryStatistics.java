/*
 * Fetches the game's recent draws through ActivityPastResult.loadDraws and counts how often each
 * main number appears across them. It then adds one text row per number to the statistics
 * container, sorted from the highest count to the lowest. Nothing is drawn until the fetch
 * succeeds, and a failed fetch leaves the container empty.
 */
package com.renronor.lotto.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * How often each main number came up in the game's last ten draws, most frequent first; the
 * numbers with the highest count are coloured.
 */
public class ActivityLotteryStatistics extends AppCompatActivity implements View.OnClickListener {

	@InjectView(R.id.ivBack)
	ImageView mIvBack;
	@InjectView(R.id.tvTitle)
	TextView mTvTitle;
	@InjectView(R.id.llStatistics)
	LinearLayout mLlStatistics;
	@InjectView(R.id.adView)
	LinearLayout mLlAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_statistics);
		ButterKnife.inject(this);
		mTvTitle.setText(getResources().getString(R.string.statistics));
		mIvBack.setOnClickListener(this);
		mLlAdView.addView(Utils.getAdView(this));

		ActivityPastResult.loadDraws(this, getIntent().getStringExtra("gameid"), new ActivityPastResult.OnDrawsLoaded() {
			@Override
			public void onDrawsLoaded(ArrayList<PastResultsPojo> draws) {
				showCounts(draws);
			}
		});
	}

	private void showCounts(ArrayList<PastResultsPojo> draws) {
		// A TreeMap keeps the numbers ascending, and the stable sort below keeps that order among
		// equal counts.
		TreeMap<Integer, Integer> counts = new TreeMap<>();
		for (PastResultsPojo draw : draws) {
			// Only the part before the first comma is counted, so anything after that comma in the
			// result string is left out.
			for (String number : Utils.getListFromStringDash(draw.getLotteryNumber().split(",")[0])) {
				int n = Integer.parseInt(number);
				// If two draws both contain 7, its count goes from 1 to 2.
				counts.put(n, counts.containsKey(n) ? counts.get(n) + 1 : 1);
			}
		}
		ArrayList<Map.Entry<Integer, Integer>> entries = new ArrayList<>(counts.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<Integer, Integer>>() {
			@Override
			public int compare(Map.Entry<Integer, Integer> a, Map.Entry<Integer, Integer> b) {
				// Sorts in descending order of count; plain subtraction is enough because counts
				// are small positive numbers.
				return b.getValue() - a.getValue();
			}
		});
		for (Map.Entry<Integer, Integer> entry : entries) {
			TextView row = new TextView(this);
			row.setText(entry.getKey() + ": " + entry.getValue() + " times");
			row.setTextSize(18);
			// Every entry that ties with the first, largest count is coloured: counts 7:4, 12:4
			// and 3:2 colour both 7 and 12. The loop body only runs when at least one entry
			// exists, so get(0) is never reached on an empty list.
			row.setTextColor(ContextCompat.getColor(this,
					entry.getValue().equals(entries.get(0).getValue()) ? R.color.top_number : R.color.black));
			mLlStatistics.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivBack) {
			finish();
		}
	}
}
