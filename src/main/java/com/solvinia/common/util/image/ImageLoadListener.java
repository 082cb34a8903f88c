package com.solvinia.common.util.image;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Image loading listener: an image fades in the first time its address is shown in this run. */
public class ImageLoadListener extends SimpleImageLoadingListener {

	static final Set<String> displayedUrls = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			imageView.setImageBitmap(display(loadedImage));
			if (displayedUrls.add(imageUri)) {
				FadeInBitmapDisplayer.animate(imageView, 500);
			}
		}
	}

	/** The bitmap as it is shown; subclasses may change it. */
	protected Bitmap display(Bitmap loadedImage) {
		return loadedImage;
	}
}
