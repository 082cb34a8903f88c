/*
 * Checks strings against a digits-only pattern and against an eleven-digit pattern that starts
 * with 1 followed by a nonzero digit. Null or empty input always fails both checks.
 */
package com.solvinia.service.utils;

import android.text.TextUtils;

public class VerifcationUtil {

	public static String NUMBER_REGEX = "[0-9]*";

	public static String PHONE_REGEX = "[1][123456789]\\d{9}";

	public static boolean verifyPhoneNumner(String s) {
		if (TextUtils.isEmpty(s)) {
			return false;
		} else {
			return s.matches(PHONE_REGEX);
		}
	}

	public static boolean verifyeNumner(String s) {
		if (TextUtils.isEmpty(s)) {
			return false;
		} else {
			return s.matches(NUMBER_REGEX);
		}
	}
}
