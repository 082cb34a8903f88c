/*
 * Fills the whole frame with a ViewPager showing one CENTER_CROP image per banner from an internal
 * list. setBanners replaces that list and notifies the pager, and a tap on a banner starts the
 * advertisement activity with the banner's link and title as extras.
 */
package com.solvinia.market.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.market.bean.MarketAdvertizementBean;
import com.solvinia.market.ui.ActSolviniaMarketAdvertizement;
import com.solvinia.market.ui.MarketAdvertizementFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The banners of the market home, one page each; a banner opens its page.
 */
public class AdvertizementLayout extends FrameLayout {

	private final ViewPager pager;
	/**
	 * The layout's own list: setBanners copies entries into it, so later changes to the caller's
	 * list do not reach the pager.
	 */
	private final List<MarketAdvertizementBean> banners = new ArrayList<MarketAdvertizementBean>();

	public AdvertizementLayout(Context context) {
		super(context);
		pager = new ViewPager(context);
		pager.setAdapter(new BannerAdapter());
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBanners(List<MarketAdvertizementBean> list) {
		banners.clear();
		if (list != null) {
			banners.addAll(list);
		}
		// Notifying after the copy makes the pager ask getCount and getItemPosition again against
		// the new contents.
		pager.getAdapter().notifyDataSetChanged();
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return banners.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every existing page be destroyed and rebuilt on each notify, so
			// a replaced banner never keeps a stale image or link.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The banner is captured here, so the click listener keeps the banner its page was
			// built for even after the list is replaced.
			final MarketAdvertizementBean banner = banners.get(position);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageOptionsManager.getInstance().getImageLoader().displayImage(banner.getImage(), imageView,
					ImageOptionsManager.getInstance().getPlainOptions());
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), ActSolviniaMarketAdvertizement.class);
					intent.putExtra(MarketAdvertizementFragment.ADV_LINK_EXTRA, banner.getLink());
					intent.putExtra(MarketAdvertizementFragment.ADV_TITLE_EXTRA, banner.getTitle());
					getContext().startActivity(intent);
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
