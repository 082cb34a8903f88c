/*
 * Formats numbers with exactly two decimals and at least one integer digit, so 0.5 becomes "0.50".
 */
package com.solvinia.boji.park.image;

import java.text.DecimalFormat;

public class NumberFormatter {

	public static String formatDouble(double number){
		DecimalFormat format = new DecimalFormat("0.00");
		return format.format(number);
	}
	public static String formatFloat(float number){
		DecimalFormat format = new DecimalFormat("##0.00");
		return format.format(number);
	}
}
