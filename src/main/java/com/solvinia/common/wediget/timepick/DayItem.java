package com.solvinia.common.wediget.timepick;

import java.util.Calendar;

/**
 * A calendar day. A day past the month's end rolls into the next month (e.g. 12/32 is 1/1), and
 * the weekday (Calendar.DAY_OF_WEEK, 1 = Sunday) follows the date.
 */
public class DayItem {
	private final int year;
	private final int month;
	private final int day;
	private final int week;

	/** month is 1-based. The weekday given is recomputed from the date. */
	public DayItem(int year, int month, int day, int week) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		this.year = c.get(Calendar.YEAR);
		this.month = c.get(Calendar.MONTH) + 1;
		this.day = c.get(Calendar.DAY_OF_MONTH);
		this.week = c.get(Calendar.DAY_OF_WEEK);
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

	public int getWeek() {
		return week;
	}

	/** e.g. "12月16日(周三)". */
	public String getDisplayText() {
		return month + "月" + day + "日" + DatePicker.getWeekText(week);
	}
}
