/*
 * Holds a plain year, month and day, with month and day starting at 1. A Date is converted by
 * formatting it as yyyy-MM-dd in the default time zone and splitting the text on the dashes.
 */
package com.alnevex.nutil.control.picker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GciDateModel {

	private int year = 0;
	private int month = 0;
	private int day = 0;

	public GciDateModel(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public GciDateModel(Date date) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(date);

		String[] strs = dateString.split("-");

		this.year = Integer.parseInt(strs[0]);
		this.month = Integer.parseInt(strs[1]);
		this.day = Integer.parseInt(strs[2]);
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

}
