/*
 * Shows, for each favorite number passed in, whether it matched the latest draw of one game.
 * onCreate splits the favoriteNumber extra into arrFavNumber and, after a short delay and only
 * when online, calls getResult. getResult adds a header row for the current favorite and requests
 * the newest draw. Each draw found goes to getDid_I_Win, whose reply handleXMLResponce turns into
 * result rows before moving pos to the next favorite. All rows collect in arrPastResult, and
 * handleResult redraws the whole list from it. Back and add-more hand control back through flags
 * on the ActivityFavoriteNumber instance.
 */
package com.renronor.lotto.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renronor.lotto.R;
import com.renronor.lotto.helper.OnRequestComplete;
import com.renronor.lotto.helper.ServerConnection;
import com.renronor.lotto.helper.Utils;
import com.renronor.lotto.model.TicketSearchResultPojo;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityListFavoriteNumber extends AppCompatActivity implements View.OnClickListener {

	@InjectView(R.id.ivBack)
	ImageView mIvBack;
	@InjectView(R.id.ivOptionMenu)
	ImageView mIvOptionMenu;
	@InjectView(R.id.llResults)
	LinearLayout mLlResults;
	@InjectView(R.id.llDrawResult)
	LinearLayout mLlDrawResult;
	@InjectView(R.id.llAddMoreFavorite)
	LinearLayout mLlAddMoreFavorite;
	@InjectView(R.id.slParentScroll)
	ScrollView mSlParentScroll;
	@InjectView(R.id.tvName_Favorite)
	TextView mTvName_Favorite;
	@InjectView(R.id.adView)
	LinearLayout mLlAdView;
	@InjectView(R.id.tvTitle)
	TextView mTvTitle;

	private static MobileAnalyticsManager analytics;
	private InterstitialAd mInterstitial;
	/**
	 * XML tag names read from the by-date reply: draw elements under draws carry draw_date and
	 * drawing_results children.
	 */
	private static final String KEY_DRAWS = "draws";
	private static final String KEY_DATE = "draw_date";
	private static final String KEY_DRAW = "draw";
	private static final String KEY_RESULT = "drawing_results";
	/**
	 * Every row shown, in order: one header row per favorite followed by its result rows. The list
	 * only grows, and handleResult redraws all of it.
	 */
	private ArrayList<TicketSearchResultPojo> arrPastResult;
	/**
	 * day, month and year are shared scratch fields overwritten by getResult, getDid_I_Win and the
	 * view-more button, so each reader sets them just before use.
	 */
	private String strTicketNumber = "", strGameName = "", strUrl = "", strGameId = "", day = "", month = "", year = "";
	private String favoriteNumber = "";
	/**
	 * One entry per favorite number, filled in onCreate; the request chain ends when pos reaches
	 * its last index.
	 */
	ArrayList<String> arrFavNumber;
	ProgressDialog dialog;
	private String selectedDate = "";
	int pastResultSize;
	/**
	 * Index into arrFavNumber of the favorite being checked. Only handleXMLResponce advances it,
	 * and getDid_I_Win reads it to pick the set to send.
	 */
	int pos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_favorite_number);
		ButterKnife.inject(this);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		mTvTitle.setText(getResources().getString(R.string.favorite_title));
		mIvBack.setOnClickListener(this);
		mLlAddMoreFavorite.setOnClickListener(this);
		mIvOptionMenu.setOnClickListener(this);
		arrPastResult = new ArrayList<>();
		arrFavNumber = new ArrayList<>();

		mLlAdView.addView(Utils.getAdView(this));

		// Loaded now so that onBackPressed can show the ad if it is ready by then.
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		mInterstitial.loadAd(adRequest);

		if (getIntent().hasExtra("ticketNumber")) strTicketNumber = getIntent().getStringExtra("ticketNumber");
		strGameId = getIntent().getStringExtra("gameid");
		favoriteNumber = getIntent().getStringExtra("favoriteNumber");
		strGameName = getIntent().getStringExtra("gamename");
		mTvName_Favorite.setText(String.format(getResources().getString(R.string.name_favorite), strGameName));
		Log.e("data", "Favorite Number: " + favoriteNumber);
		// Replaces the empty list created above; the delayed lookup below reads it, so it must be
		// filled first.
		arrFavNumber = Utils.getListFromString(favoriteNumber);
		Handler mHandler = new Handler();
		// The first lookup starts after 200 ms and only when a connection is present. Offline, no
		// request is made and the list stays empty.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Utils.isConnectingToInternet(ActivityListFavoriteNumber.this))
					getResult(pos);
			}
		}, 200);
	}

	/**
	 * Starts the check of one favorite. It appends a header row, redraws the list, shows the
	 * progress dialog and requests the latest draw up to today. The parameter shadows the field
	 * and becomes a 1-based label: pos 0 yields "Favorite Number #1" showing arrFavNumber.get(0).
	 * An index past the end throws, the catch swallows the exception, and no request is sent.
	 */
	private void getResult(int pos) {
		Log.e("data", "Favorite Number: pos :" + pos);
		try {
			Calendar c = Calendar.getInstance();
			day = "" + c.get(Calendar.DATE);
			month = String.valueOf(c.get(Calendar.MONTH) + 1);
			year = "" + c.get(Calendar.YEAR);
			// Pads to two digits, so month 3 becomes 03 and day 5 becomes 05.
			if (month.length() == 1)
				month = "" + 0 + month;
			if (day.length() == 1)
				day = "" + 0 + day;
			pos = pos + 1;
			TicketSearchResultPojo pojo = new TicketSearchResultPojo();
			pojo.setDrawDate("Favorite Number #" + pos);
			pojo.setDrawResult(arrFavNumber.get(pos - 1));
			pojo.setDrawMsg("");
			arrPastResult.add(pojo);
			handleResult();
			dialog = ProgressDialog.show(this, null, getResources().getString(R.string.please_wait));
			// Sends the game id, today's month, day and year, and draws=1; the reply text goes on
			// to handlePastXMLResponce as it is.
			String requestUrl = "http://www.lottostrategies.com/script/xml_results_by_date?passcode=YOUR_PASSCODE&game=" + strGameId
					+ "&em=" + month + "&ed=" + day + "&ey=" + year + "&draws=1";
			Log.v("request URL", "request URL: " + requestUrl);
			ServerConnection.SendHttpPostRequest(this, requestUrl, new OnRequestComplete() {
				@Override
				public void onRequestComplete(Exception exp, String result) {
					handlePastXMLResponce(result);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the by-date reply and calls getDid_I_Win once per draw element, passing its draw_date
	 * and drawing_results text. The draw loop sits inside the draws loop but searches the whole
	 * request element, so each draw is visited once per draws element. A parse failure shows the
	 * retry toast and closes the dialog.
	 */
	private void handlePastXMLResponce(String result) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(result));
			Document doc = db.parse(is);
			if (doc != null) {
				NodeList nodeList = doc.getElementsByTagName("REQUEST_RESULTS_BY_DATE");
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element fstElmnt = (Element) nodeList.item(i);
					NodeList nl = fstElmnt.getElementsByTagName(KEY_DRAWS);
					for (int J = 0; J < nl.getLength(); J++) {
						NodeList nldraw = fstElmnt.getElementsByTagName(KEY_DRAW);
						pastResultSize = nldraw.getLength();
						for (int K = 0; K < nldraw.getLength(); K++) {
							Element edraw = (Element) nldraw.item(K);
							String strDate = Utils.getValue(edraw, KEY_DATE);
							String strResult = Utils.getValue(edraw, KEY_RESULT);
							getDid_I_Win(strDate, strResult);
						}
					}
				}
			} else {
				Toast.makeText(this, getResources().getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		} catch (Exception e) {
			Log.e("Error: ", e.getMessage());
			Toast.makeText(this, getResources().getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		}

	}

	/**
	 * Splits the reply's "EEE MM/dd/yy" draw date into a two-digit day, a two-digit month and a
	 * four-digit year in the shared fields. It then asks whether the favorite at the field pos
	 * matched that draw. strDate and strNumber are carried into the callback so the rows show that
	 * draw's own date and numbers. A date in another format makes parse throw; the catch only
	 * closes the dialog, so the chain stops there.
	 */
	private void getDid_I_Win(String strDate, String strNumber) {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MM/dd/yy", Locale.US);
			SimpleDateFormat dd = new SimpleDateFormat("dd");
			SimpleDateFormat mm = new SimpleDateFormat("MM");
			SimpleDateFormat yyyy = new SimpleDateFormat("yyyy");
			Date date = dateFormat.parse(strDate);
			day = dd.format(date);
			month = mm.format(date);
			year = yyyy.format(date);
			String requestUrl = "http://www.lottostrategies.com/script/xml_did_i_win?passcode=YOUR_PASSCODE&game=" + strGameId +
					"&em=" + month + "&ed=" + day + "&ey=" + year + "&set0=" + arrFavNumber.get(pos);
			Log.v("request URL", "request URL: " + requestUrl);
			ServerConnection.SendHttpPostRequest(this, requestUrl, new OnRequestComplete() {
				@Override
				public void onRequestComplete(Exception exp, String result) {
					handleXMLResponce(result, strDate, strNumber);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		}
	}

	/**
	 * Turns the match reply into rows for this draw. With no match_results element the row says NO
	 * MATCH. Without number_set elements, the first match_result text decides. No '[' gives NO
	 * MATCH. As many '[' as the items Utils.getListFromStringDash returns for that text gives
	 * STRAIGHT (EXACT ORDER). Any other count gives PARTIAL MATCH. No match_result at all gives NO
	 * MATCH. With number_set elements, each adds a row carrying its own match_result text.
	 */
	private void handleXMLResponce(String result, String strDate, String strNumber) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(result));
			Document doc = db.parse(is);

			if (doc != null) {
				NodeList nodeList = doc.getElementsByTagName("REQUEST_DID_I_WIN");
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element fstElmnt = (Element) nodeList.item(i);
					NodeList nl = fstElmnt.getElementsByTagName("match_results");

					if (nl.getLength() == 0) {
						TicketSearchResultPojo pojo = new TicketSearchResultPojo();
						pojo.setDrawDate(strDate);
						pojo.setDrawResult(strNumber);
						pojo.setDrawMsg("NO MATCH");
						arrPastResult.add(pojo);
					}
					// Both lists are searched across the whole request element, not only inside
					// the current match_results, so the same rows are added once per match_results
					// element.
					for (int J = 0; J < nl.getLength(); J++) {
						NodeList nldraw = fstElmnt.getElementsByTagName("number_set");
						NodeList nlMatchResult = fstElmnt.getElementsByTagName("match_result");

						if (nldraw.getLength() == 0) {
							if (nlMatchResult.getLength() != 0) {
								Element edraw = (Element) nl.item(0);
								String strUserNumber = Utils.getValue(edraw, "match_result");
								// Example: 3 '[' against 3 items from getListFromStringDash gives
								// STRAIGHT; 2 '[' against 3 items gives PARTIAL MATCH.
								int count = countOccurrences(strUserNumber, '[');
								if (count == 0) {
									TicketSearchResultPojo pojo = new TicketSearchResultPojo();
									pojo.setDrawDate(strDate);
									pojo.setDrawResult(strNumber);
									pojo.setDrawMsg("NO MATCH");
									arrPastResult.add(pojo);
								} else {
									if (count == Utils.getListFromStringDash(strUserNumber).size()) {
										TicketSearchResultPojo pojo1 = new TicketSearchResultPojo();
										pojo1.setDrawDate(strDate);
										pojo1.setDrawResult(strNumber);
										pojo1.setDrawMsg("STRAIGHT (EXACT ORDER)");
										arrPastResult.add(pojo1);
									} else {
										TicketSearchResultPojo pojo2 = new TicketSearchResultPojo();
										pojo2.setDrawDate(strDate);
										pojo2.setDrawResult(strNumber);
										pojo2.setDrawMsg("PARTIAL MATCH");
										arrPastResult.add(pojo2);
									}
								}
							} else {
								TicketSearchResultPojo pojo = new TicketSearchResultPojo();
								pojo.setDrawDate(strDate);
								pojo.setDrawResult(strNumber);
								pojo.setDrawMsg("NO MATCH");
								arrPastResult.add(pojo);
							}
						} else {
							for (int K = 0; K < nldraw.getLength(); K++) {
								Element edraw = (Element) nldraw.item(K);
								String strMatchResult = Utils.getValue(edraw, "match_result");
								TicketSearchResultPojo pojo = new TicketSearchResultPojo();
								pojo.setDrawDate(strDate);
								pojo.setDrawResult(strNumber);
								pojo.setDrawMsg(strMatchResult);
								arrPastResult.add(pojo);
							}
						}
					}
				}
			} else {
				Toast.makeText(this, getResources().getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e("Error: ", e.getMessage());
			Toast.makeText(this, getResources().getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
		}
		// This runs even after a parse error, so one bad reply does not end the chain. With three
		// favorites, pos 0 and pos 1 each start the next getResult, and pos 2 ends the chain with
		// a final redraw.
		if (pos + 1 == arrFavNumber.size()) {
			handleResult();
		} else {
			pos = pos + 1;
			getResult(pos);
		}
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * Rebuilds the list view from arrPastResult, one inflated row per entry. Header entries from
	 * getResult show the favorite in black with no result line. Other entries show the reformatted
	 * draw date, the match message and the drawn numbers.
	 */
	private void handleResult() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		mLlDrawResult.removeAllViews();
		for (TicketSearchResultPojo data : arrPastResult) {
			Log.e("Responce", "arrPastResult: handleResult :" + data.getDrawResult());
			// The row index within arrPastResult; it shadows the field pos, and the click handler
			// below uses this value.
			final int pos = arrPastResult.indexOf(data);
			View row = getLayoutInflater().inflate(R.layout.row_search_result, null);
			TextView tvDate = (TextView) row.findViewById(R.id.tvDay);
			TextView tvLotteryNumber = (TextView) row.findViewById(R.id.tvLotteryNumber);
			TextView tvResult = (TextView) row.findViewById(R.id.tvResult);
			LinearLayout mLlViewMore = (LinearLayout) row.findViewById(R.id.llViewMore);
			LinearLayout viewAddMoreSep = (LinearLayout) row.findViewById(R.id.viewAddMoreSep);
			View lastSep = row.findViewById(R.id.viewAddMoreSep);
			viewAddMoreSep.setVisibility(View.GONE);
			lastSep.setVisibility(View.GONE);
			// Rows at odd index (1, 3, 5…) get a view-more button that opens
			// ActivityTicketCheckerResult for the numbers of the row before. That row is the
			// header when a favorite produced one result row. A separator shows below unless this
			// is the last row.
			if (pos % 2 == 1) {
				View rowButton = getLayoutInflater().inflate(R.layout.row_viewmorebutton, null);
				Button btnViewMore = (Button) rowButton.findViewById(R.id.btnViewMore);
				btnViewMore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Calendar c = Calendar.getInstance();
						day = "" + c.get(Calendar.DATE);
						month = String.valueOf(c.get(Calendar.MONTH) + 1);
						year = "" + c.get(Calendar.YEAR);
						if (month.length() == 1)
							month = "" + 0 + month;
						if (day.length() == 1)
							day = "" + 0 + day;
						Intent intent = new Intent(ActivityListFavoriteNumber.this, ActivityTicketCheckerResult.class);
						intent.putExtra("ticketNumber", arrPastResult.get(pos - 1).getDrawResult());
						intent.putExtra("ball", getIntent().getStringExtra("ball"));
						intent.putExtra("gameid", strGameId);
						// selectdate is today written as year, month and day, eight digits thanks
						// to the padding above.
						intent.putExtra("selectdate", year + month + day);
						startActivity(intent);
					}
				});
				mLlViewMore.addView(rowButton);
				if (pos != (arrPastResult.size() - 1)) {
					viewAddMoreSep.setVisibility(View.VISIBLE);
					lastSep.setVisibility(View.VISIBLE);
				}
			}
			// Header labels contain "Number"; draw rows carry dates from the server and take the
			// draw-row branch.
			if (!data.getDrawDate().contains("Number")) {
				String date = Utils.convertDateFormat(data.getDrawDate(), "EEE MM/dd/yy", "EEE, MMM dd, yyyy");
				tvDate.setText(date + " " + getResources().getString(R.string.drawing));
				tvResult.setText(data.getDrawMsg());
				// The color follows the message text, matched case-insensitively: NO MATCH,
				// UNKNOWN MATCH and anything else each get their own color resource.
				if (tvResult.getText().toString().toUpperCase().contains("NO MATCH")) {
					tvResult.setTextColor(ContextCompat.getColor(this, R.color.smartpick));
				} else if (tvResult.getText().toString().toUpperCase().contains("UNKNOWN MATCH")) {
					tvResult.setTextColor(ContextCompat.getColor(this, R.color.top_number));
				} else {
					tvResult.setTextColor(ContextCompat.getColor(this, R.color.est_jack_green));
				}
				// Both "1 2 3" and "1-2-3" are shown as "1 - 2 - 3".
				if (data.getDrawResult().contains(" ")) {
					tvLotteryNumber.setText(data.getDrawResult().replace(" ", " - "));
				} else {
					tvLotteryNumber.setText(data.getDrawResult().replace("-", " - "));
				}
			} else {
				tvLotteryNumber.setText(data.getDrawResult().replace("-", " - "));
				tvDate.setText(data.getDrawDate());
				tvDate.setTextColor(ContextCompat.getColor(this, R.color.black));
				tvResult.setVisibility(View.GONE);
			}
			mLlDrawResult.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			onBackPressed();
			break;
		case R.id.ivOptionMenu:
			// The first two menu items get colored, centered rate-app and home titles, so
			// popup_menu has to keep its rate item first and home second.
			PopupMenu popup = new PopupMenu(ActivityListFavoriteNumber.this, mIvOptionMenu);
			popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {
					case R.id.menurate:
						Utils.appRating(ActivityListFavoriteNumber.this);
						break;
					case R.id.menuhome:
						Utils.redirectToHome(ActivityListFavoriteNumber.this);
						break;
					}
					return true;
				}
			});
			MenuItem item = popup.getMenu().getItem(0);
			SpannableString spanString = new SpannableString(this.getResources().getString(R.string.menu_rate_app));
			spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smartpick)), 0, spanString.length(), 0);
			spanString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spanString.length(), 0);
			item.setTitle(spanString);
			item = popup.getMenu().getItem(1);
			SpannableString spanString1 = new SpannableString(this.getResources().getString(R.string.menu_home));
			spanString1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smartpick)), 0, spanString1.length(), 0);
			spanString1.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spanString1.length(), 0);
			item.setTitle(spanString1);
			popup.show();
			break;
		// Only when online: sets the add-more flags on the ActivityFavoriteNumber instance, then
		// finishes. Offline, the tap does nothing.
		case R.id.llAddMoreFavorite:
			if (Utils.isConnectingToInternet(this)) {
				ActivityFavoriteNumber.getInstance().isAddMore = true;
				ActivityFavoriteNumber.getInstance().isAddMoreAgain = true;
				ActivityFavoriteNumber.getInstance().isFinish = false;
				finish();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (analytics != null)
			analytics.getSessionClient().resumeSession();
	}

	@Override
	public void onBackPressed() {
		// Shows the interstitial only once it has loaded. In every path isFinish is set to true
		// before finishing: after the ad closes or fails, or at once when no ad is ready.
		if (mInterstitial.isLoaded()) {
			mInterstitial.show();
			mInterstitial.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					ActivityFavoriteNumber.getInstance().isFinish = true;
					finish();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					ActivityFavoriteNumber.getInstance().isFinish = true;
					finish();
				}
			});
		} else {
			ActivityFavoriteNumber.getInstance().isFinish = true;
			finish();
		}
	}

	/**
	 * Counts each match by a linear scan, and an empty haystack gives 0. handleXMLResponce uses it
	 * to count '[' in a match_result.
	 */
	public static int countOccurrences(String haystack, char needle) {
		int count = 0;
		for (int i = 0; i < haystack.length(); i++) {
			if (haystack.charAt(i) == needle) {
				count++;
			}
		}
		return count;
	}

}
