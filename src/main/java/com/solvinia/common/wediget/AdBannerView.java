/*
 * Shows one picture per address in a ViewPager that fills this frame, and can step through them on
 * a timer. setImageUrls replaces the list the adapter reads, and startAutoScroll schedules run on
 * this view's message queue, which moves the pager on and schedules itself again.
 */
package com.solvinia.common.wediget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.image.ImageLoadListener;

/** A swipeable row of pictures loaded from their addresses; it can advance by itself. */
public class AdBannerView extends FrameLayout implements Runnable {
	private static final long AUTO_SCROLL_MS = 3000;
	private final ViewPager pager;
	/**
	 * The adapter reads this list directly, so it changes only through setImageUrls, which tells
	 * the adapter afterwards.
	 */
	private final List<String> imageUrls = new ArrayList<String>();
	private boolean autoScroll;

	public AdBannerView(Context context) {
		super(context);
		pager = new ViewPager(context);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageUrls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageOptionsManager options = ImageOptionsManager.getInstance();
				// Each page gets a new listener, but the set of shown addresses is shared, so a
				// picture fades in only the first time its address loads.
				options.getImageLoader().displayImage(imageUrls.get(position), image,
						options.getRectangleBigOptions(), new ImageLoadListener());
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setImageUrls(List<String> urls) {
		imageUrls.clear();
		imageUrls.addAll(urls);
		pager.getAdapter().notifyDataSetChanged();
	}

	/** Moves to the next picture every few seconds, wrapping after the last, while there are two or more. */
	public void startAutoScroll() {
		autoScroll = true;
		// Removing a pending run first keeps repeated calls from stacking several timers.
		removeCallbacks(this);
		postDelayed(this, AUTO_SCROLL_MS);
	}

	@Override
	public void run() {
		if (autoScroll && imageUrls.size() > 1) {
			// With three pictures, index 2 goes to (2 + 1) % 3 = 0, back to the first.
			pager.setCurrentItem((pager.getCurrentItem() + 1) % imageUrls.size());
		}
		// It reschedules even with fewer than two pictures, so advancing starts once more are set.
		if (autoScroll) {
			postDelayed(this, AUTO_SCROLL_MS);
		}
	}
}
