package com.solvinia.common.util;

import android.content.Context;

/**
 * Remembers each account's avatar address once its profile has been fetched, so the login form
 * can show the avatar as soon as the account is typed.
 */
public class AvatarUtils {
	private static final String PREFS = "account_avatars";

	/** The avatar address saved for the account, or "" when none is known. */
	public static String getAvatarUrl(String account, Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(account, "");
	}

	public static void updateAvatar(String account, String avatarUrl, Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(account, avatarUrl).commit();
	}
}
