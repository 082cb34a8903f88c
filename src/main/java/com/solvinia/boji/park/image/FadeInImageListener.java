/*
 * Fades an image in the first time its URI is displayed and shows it without animation afterwards.
 */
package com.solvinia.boji.park.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/** 图片加载器监听器–淡入效果 */
public class FadeInImageListener extends SimpleImageLoadingListener {
	/**
	 * Static and synchronized, so every listener instance and thread shares one record of shown
	 * URIs. Entries are never removed, and each lookup scans the whole list.
	 */
	final static List<String> displayedUrls = Collections
			.synchronizedList(new LinkedList<String>());
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedUrls.contains(imageUri);
			if (firstDisplay) {
				// The 500 ms fade is started before the bitmap is set, and the URI is recorded
				// only after a non-null load.
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedUrls.add(imageUri);
			}
			imageView.setImageBitmap(loadedImage);
		}
	}
}
