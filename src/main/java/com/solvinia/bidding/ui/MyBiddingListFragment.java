/*
 * Shows a titled screen with a tab strip over a two-page pager whose pages are child fragments: a
 * record list at position 0 and an order list at position 1. The pager adapter creates or adopts
 * each page's fragment and stores it in a field of the outer fragment. onActivityResult uses those
 * fields to pass results down to whichever pages exist.
 */
package com.solvinia.bidding.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.Logger;
import com.solvinia.common.wediget.PagerSlidingTabStrip;

/**
 * 我的夺宝
 */
public class MyBiddingListFragment extends BaseFragment2 {
	/**
	 * Set by getItem or instantiateItem and stays null until page 1 has been created;
	 * onActivityResult checks for that.
	 */
	private BiddingOrderListFragment orderFragment;
	private BiddingRecordFragment recordFragment;

	private PagerSlidingTabStrip tabStrip = null;
	private ViewPager viewPager = null;

	/**
	 * Must match the length of tabTitles, because getPageTitle indexes that array directly by
	 * position.
	 */
	private static int pageCount = 2;
	private static String[] tabTitles = new String[] { "夺宝记录", "夺宝订单" };

	private BiddingPagerAdapter pagerAdapter = null;

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_my_bidding_list;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("我的夺宝");

		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tab_order_detail);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		// Pages are managed by the child fragment manager, so they belong to this fragment rather
		// than to the host activity.
		pagerAdapter = new BiddingPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		tabStrip.setViewPager(viewPager);

	}

	private class BiddingPagerAdapter extends FragmentPagerAdapter {

		public BiddingPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Only positions 0 and 1 map to a fragment; any other position would return null, but
			// getCount limits positions to 0..1.
			switch (position) {
			case 0:
				if (recordFragment == null) {
					recordFragment = new BiddingRecordFragment();
				}
				fragment = recordFragment;
				break;
			case 1:
				if (orderFragment == null) {
					orderFragment = new BiddingOrderListFragment();
				}
				fragment = orderFragment;
				break;
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter may hand back a fragment it already holds instead of calling
			// getItem, for example after recreation. Reassigning the fields here keeps them
			// pointing at the attached instance that results are forwarded to.
			Object item = super.instantiateItem(container, position);
			if (position == 0) {
				recordFragment = (BiddingRecordFragment) item;
			} else if (position == 1) {
				orderFragment = (BiddingOrderListFragment) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			return pageCount;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.d("BIDLOG", "MyBiddingListFragment---onActivityResult");
		// Both pages get the result because either page may have started the activity; the null
		// checks skip pages not yet created.
		if (recordFragment != null)
			recordFragment.onActivityResult(requestCode, resultCode, data);
		if (orderFragment != null)
			orderFragment.onActivityResult(requestCode, resultCode, data);
	}

}
