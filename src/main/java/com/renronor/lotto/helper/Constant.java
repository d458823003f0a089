package com.renronor.lotto.helper;

/**
 * Values shared between screens: the Parse user name, the links from the Parse configuration and
 * the payout data of the game whose options screen is open.
 */
public class Constant {

	/**
	 * Mutable statics: each one is empty until written, and every screen sees the last value
	 * written.
	 */
	public static String Username = "";

	public static String channelLink = "";

	public static String bulbSite = "";

	public static String payoutImage = "";

	public static String prizePayouts = "";
}
