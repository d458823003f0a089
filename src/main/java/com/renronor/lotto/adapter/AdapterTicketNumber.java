/*
 * Shows each ticket number in its own editable field and writes every edit back into the same list
 * at that row's position, so the list the caller passed in always holds the current input.
 * Dividers are hidden after every fourth field and after the last. The last field also gets a hint
 * built by shortening the extra-ball label given to the constructor.
 */
package com.renronor.lotto.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.renronor.lotto.R;

import java.util.ArrayList;

/**
 * 
 * this class used to add number list
 *
 */

public class AdapterTicketNumber extends ArrayAdapter<String> {

	public ArrayList<String> mArray;

	public int mResource;

	private Context mContext;
	/**
	 * Extra-ball label for the last field's hint; an empty string means no hint is set.
	 */
	String strBall = "";

	public AdapterTicketNumber(Context context, int resource,
                               ArrayList<String> arrayList,String strBall) {

		super(context, resource, arrayList);

		mContext = context;
		mResource = resource;
		mArray = arrayList;
		this.strBall =strBall;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		View row = li.inflate(mResource, parent, false);

		final ViewHolder viewHolder = new ViewHolder();

		viewHolder.etTicketNumber = (EditText) row.findViewById(R.id.etTicketNumber);
		viewHolder.vDes = row.findViewById(R.id.vDes);

		viewHolder.etTicketNumber.setText(mArray.get(position));

		int count=position+1;

		// count is the 1-based position, so positions 3, 7, 11 and so on hide their divider,
		// splitting the fields into groups of four.
		if(count%4==0){
			Log.v("count","count : "+count+" pos : "+position);
			viewHolder.vDes.setVisibility(View.INVISIBLE);
		}

		// The last field never shows a divider, even when it is not a multiple of four.
		if(mArray.size()==position+1){
			viewHolder.vDes.setVisibility(View.INVISIBLE);

			if(strBall.length()!=0){
				viewHolder.etTicketNumber.setHint(replaceToShort(strBall));
			}

		}


		// Each call inflates a fresh row, so every EditText gets exactly one watcher, bound to the
		// position captured here.
		viewHolder.etTicketNumber.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String number = viewHolder.etTicketNumber.getText().toString();

				// Replaces the list element in place, so the caller's list and the adapter's data
				// both see the edit without notifyDataSetChanged.
				mArray.set(position,number);

			}
		});

		return row;
	}


	/**
	 * Replacements are case-sensitive and match only lowercase names, so "Powerball" stays as
	 * typed; for example "powerball 10" becomes "PB 10" and then "PB " once the final filter drops
	 * the digits.
	 */
	private String replaceToShort(String strpowerball) {
		strpowerball = strpowerball.replace("powerball", "PB");

		strpowerball = strpowerball.replace("power ball", "PB");

		strpowerball = strpowerball.replace("mega ball", "MB");

		strpowerball = strpowerball.replace("megaball", "MB");

		strpowerball = strpowerball.replace("power play", "PP");

		strpowerball = strpowerball.replace("powerplay", "PP");

		strpowerball = strpowerball.replace("megaplier", "MP");

		strpowerball = strpowerball.replace("mega plier", "MP");

		strpowerball = strpowerball.replace("lucky ball", "LB");

		strpowerball = strpowerball.replace("luckyball", "LB");

		strpowerball = strpowerball.replace("hot ball", "HB");

		strpowerball = strpowerball.replace("hotball", "HB");

		strpowerball = strpowerball.replace("cash ball", "CB");

		strpowerball = strpowerball.replace("cashball", "CB");

		strpowerball = strpowerball.replace("extra shot", "ES");

		strpowerball = strpowerball.replace("extrashot", "ES");

		// "power-up" must be replaced before the final filter, which would strip its hyphen and
		// leave "powerup", a form that no replacement here matches.
		strpowerball = strpowerball.replace("power-up", "PU");

		strpowerball = strpowerball.replace("power up", "PU");

		strpowerball = strpowerball.replace("thunderball", "TB");

		strpowerball = strpowerball.replace("thunder ball", "TB");

		// Keeps only ASCII letters and spaces, removing digits and punctuation left after the
		// abbreviations.
		strpowerball = strpowerball.replaceAll("[^a-zA-Z ]", "");

		return strpowerball;

	}

	static class ViewHolder {

		public View vDes;
		public EditText etTicketNumber;

	}

}
