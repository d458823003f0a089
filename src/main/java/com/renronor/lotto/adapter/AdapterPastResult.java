/*
 * Builds one row per past draw, showing its numbers with each hyphen replaced by two spaces and
 * its date as a full weekday with month/day, followed by the winning_numbers label.
 */
package com.renronor.lotto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renronor.lotto.R;
import com.renronor.lotto.helper.Utils;
import com.renronor.lotto.model.PastResultsPojo;

import java.util.ArrayList;

/**
 * 
 * this class used to display past results
 *
 */

public class AdapterPastResult extends ArrayAdapter<PastResultsPojo> {

	public ArrayList<PastResultsPojo> mArray;

	public int mResource;

	private Context mContext;

	public AdapterPastResult(Context context, int resource,
                             ArrayList<PastResultsPojo> arrayList) {

		super(context, resource, arrayList);

		mContext = context;
		mResource = resource;
		mArray = arrayList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on every call; convertView is not reused.
		View row = li.inflate(mResource, parent, false);

		ViewHolder viewHolder = new ViewHolder();

		viewHolder.txtLotteryNumber = (TextView) row.findViewById(R.id.tvLotteryNumer);
		viewHolder.txtday = (TextView) row.findViewById(R.id.tvDay);

		PastResultsPojo pastResult = mArray.get(position);

		if (pastResult != null) {

			// The number string must be non-null; for example "01-02-03" is shown as "01  02  03".
			viewHolder.txtLotteryNumber.setText(pastResult.getLotteryNumber().replace("-","  "));

			if (!Utils.isStringNull(pastResult.getDay())) {

				// The day must match "EEE MM/dd/yy", meaning an abbreviated weekday and a
				// two-digit year, to be converted to "EEEE, M/d".
				String date = Utils.convertDateFormat(
						pastResult.getDay(), "EEE MM/dd/yy",
						"EEEE, M/d");

				viewHolder.txtday.setText(date
						+ " "
						+ mContext.getResources().getString(
						R.string.winning_numbers));

			}

			
		}

		return row;
	}

	static class ViewHolder {

		public TextView txtLotteryNumber, txtday;
	}

}
