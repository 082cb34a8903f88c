package com.solvinia.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Converts dp to pixels and tells the screen size. */
public class DensityUtil {

	public static int dip2px(float dp, Context context) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(float dp, Context context) {
		return dip2px(dp, context);
	}

	public static int dpToPx(float dp, Context context) {
		return dip2px(dp, context);
	}

	/** {width, height} of the screen in pixels. */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
