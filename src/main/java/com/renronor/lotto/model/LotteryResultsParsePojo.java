/*
 * Plain holder for one configured game: its region, name, jackpot, payout image and prize payouts,
 * plus the position of its result as text. Every value is a string, set and read through matching
 * accessors with no checks.
 */
package com.renronor.lotto.model;

/**
 * One game of the Parse configuration, with the index of its result in the feed ("" when none).
 */
public class LotteryResultsParsePojo {

	private String region;
	private String gameName;
	private String jackpot;
	private String payoutImage;
	private String prizePayouts;
	/**
	 * Starts as an empty string rather than null, so it reads as empty until the setter is called;
	 * passing null to the setter can still make it null.
	 */
	private String arrLottertResultPosition = "";

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getJackpot() {
		return jackpot;
	}

	public void setJackpot(String jackpot) {
		this.jackpot = jackpot;
	}

	public String getPayoutImage() {
		return payoutImage;
	}

	public void setPayoutImage(String payoutImage) {
		this.payoutImage = payoutImage;
	}

	public String getPrizePayouts() {
		return prizePayouts;
	}

	public void setPrizePayouts(String prizePayouts) {
		this.prizePayouts = prizePayouts;
	}

	public String getArrLottertResultPosition() {
		return arrLottertResultPosition;
	}

	public void setArrLottertResultPosition(String arrLottertResultPosition) {
		this.arrLottertResultPosition = arrLottertResultPosition;
	}
}
