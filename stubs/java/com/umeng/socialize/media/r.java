// Stand-in for the Umeng share SDK's image (com.umeng.socialize, not served by any registry, short name as the
// app calls it): an image URL or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class r {

	public final String url;
	public final Bitmap bitmap;

	public r(Context context, String url) {
		this.url = url;
		this.bitmap = null;
	}

	public r(Context context, Bitmap bitmap) {
		this.url = null;
		this.bitmap = bitmap;
	}
}
