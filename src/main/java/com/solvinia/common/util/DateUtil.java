package com.solvinia.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time helpers. Times are milliseconds since the epoch, shown and parsed in the device's
 * time zone.
 */
public class DateUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	public static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/** As "yyyy-MM-dd HH:mm". */
	public static String format(long time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	public static String formatDate(long time, String pattern) {
		return format(time, pattern);
	}

	/** The time of day, as "HH:mm" (read back with parseTime to compare with opening hours). */
	public static String formatDate(long time) {
		return format(time, "HH:mm");
	}

	/** The time given as a decimal string of milliseconds, as "yyyy-MM-dd". */
	public static String formatDate(String time) {
		return format(Long.parseLong(time.trim()), "yyyy-MM-dd");
	}

	public static String formatDateTime(long time) {
		return format(time);
	}

	public static String formatTime(long time, String pattern) {
		return format(time, pattern);
	}

	/**
	 * How long ago the time was: "刚刚" under a minute, then minutes, then hours on the same day,
	 * "昨天 HH:mm" for yesterday, "MM-dd HH:mm" within this year, else "yyyy-MM-dd HH:mm".
	 */
	public static String formatTime(long time) {
		long now = System.currentTimeMillis();
		long ago = now - time;
		if (ago >= 0 && ago < MINUTE) {
			return "刚刚";
		}
		long days = toDay(now) - toDay(time);
		if (ago >= 0 && days == 0) {
			return ago < HOUR ? (ago / MINUTE) + "分钟前" : (ago / HOUR) + "小时前";
		}
		if (days == 1) {
			return "昨天 " + format(time, "HH:mm");
		}
		if (format(time, "yyyy").equals(format(now, "yyyy"))) {
			return format(time, "MM-dd HH:mm");
		}
		return format(time);
	}

	/** "HH:mm" for a time of today, else the time in the given pattern. */
	public static String formatMessageTime(long time, String pattern) {
		return isToday(time) ? format(time, "HH:mm") : format(time, pattern);
	}

	/** Reads the text in the pattern; 0 when it does not match. */
	public static long parse(String text, String pattern) {
		if (text == null) {
			return 0;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static long parseDate(String text, String pattern) {
		return parse(text, pattern);
	}

	/** A time of day in a pattern like "HH:mm" gives that time on 1970-01-01, so times compare. */
	public static long parseTime(String text, String pattern) {
		return parse(text, pattern);
	}

	/** The number of the local calendar day the time falls on, counted from 1970-01-01. */
	public static long toDay(long time) {
		return (time + TimeZone.getDefault().getOffset(time)) / DAY;
	}

	public static boolean isToday(long time) {
		return toDay(time) == toDay(System.currentTimeMillis());
	}

	/** The hour of the day now, as two digits "00" to "23". */
	public static String getCurrentHour() {
		return String.format(Locale.US, "%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
	}
}
