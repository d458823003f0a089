package com.renronor.lotto.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renronor.lotto.activity.MainActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Helpers shared by the screens: text checks and splitting, dates, numbers, network state, the
 * banner, rating and the way home.
 */
public class Utils {

	/**
	 * True for null, for "" and for whitespace only.
	 */
	public static boolean isStringNull(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * Returns false when there is no connectivity service or no active network.
	 */
	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static View getAdView(Context context) {
		AdView adView = new AdView(context);
		adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
		adView.loadAd(new AdRequest.Builder().build());
		return adView;
	}

	/**
	 * Opens the app's store page, in the store app when there is one, else in the browser.
	 */
	public static void appRating(Context context) {
		String packageName = context.getPackageName();
		try {
			// The market: scheme resolves only when a store app is installed; otherwise
			// ActivityNotFoundException sends the user to the web page.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	/**
	 * Goes back to the results list, closing the screens above it.
	 */
	public static void redirectToHome(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP reuses a MainActivity already in the task and drops the screens above it.
		// finish() also closes the caller.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Splits on ",", trimming each part; null gives an empty list.
	 */
	public static ArrayList<String> getListFromString(String value) {
		return split(value, ",");
	}

	public static ArrayList<String> getListFromStringDash(String value) {
		return split(value, "-");
	}

	private static ArrayList<String> split(String value, String separator) {
		ArrayList<String> list = new ArrayList<>();
		if (value != null) {
			// The separator is a regex, and "," and "-" are literal in one. String.split drops
			// trailing empties: "1-2-" gives 2 parts, while "" gives one empty part.
			for (String part : value.split(separator)) {
				list.add(part.trim());
			}
		}
		return list;
	}

	/**
	 * The text of the first element named tag inside element, or "" when there is none.
	 */
	public static String getValue(Element element, String tag) {
		NodeList nodes = element.getElementsByTagName(tag);
		// Matches descendants at any depth and keeps only the first match in document order.
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}

	/**
	 * Rewrites a date from one pattern to another (English names); a date that does not parse is
	 * returned as it was.
	 */
	public static String convertDateFormat(String date, String from, String to) {
		try {
			// Locale.US parses English day and month names whatever the device locale. A new
			// SimpleDateFormat is made per call because instances are not thread-safe.
			return new SimpleDateFormat(to, Locale.US).format(new SimpleDateFormat(from, Locale.US).parse(date));
		} catch (Exception e) {
			return date;
		}
	}

	/**
	 * Short form of an amount: 1500000 gives "1.5 Million", 2000000000 "2 Billion", 125000
	 * "125 Thousand", smaller amounts the whole number.
	 */
	public static String truncateNumber(float number) {
		// "#.#" rounds half-even to one decimal. 1250000 gives "1.2 Million", and 999999 gives
		// "1000 Thousand".
		DecimalFormat format = new DecimalFormat("#.#");
		if (number >= 1000000000f) {
			return format.format(number / 1000000000f) + " Billion";
		} else if (number >= 1000000f) {
			return format.format(number / 1000000f) + " Million";
		} else if (number >= 1000f) {
			return format.format(number / 1000f) + " Thousand";
		}
		// Only amounts below 1000 reach this line, negatives included. 999.9 gives "999", and -1.5
		// gives "-2".
		return format.format(Math.floor(number));
	}
}
