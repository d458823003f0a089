/*
 * Builds one list row per lottery game, showing its name, jackpot, draw numbers and dates, and
 * wiring four tappable areas. getView inflates a new row for every position. A parse entry either
 * stands alone, when its position string is empty, and then only the name and jackpot are set.
 * Otherwise that string is an index into MainActivity's shared arrLottertResult list, which
 * supplies the draw numbers, dates, a fallback jackpot and the game id and name. The click
 * handlers read back text already placed in the row and pass it to other activities as Intent
 * extras.
 */
package com.renronor.lotto.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renronor.lotto.R;
import com.renronor.lotto.activity.ActivityAddOptions;
import com.renronor.lotto.activity.ActivityFavoriteNumber;
import com.renronor.lotto.activity.ActivityPastResult;
import com.renronor.lotto.activity.ActivityTicketChecker;
import com.renronor.lotto.activity.MainActivity;
import com.renronor.lotto.helper.Constant;
import com.renronor.lotto.helper.Utils;
import com.renronor.lotto.model.LotteryResultsParsePojo;
import com.renronor.lotto.model.LotteryResultsPojo;

import java.util.ArrayList;

/**
 * 
 * this class used to display lottery result
 *
 */
public class AdapterLotteryResult extends ArrayAdapter<LotteryResultsParsePojo> {
	/**
	 * Same list handed to the ArrayAdapter superclass; getView reads entries from it by position.
	 */
	public ArrayList<LotteryResultsParsePojo> mArray;

	public int mResource;

	private Context mContext;

	public AdapterLotteryResult(Context context, int resource,
                                ArrayList<LotteryResultsParsePojo> arrayList) {

		super(context, resource, arrayList);

		mContext = context;
		mResource = resource;
		mArray = arrayList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// convertView is never reused, so every call builds a fresh row, a fresh ViewHolder and
		// fresh listeners; the holder is only a local grouping of this row's views.
		View row = li.inflate(mResource, parent, false);

		final ViewHolder viewHolder = new ViewHolder();

		viewHolder.mLlWatch = (LinearLayout) row.findViewById(R.id.llWatch);
		viewHolder.mLlSearch = (LinearLayout) row.findViewById(R.id.llSearch);
		viewHolder.mLlAdd = (LinearLayout) row.findViewById(R.id.llAdd);
		viewHolder.mLlFavorite = (LinearLayout) row.findViewById(R.id.llFavorite);
		viewHolder.txtLotteryName = (TextView) row.findViewById(R.id.tvLotteryName);
		viewHolder.txtLotteryNumber = (TextView) row.findViewById(R.id.tvLotteryNumer);
		viewHolder.txtPowerballAndPowerPlay = (TextView) row.findViewById(R.id.tvPowerballAndPowerPlay);
		viewHolder.txtNextDraw = (TextView) row.findViewById(R.id.tvNextDwaring);
		viewHolder.txtEstJackpot = (TextView) row.findViewById(R.id.tvEstjackpot);
		viewHolder.txtday = (TextView) row.findViewById(R.id.tvDay);

		// A null entry leaves every view with its layout defaults and attaches no listeners.
		final LotteryResultsParsePojo lotteryResultParse = mArray.get(position);

		if (lotteryResultParse != null) {

			// set lottery name

			viewHolder.txtLotteryName.setText(lotteryResultParse.getGameName());

			// An empty position string marks a game with no linked draw data; this branch sets
			// only the jackpot, so none of the four click areas gets a listener.
			if (lotteryResultParse.getArrLottertResultPosition().equals("")) {
				if (!Utils.isStringNull(lotteryResultParse.getJackpot())) {
					// The jackpot must be a numeric string, since parseFloat throws
					// NumberFormatException on anything else.
					float jackpot = Float.parseFloat(lotteryResultParse.getJackpot());
					String value = "$" + Utils.truncateNumber(jackpot);
					viewHolder.txtEstJackpot.setText(value);
				} else {
					viewHolder.txtEstJackpot.setText("$0");
				}

			} else {
				// The position string is parsed as an int index into the list held by the
				// MainActivity instance, so it must be in range there.
				final LotteryResultsPojo lotteryResult = MainActivity.getInstance().arrLottertResult.get(Integer
						.parseInt(lotteryResultParse.getArrLottertResultPosition()));

				if (!Utils.isStringNull(lotteryResult.getDraw_results())) {
					// With commas, the first element is the main numbers and the rest are extra
					// balls; if getListFromString yields ["1-2-3", "PB 4"], the main line shows "1
					// - 2 - 3" and the extra line "PB 4".
					if (lotteryResult.getDraw_results().contains(",")) {
						ArrayList<String> arrdrawdata = Utils.getListFromString(lotteryResult
								.getDraw_results());

						if (arrdrawdata.size() != 0) {

							// An empty main element shows "-"; otherwise each hyphen is padded to
							// " - ".
							viewHolder.txtLotteryNumber
									.setText(arrdrawdata.get(0).length() == 0 ? "-"
											: arrdrawdata.get(0).replace("-",
											" - "));


							if (arrdrawdata.size() >= 2) {
								String strpowerball = "";

								// Elements from index 1 onward are joined with " , ", so ["a",
								// "b", "c"] yields "b , c".
								for (int i = 1; i < arrdrawdata.size(); i++) {

									if (strpowerball.equals("")) {
										strpowerball = arrdrawdata.get(i);
									} else {
										strpowerball += " , " + arrdrawdata.get(i);
									}

								}

								viewHolder.txtPowerballAndPowerPlay.setText(strpowerball);

							}

						}

					} else {

						// Without a comma the whole result is the main number line, and the
						// extra-ball view keeps its layout text.
						viewHolder.txtLotteryNumber
								.setText(lotteryResult.getDraw_results().length() == 0 ? "-"
										: lotteryResult.getDraw_results().replace("-",
										" - "));

					}
				}



				if (!Utils.isStringNull(lotteryResult.getNext_draw_date())) {

					// Next draw date is expected as MM/dd/yyyy and shown as abbreviated weekday
					// plus month/day.
					String date = Utils.convertDateFormat(
							lotteryResult.getNext_draw_date(), "MM/dd/yyyy",
							"EEE. M/d");

					viewHolder.txtNextDraw.setText(date);
				}

				if (!Utils.isStringNull(lotteryResult.getDraw_date())) {

					String date = Utils.convertDateFormat(
							lotteryResult.getDraw_date(), "MM/dd/yyyy",
							"EEEE, M/d");

					// The last draw date gets the full weekday name, followed by the
					// winning_numbers string resource.
					viewHolder.txtday.setText(date
							+ " "
							+ mContext.getResources().getString(
							R.string.winning_numbers));

				}

				// The parse entry's jackpot takes priority; the linked result's next_jackpot is
				// used only when it is empty, and "$0" when both are.
				if (!Utils.isStringNull(lotteryResultParse.getJackpot())) {
					float jackpot = Float.parseFloat(lotteryResultParse.getJackpot());
					String value = "$" + Utils.truncateNumber(jackpot);
					viewHolder.txtEstJackpot.setText(value);

				} else {

					if (!Utils.isStringNull(lotteryResult.getNext_jackpot())) {

						float jackpot = Float.parseFloat(lotteryResult.getNext_jackpot());
						String value = "$" + Utils.truncateNumber(jackpot);
						viewHolder.txtEstJackpot.setText(value);

					} else {

						viewHolder.txtEstJackpot.setText("$0");

					}

				}

				viewHolder.mLlWatch.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Offline taps do nothing; the same check guards the favorite and search
						// handlers.
						if (Utils.isConnectingToInternet(mContext)) {
							Intent intent = new Intent(mContext,
									ActivityPastResult.class);
							intent.putExtra("game_id", lotteryResult.getGame_id());
							mContext.startActivity(intent);
						}

					}
				});

