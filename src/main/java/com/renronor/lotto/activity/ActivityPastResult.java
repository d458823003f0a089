/*
 * Fetches and parses a game's draw history. onCreate lists the draws, and the static helpers are
 * shared with the statistics and quick pick screens. loadDraws builds the request with scriptUrl,
 * posts it through ServerConnection, parses the answer with parseDraws and hands any non-null list
 * to an OnDrawsLoaded callback. The progress dialog and the error toast both belong to the
 * activity passed in.
 */
package com.renronor.lotto.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renronor.lotto.R;
import com.renronor.lotto.adapter.AdapterPastResult;
import com.renronor.lotto.helper.OnRequestComplete;
import com.renronor.lotto.helper.ServerConnection;
import com.renronor.lotto.helper.Utils;
import com.renronor.lotto.model.PastResultsPojo;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Lists a game's last ten draws, newest first.
 */
public class ActivityPastResult extends AppCompatActivity implements View.OnClickListener {

	@InjectView(R.id.ivBack)
	ImageView mIvBack;
	@InjectView(R.id.tvTitle)
	TextView mTvTitle;
	@InjectView(R.id.lvPastResult)
	ListView mLvPastResult;
	@InjectView(R.id.adView)
	LinearLayout mLlAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_past_result);
		ButterKnife.inject(this);
		mTvTitle.setText(getResources().getString(R.string.past_result));
		mIvBack.setOnClickListener(this);
		mLlAdView.addView(Utils.getAdView(this));

		// This screen reads the game id from the "game_id" extra.
		loadDraws(this, getIntent().getStringExtra("game_id"), new OnDrawsLoaded() {
			@Override
			public void onDrawsLoaded(ArrayList<PastResultsPojo> draws) {
				mLvPastResult.setAdapter(new AdapterPastResult(ActivityPastResult.this, R.layout.row_past_result, draws));
			}
		});
	}

	/**
	 * Receives the draws that loadDraws fetched.
	 */
	interface OnDrawsLoaded {
		/**
		 * Called only with a non-null list, which may be empty.
		 */
		void onDrawsLoaded(ArrayList<PastResultsPojo> draws);
	}

	/**
	 * Fetches the game's ten latest draws up to today behind a progress dialog and hands them on;
	 * an answer that is missing or does not parse shows try_again_later instead.
	 */
	static void loadDraws(final Activity activity, String gameId, final OnDrawsLoaded listener) {
		// The dialog opens before the request and is dismissed in the callback whether or not the
		// request succeeded.
		final ProgressDialog dialog = ProgressDialog.show(activity, null, activity.getString(R.string.please_wait));
		// Uses the device's current date in the default time zone.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// The draws=10 parameter is appended after the date parameters that scriptUrl adds.
		ServerConnection.SendHttpPostRequest(activity, scriptUrl("xml_results_by_date", gameId, today) + "&draws=10", new OnRequestComplete() {
			@Override
			public void onRequestComplete(Exception e, String result) {
				// The exception is not looked at; parseDraws alone decides between the list and
				// the toast.
				dialog.dismiss();
				ArrayList<PastResultsPojo> draws = parseDraws(result);
				if (draws == null) {
					Toast.makeText(activity, activity.getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
				} else {
					listener.onDrawsLoaded(draws);
				}
			}
		});
	}

	/**
	 * A lottostrategies script request for the game on a date given as yyyyMMdd.
	 */
	static String scriptUrl(String script, String gameId, String date) {
		// Expects exactly eight characters in yyyyMMdd order: characters 4 to 5 become em, 6 to 7
		// become ed and 0 to 3 become ey. A shorter string throws StringIndexOutOfBoundsException.
		return "http://www.lottostrategies.com/script/" + script + "?passcode=YOUR_PASSCODE&game=" + gameId
				+ "&em=" + date.substring(4, 6) + "&ed=" + date.substring(6, 8) + "&ey=" + date.substring(0, 4);
	}

	/**
	 * The draws of an xml_results_by_date answer in its order, or null when there is no answer or
	 * it does not parse.
	 */
	static ArrayList<PastResultsPojo> parseDraws(String result) {
		try {
			// A null result makes the StringReader constructor throw, and malformed XML makes
			// parse throw; both reach the catch below and give null.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(result)));
			ArrayList<PastResultsPojo> draws = new ArrayList<>();
			// Finds the draw elements anywhere in the tree, in document order; an answer without
			// any gives an empty list, not null.
			NodeList nodes = doc.getElementsByTagName("draw");
			for (int i = 0; i < nodes.getLength(); i++) {
				PastResultsPojo pojo = new PastResultsPojo();
				pojo.setDay(Utils.getValue((Element) nodes.item(i), "draw_date"));
				pojo.setLotteryNumber(Utils.getValue((Element) nodes.item(i), "drawing_results"));
				draws.add(pojo);
			}
			return draws;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivBack) {
			finish();
		}
	}
}
