/*
 * Builds the body for image waves by inflating the image layout and handing the wave's picture
 * URLs to the displayer inside it.
 */
package com.solvinia.circle.ui.wavecontent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dornelio.R;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.adapter.waveitem.WaveImagesDisplayer;

public class WaveImageContent extends WaveContent {

	private WaveImagesDisplayer imagesDisplayer;

	public WaveImageContent(WaveInfo info, Context context) {
		super(info, context);
	}

	@Override
	public View createView() {

		View rootView = LayoutInflater.from(context).inflate(
				R.layout.circle_view_wave_detail_image_content, null);
		imagesDisplayer = (WaveImagesDisplayer) rootView
				.findViewById(R.id.image_displayer);
		// The same picture URL list is passed as both arguments.
		imagesDisplayer.setImages(info.getPictureUrls(),
				info.getPictureUrls());
		return rootView;
	}

}
