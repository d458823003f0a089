/*
 * Shows a fixed text from Constant.prizePayouts under a title, with an ad row and a back button
 * that closes the screen.
 */
package com.renronor.lotto.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renronor.lotto.R;
import com.renronor.lotto.helper.Constant;
import com.renronor.lotto.helper.Utils;

/**
 * The prize payouts of the game whose options screen is open, as given in Constant.prizePayouts.
 */
public class ActivityMoreInformation extends AppCompatActivity implements View.OnClickListener {

	@InjectView(R.id.ivBack)
	ImageView mIvBack;
	@InjectView(R.id.tvTitle)
	TextView mTvTitle;
	@InjectView(R.id.tvPrizePayouts)
	TextView mTvPrizePayouts;
	@InjectView(R.id.adView)
	LinearLayout mLlAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_information);
		ButterKnife.inject(this);
		mTvTitle.setText(getResources().getString(R.string.more_information));
		mIvBack.setOnClickListener(this);
		// The ad view is built in code and put into the adView container, as on the other screens.
		mLlAdView.addView(Utils.getAdView(this));
		// The text is read once, when the screen is created, so later changes to
		// Constant.prizePayouts are not shown here.
		mTvPrizePayouts.setText(Constant.prizePayouts);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivBack) {
			finish();
		}
	}
}
