package com.renronor.lotto.model;

/**
 * One past draw: its day (EEE MM/dd/yy) and its numbers.
 */
public class PastResultsPojo {

	/**
	 * Must stay in "EEE MM/dd/yy", because the ticket checker parses it with that pattern to build
	 * its requests.
	 */
	private String day;
	private String lotteryNumber;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getLotteryNumber() {
		return lotteryNumber;
	}

	public void setLotteryNumber(String lotteryNumber) {
		this.lotteryNumber = lotteryNumber;
	}
}
