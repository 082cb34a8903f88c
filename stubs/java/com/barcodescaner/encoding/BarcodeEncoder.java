// Stand-in for the barcode library com.barcodescaner (a zxing Android port, not served by any registry):
// encodes text as a QR code bitmap with zxing core.
package com.barcodescaner.encoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class BarcodeEncoder {

	private static final int DEFAULT_SIZE = 400;

	public static Bitmap encodeToBitmap(String content) throws WriterException {
		return encode(content, DEFAULT_SIZE);
	}

	/** Draws the code at the view's width, or at 200 dp while the view is not laid out yet. */
	public static void createQrCode(String content, ImageView view, Context context) throws WriterException {
		int size = view.getWidth() > 0 ? view.getWidth() : (int) (200 * context.getResources().getDisplayMetrics().density);
		view.setImageBitmap(encode(content, size));
	}

	private static Bitmap encode(String content, int size) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
