// Stand-in for the Umeng share SDK's logger (com.umeng.socialize, not served by any registry, short names as
// the app calls them): a turns logging on, c(tag, msg) logs.
package com.umeng.socialize.utils;

import android.util.Log;

public class h {

	public static boolean a = false;

	public static void c(String tag, String msg) {
		if (a) {
			Log.i(tag, msg);
		}
	}
}
