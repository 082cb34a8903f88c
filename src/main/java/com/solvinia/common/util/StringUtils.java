package com.solvinia.common.util;

public class StringUtils {

	/** True for null, empty or only blanks. */
	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}