				viewHolder.mLlFavorite.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (Utils.isConnectingToInternet(mContext)) {

							// Sends the displayed text, so the padded " - " form or "-" reaches
							// the next screen rather than the raw result.
							String number = viewHolder.txtLotteryNumber.getText().toString();

							Intent intent = new Intent(mContext,
									ActivityFavoriteNumber.class);
							intent.putExtra("gameid", lotteryResult.getGame_id());
							intent.putExtra("gamename", lotteryResult.getGame_name());
							intent.putExtra("number", number);
							intent.putExtra("ball", viewHolder.txtPowerballAndPowerPlay.getText().toString());
							mContext.startActivity(intent);

						}

					}
				});

				viewHolder.mLlSearch.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (Utils.isConnectingToInternet(mContext)) {

							String number = viewHolder.txtLotteryNumber.getText().toString();
							Intent intentTicket = new Intent(mContext,
									ActivityTicketChecker.class);
							intentTicket.putExtra("gameid", lotteryResult.getGame_id());
							intentTicket.putExtra("number", number);
							intentTicket.putExtra("ball", viewHolder.txtPowerballAndPowerPlay.getText().toString());
							mContext.startActivity(intentTicket);

						}

					}
				});

				viewHolder.mLlAdd.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Payout data goes into static Constant fields, overwritten on each tap of
						// any row's add area.
						Constant.payoutImage = lotteryResultParse
								.getPayoutImage();
						Constant.prizePayouts = lotteryResultParse
								.getPrizePayouts();


						// This handler has no internet check, unlike the other three.
						String date = Utils.convertDateFormat(
								lotteryResult.getDraw_date(), "MM/dd/yyyy",
								"EEEE, M/d");

						Intent intent = new Intent(mContext,
								ActivityAddOptions.class);
						intent.putExtra("game_id", lotteryResult.getGame_id());
						intent.putExtra("name", lotteryResult.getGame_name());
						intent.putExtra("date", date );
						// Sends the raw draw_results string, not the formatted text shown in the
						// row.
						intent.putExtra("number", lotteryResult.getDraw_results());
						mContext.startActivity(intent);

					}
				});

			}

		}

		return row;
	}

	static class ViewHolder {

		public LinearLayout mLlWatch, mLlAdd, mLlFavorite,
		mLlSearch;


		public TextView txtLotteryName, txtLotteryNumber, txtPowerballAndPowerPlay, txtNextDraw,
		txtEstJackpot, txtday;
	}

}
