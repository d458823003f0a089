/*
 * Checks one ticket against a game's recent draws and lists a verdict for each draw. onCreate
 * reads the ticket number, game id and date from the intent, and only when a network is connected
 * does getResult ask for the draws up to that date. The draws land in arrDraws, then getDid_I_Win
 * asks for one draw's match after another. handleXMLResponce appends a row to arrPastResult for
 * each answer that parses, and handleResult draws the rows once the chain ends. The progress
 * dialog opened in getResult stays up until handleResult or tryAgainLater dismisses it.
 */
package com.renronor.lotto.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renronor.lotto.R;
import com.renronor.lotto.helper.OnRequestComplete;
import com.renronor.lotto.helper.ServerConnection;
import com.renronor.lotto.helper.Utils;
import com.renronor.lotto.model.PastResultsPojo;
import com.renronor.lotto.model.TicketSearchResultPojo;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Checks a ticket against the game's last draws up to the selected date (yyyyMMdd) and lists each
 * draw with its verdict.
 */
public class ActivityTicketCheckerResult extends AppCompatActivity implements View.OnClickListener {

	@InjectView(R.id.ivBack)
	ImageView mIvBack;
	@InjectView(R.id.tvTitle)
	TextView mTvTitle;
	@InjectView(R.id.llDrawResult)
	LinearLayout mLlDrawResult;
	@InjectView(R.id.adView)
	LinearLayout mLlAdView;

