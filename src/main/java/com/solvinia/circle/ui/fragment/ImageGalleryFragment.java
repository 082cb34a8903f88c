/*
 * Pages through a list of image URLs, one ImageDetailFragment per page labelled "n/total",
 * starting at a chosen index. The list and index are kept both in fields and in the argument
 * bundle, so after recreation setUpView can restore them from the arguments.
 */
package com.solvinia.circle.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.os.Bundle;
import android.view.View;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryFragment extends BaseFragment2 {
	private ViewPager viewPager;
	private List<String> imageUrls;
	private int startIndex;

	public static ImageGalleryFragment newInstance(List<String> imageUrls, int startIndex) {
		ImageGalleryFragment imageGalleryFragment = new ImageGalleryFragment();
		imageGalleryFragment.imageUrls = imageUrls;
		imageGalleryFragment.startIndex = startIndex;
		Bundle args = new Bundle();
		// Bundle needs an ArrayList, so the list is copied; a null list throws here.
		args.putStringArrayList("imageUrls", new ArrayList<String>(imageUrls));
		args.putInt("startIndex", startIndex);
		imageGalleryFragment.setArguments(args);
		return imageGalleryFragment;
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.circle_image_gallery_fragment;
	}

	@Override
	protected void setUpView(View view) {
		// Fields set by newInstance take precedence; the arguments are read only when the fields
		// are empty, as after recreation.
		if (imageUrls == null && getArguments() != null) {
			imageUrls = getArguments().getStringArrayList("imageUrls");
			startIndex = getArguments().getInt("startIndex");
		}
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		viewPager.setAdapter(new GalleryPagerAdapter(getChildFragmentManager()));
		
		// A start index at or past the end leaves the pager on its first page.
		if (startIndex < imageUrls.size()) {
			viewPager.setCurrentItem(startIndex);
		}
	}

	/**
	 * FragmentStatePagerAdapter destroys page fragments that scroll away and keeps only their
	 * saved state, which suits long galleries.
	 */
	private class GalleryPagerAdapter extends FragmentStatePagerAdapter {
		public GalleryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The label is 1-based: position 2 of 5 images gives "3/5".
			return ImageDetailFragment.newInstance(imageUrls.get(position),
					String.valueOf(position + 1) + "/" + String.valueOf(imageUrls.size()));
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

	}
}
