package com.renronor.lotto.model;

/**
 * One line of a ticket or favourite check: the draw date (or a heading), the numbers and the verdict.
 */
public class TicketSearchResultPojo {

	private String drawDate;
	private String drawResult;
	/**
	 * Read upper-cased, with contains, to choose a row colour, so it must not be null. drawResult
	 * must not be null either, because its dashes are replaced with spaced dashes.
	 */
	private String drawMsg;

	public String getDrawDate() {
		return drawDate;
	}

	public void setDrawDate(String drawDate) {
		this.drawDate = drawDate;
	}

	public String getDrawResult() {
		return drawResult;
	}

	public void setDrawResult(String drawResult) {
		this.drawResult = drawResult;
	}

	public String getDrawMsg() {
		return drawMsg;
	}

	public void setDrawMsg(String drawMsg) {
		this.drawMsg = drawMsg;
	}
}