	/**
	 * Draws returned for the date, in the server's order, read by index during the match chain.
	 */
	private ArrayList<PastResultsPojo> arrDraws;
	/**
	 * Rows to show, one for each draw whose match answer parsed; the chain only appends to it, and
	 * it is filled before handleResult reads it.
	 */
	private ArrayList<TicketSearchResultPojo> arrPastResult;
	private String strTicketNumber = "", strGameId = "", strDate = "";
	/**
	 * Opened by getResult and shared by every path that ends the wait, hence the null and
	 * isShowing checks before each dismiss.
	 */
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_checker_result);
		ButterKnife.inject(this);
		mTvTitle.setText(getResources().getString(R.string.ticket_checker));
		mIvBack.setOnClickListener(this);
		mLlAdView.addView(Utils.getAdView(this));
		arrPastResult = new ArrayList<>();

		strTicketNumber = getIntent().getStringExtra("ticketNumber");
		strGameId = getIntent().getStringExtra("gameid");
		strDate = getIntent().getStringExtra("selectdate");
		// Without a connection nothing is requested, no dialog appears and the list stays empty.
		if (Utils.isConnectingToInternet(this))
			getResult();
	}

	private void getResult() {
		dialog = ProgressDialog.show(this, null, getResources().getString(R.string.please_wait));
		// Asks for the game's draws up to strDate, with the draws count fixed at 10 in the query.
		String requestUrl = ActivityPastResult.scriptUrl("xml_results_by_date", strGameId, strDate) + "&draws=10";
		Log.v("request URL", "request URL: " + requestUrl);
		ServerConnection.SendHttpPostRequest(this, requestUrl, new OnRequestComplete() {
			@Override
			public void onRequestComplete(Exception exp, String result) {
				// The exception is ignored; a failed request reaches handlePastXMLResponce as a
				// null body.
				handlePastXMLResponce(result);
			}
		});
	}

	private Document parse(String result) {
		try {
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(result));
			// A null or malformed body throws here (StringReader rejects null), which shows the
			// retry toast and returns null.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		} catch (Exception e) {
			tryAgainLater();
			return null;
		}
	}

	private void tryAgainLater() {
		Toast.makeText(this, getResources().getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * A null list means the answer could not be read. An empty one goes straight to handleResult,
	 * so the dialog closes over an empty list. Otherwise the match chain starts at the first draw.
	 */
	private void handlePastXMLResponce(String result) {
		arrDraws = ActivityPastResult.parseDraws(result);
		if (arrDraws == null)
			tryAgainLater();
		else if (arrDraws.isEmpty())
			handleResult();
		else
			getDid_I_Win(0);
	}

	/**
	 * Asks for one draw's match at a time, so the rows keep the draws' order.
	 */
	private void getDid_I_Win(final int index) {
		// index always stays in range: the chain starts at 0 only for a non-empty list and moves
		// on only while index + 1 < size.
		final PastResultsPojo draw = arrDraws.get(index);
		// The query wants yyyyMMdd, but the draw's day is stored as EEE MM/dd/yy; a day that does
		// not parse is sent unchanged.
		String date = Utils.convertDateFormat(draw.getDay(), "EEE MM/dd/yy", "yyyyMMdd");
		String requestUrl = ActivityPastResult.scriptUrl("xml_did_i_win", strGameId, date) + "&set0=" + strTicketNumber;
		Log.v("request URL", "request URL: " + requestUrl);
		ServerConnection.SendHttpPostRequest(this, requestUrl, new OnRequestComplete() {
			@Override
			public void onRequestComplete(Exception exp, String result) {
				// Runs before the next request, so rows are appended in draw order. A failed
				// answer adds no row, but the chain still moves on to the next draw.
				handleXMLResponce(result, draw);
				if (index + 1 < arrDraws.size())
					getDid_I_Win(index + 1);
				else
					handleResult();
			}
		});
	}

	private void handleXMLResponce(String result, PastResultsPojo draw) {
		Document doc = parse(result);
		if (doc == null)
			return;
		// Stays NO MATCH when there is no match_result element or when its text holds no '['.
		String msg = "NO MATCH";
		NodeList nlMatchResult = doc.getElementsByTagName("match_result");
		if (nlMatchResult.getLength() != 0) {
			String strUserNumber = nlMatchResult.item(0).getTextContent();
			int count = ActivityListFavoriteNumber.countOccurrences(strUserNumber, '[');
			// The '[' count is compared with the number of dash-separated parts. With three parts,
			// a count of 3 gives STRAIGHT (EXACT ORDER) and a count of 1 or 2 gives PARTIAL MATCH.
			if (count != 0)
				msg = count == Utils.getListFromStringDash(strUserNumber).size() ? "STRAIGHT (EXACT ORDER)" : "PARTIAL MATCH";
		}
		TicketSearchResultPojo pojo = new TicketSearchResultPojo();
		pojo.setDrawDate(draw.getDay());
		pojo.setDrawResult(draw.getLotteryNumber());
		pojo.setDrawMsg(msg);
		arrPastResult.add(pojo);
	}

	private void handleResult() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		// Clears earlier rows so that a second call does not list them twice.
		mLlDrawResult.removeAllViews();
		for (int pos = 0; pos < arrPastResult.size(); pos++) {
			TicketSearchResultPojo data = arrPastResult.get(pos);
			View row = getLayoutInflater().inflate(R.layout.row_search_result, null);
			TextView tvDate = (TextView) row.findViewById(R.id.tvDay);
			TextView tvLotteryNumber = (TextView) row.findViewById(R.id.tvLotteryNumber);
			TextView tvResult = (TextView) row.findViewById(R.id.tvResult);
			// The last row hides its separator, so a single row shows none.
			if (pos == arrPastResult.size() - 1)
				row.findViewById(R.id.viewAddMoreSep).setVisibility(View.GONE);
			String date = Utils.convertDateFormat(data.getDrawDate(), "EEE MM/dd/yy", "EEE, MMM dd, yyyy");
			tvDate.setText(date + " " + getResources().getString(R.string.drawing));
			// Spaces out the dashes, so 1-2-3 shows as 1 - 2 - 3.
			tvLotteryNumber.setText(data.getDrawResult().replace("-", " - "));
			tvResult.setText(data.getDrawMsg());
			// Checked in this order on the upper-cased message: NO MATCH first, then UNKNOWN
			// MATCH. Every other verdict, including both match texts built above, takes the
			// est_jack_green colour.
			if (data.getDrawMsg().toUpperCase().contains("NO MATCH")) {
				tvResult.setTextColor(ContextCompat.getColor(this, R.color.smartpick));
			} else if (data.getDrawMsg().toUpperCase().contains("UNKNOWN MATCH")) {
				tvResult.setTextColor(ContextCompat.getColor(this, R.color.top_number));
			} else {
				tvResult.setTextColor(ContextCompat.getColor(this, R.color.est_jack_green));
			}
			mLlDrawResult.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivBack)
			onBackPressed();
	}
}
