/*
 * Shows an image browser. On first creation it reads the image URI list and the starting index
 * from the intent, then hands both to an ImageGalleryFragment in the container.
 */
package com.solvinia.circle.ui.activity;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.ui.fragment.ImageGalleryFragment;

import java.util.ArrayList;

/**
 * 图片浏览器
 * 
 */
public class ActSolviniaImageGallery extends ActSolviniaFragmentBase {
	
	private ImageGalleryFragment galleryFragment;
	private ArrayList<String> imageUris = new ArrayList<String>();
	private int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_act_fragment_container);
		
		if (savedInstanceState == null) {
			if(this.getIntent() != null){
				// This replaces the empty default list; getSerializableExtra returns null when the
				// image_uris extra is absent, so the fragment can receive null.
				imageUris = (ArrayList<String>) this.getIntent().getSerializableExtra("image_uris");
				// The start index falls back to 0, the first image, when no current_index extra is
				// given.
				currentIndex = this.getIntent().getIntExtra("current_index", 0);
			}
			if (galleryFragment == null) {
				galleryFragment = ImageGalleryFragment.newInstance(imageUris, currentIndex);
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, galleryFragment).commit();
		}
	}

}
