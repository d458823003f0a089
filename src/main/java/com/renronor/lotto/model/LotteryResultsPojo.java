/*
 * Plain holder of seven string values for one game's latest draw. Each getter and setter pairs
 * with the field of the same snake_case name, and nothing here parses or checks a value.
 */
package com.renronor.lotto.model;

/**
 * One game's latest draw from the results feed; the field names are the feed's keys.
 */
public class LotteryResultsPojo {

	private String stateprov_name;
	private String game_id;
	private String game_name;
	/**
	 * Dates, results and the jackpot stay as the feed's raw text; any parsing or formatting
	 * happens where they are read.
	 */
	private String draw_date;
	private String draw_results;
	private String next_draw_date;
	private String next_jackpot;

	public String getStateprov_name() {
		return stateprov_name;
	}

	public void setStateprov_name(String stateprov_name) {
		this.stateprov_name = stateprov_name;
	}

	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public String getGame_name() {
		return game_name;
	}

	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}

	public String getDraw_date() {
		return draw_date;
	}

	public void setDraw_date(String draw_date) {
		this.draw_date = draw_date;
	}

	public String getDraw_results() {
		return draw_results;
	}

	public void setDraw_results(String draw_results) {
		this.draw_results = draw_results;
	}

	public String getNext_draw_date() {
		return next_draw_date;
	}

	public void setNext_draw_date(String next_draw_date) {
		this.next_draw_date = next_draw_date;
	}

	public String getNext_jackpot() {
		return next_jackpot;
	}

	public void setNext_jackpot(String next_jackpot) {
		this.next_jackpot = next_jackpot;
	}
}
