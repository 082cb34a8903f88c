/*
 * Signs in as user 10001, opens the QR card screen and checks the shown name. It then reads the
 * card image's pixels and decodes them with ZXing's QR reader. The decoded text must be the
 * passport page address that ends with uid=10001.
 */
package com.solvinia.login.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solvinia.android.account.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My QR card shows my name and a QR code naming my passport id. */
@RunWith(RobolectricTestRunner.class)
public class Act2DCodeTest {

	@Test
	public void theCardsCodeNamesTheSignedInUser() throws Exception {
		UserSession.getInstance().setUserId(10001L);
		UserSession.getInstance().setUserName("Lin Ana");
		Act2DCode activity = Robolectric.buildActivity(Act2DCode.class).setup().get();
		assertEquals("Lin Ana", ((TextView) activity.findViewById(R.id.name)).getText().toString());
		// The cast to BitmapDrawable fails the test if the screen sets any other kind of drawable
		// on the card.
		Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.twodcode_card)).getDrawable()).getBitmap();
		// Holds one int per pixel, row by row; for example, a 300 by 300 code needs 90000 entries,
		// read with a stride of the width.
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		// HybridBinarizer turns the luminance into black and white; decode throws if it finds no
		// QR code, which fails the test.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		assertEquals("http://passport.m.vendor.example/?uid=10001", text);
	}
}
