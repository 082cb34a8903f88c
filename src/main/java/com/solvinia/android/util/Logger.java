/*
 * Static logging gate: d, info and e write to the platform log only while the shared enabled flag
 * is set, and debug, log and error just forward to them.
 */
package com.solvinia.android.util;

import android.util.Log;

/**
 * The app's log: writes to android.util.Log while enabled (AppConfig enables it from the debug setting).
 */
public class Logger {

	/**
	 * Starts true, so messages logged before any setEnabled call are written.
	 */
	private static boolean enabled = true;

	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}

	public static void d(String tag, String msg) {
		if (enabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void log(String tag, String msg) {
		d(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (enabled) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg) {
		e(tag, msg);
	}
}
