package com.solvinia.common.util.listener;

import android.graphics.Bitmap;

import com.solvinia.android.util.BitmapUtil;
import com.solvinia.common.util.image.ImageLoadListener;

/** Image loading listener for avatars: the picture is cut to a circle and fades in the first time. */
public class AvatarLoadingListener extends ImageLoadListener {

	@Override
	protected Bitmap display(Bitmap loadedImage) {
		return BitmapUtil.toCircleBitmap(loadedImage);
	}
}
