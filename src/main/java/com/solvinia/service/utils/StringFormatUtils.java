/*
 * Formats a number with exactly two decimals and at least one integer digit. For example, 5
 * becomes "5.00" and 0.5 becomes "0.50".
 */
package com.solvinia.service.utils;

import java.text.DecimalFormat;

public class StringFormatUtils {

	public static String getFormatedDoubleString(double price) {
		DecimalFormat df = new DecimalFormat("#################0.00");
		return df.format(price);
	}
}
