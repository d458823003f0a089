/*
 * Downloads the payout image on a new background thread, then on the UI thread shows either the
 * image or a try-again toast. Apart from that the screen is static, and the back button closes it.
 */
package com.renronor.lotto.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renronor.lotto.R;
import com.renronor.lotto.helper.Constant;
import com.renronor.lotto.helper.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The payout chart of the game whose options screen is open: the image at Constant.payoutImage.
 */
public class ActivityMegaMillions extends AppCompatActivity implements View.OnClickListener {

	@InjectView(R.id.ivBack)
	ImageView mIvBack;
	@InjectView(R.id.tvTitle)
	TextView mTvTitle;
	@InjectView(R.id.ivPayout)
	ImageView mIvPayout;
	@InjectView(R.id.adView)
	LinearLayout mLlAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mega_millions);
		ButterKnife.inject(this);
		mTvTitle.setText(getResources().getString(R.string.payouts));
		mIvBack.setOnClickListener(this);
		mLlAdView.addView(Utils.getAdView(this));

		final String url = Constant.payoutImage;
		// The download runs off the main thread because Android does not allow network access
		// there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// Connecting and reading may each take up to 15 seconds before an exception
					// ends the attempt.
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					InputStream in = connection.getInputStream();
					// decodeStream returns null for data it cannot decode, which leads to the same
					// toast as a failed connection.
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The inner Runnable can only read a final variable, so the result is copied into
				// one here.
				final Bitmap image = bitmap;
				// Views may only be changed on the UI thread, so the result is posted there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (image != null) {
							mIvPayout.setImageBitmap(image);
						} else {
							Toast.makeText(ActivityMegaMillions.this, getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivBack) {
			finish();
		}
	}
}
