package com.solvinia.common.wediget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that shows a blurred copy of the screen behind it, e.g. under a popup. refreshBlur takes
 * the copy anew.
 */
public class MxxBlurView extends View {
	private static final int SCALE = 8;
	private static final int RADIUS = 2;

	public MxxBlurView(Context context) {
		super(context);
	}

	public MxxBlurView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Draws the window's content at 1/8 size, blurs it and shows it as this view's background. */
	public void refreshBlur() {
		View root = getRootView();
		int width = root.getWidth() / SCALE;
		int height = root.getHeight() / SCALE;
		if (width <= 0 || height <= 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(1f / SCALE, 1f / SCALE);
		setVisibility(INVISIBLE);
		root.draw(canvas);
		setVisibility(VISIBLE);
		blur(bitmap);
		setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
	}

	/** Box blur, each pixel averaged with its neighbours within RADIUS, rows then columns. */
	private static void blur(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		pixels = pass(pass(pixels, w, h, 1, w), w, h, w, 1);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
	}

	private static int[] pass(int[] in, int w, int h, int along, int across) {
		int[] out = new int[in.length];
		int lines = along == 1 ? h : w;
		int length = along == 1 ? w : h;
		for (int line = 0; line < lines; line++) {
			int base = line * across;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
					int c = in[base + k * along];
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				out[base + i * along] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		return out;
	}
}
