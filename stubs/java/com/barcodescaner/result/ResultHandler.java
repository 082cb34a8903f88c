// Stand-in for the barcode library com.barcodescaner (a zxing Android port, not served by any registry): the
// type and display text of a decoded code.
package com.barcodescaner.result;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

public class ResultHandler {

	private final ParsedResult result;

	public ResultHandler(ParsedResult result) {
		this.result = result;
	}

	public ParsedResultType getType() {
		return result.getType();
	}

	public CharSequence getDisplayContents() {
		return result.getDisplayResult().replace("\r", "");
	}
}
