/*
 * Static helpers for collections: a null-safe emptiness test, a reversed copy, and comma joining
 * and splitting of strings.
 */
package com.solvinia.android.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ListUtils {

	private static final String SEPARATOR = ",";

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static <T> List<T> reverse(List<T> list) {
		List<T> out = new ArrayList<T>(list);
		Collections.reverse(out);
		return out;
	}

	public static String join(Collection<?> items) {
		return items == null ? "" : TextUtils.join(SEPARATOR, items);
	}

	public static String[] split(String joined) {
		// Null or empty input gives null rather than an empty array, and String.split drops
		// trailing empty pieces.
		return TextUtils.isEmpty(joined) ? null : joined.split(SEPARATOR);
	}
}
