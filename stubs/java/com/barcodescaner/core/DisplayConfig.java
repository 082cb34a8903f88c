// Stand-in for the barcode library com.barcodescaner (a zxing Android port, not served by any registry): the
// screen size, shared by the scanner's parts.
package com.barcodescaner.core;

public class DisplayConfig {

	private static final DisplayConfig instance = new DisplayConfig();

	public int screenWidth;
	public int screenHeight;

	public static DisplayConfig getInstance() {
		return instance;
	}
}
