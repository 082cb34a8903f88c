/*
 * Hosts the news module as five swipeable tabs, linking a ViewPager to a sliding tab strip. Each
 * tab is a MarketInfoListFragment set to one content type. The adapter creates each tab's fragment
 * on first request and keeps it in a field, so later requests for the same position get the same
 * instance.
 */
package com.solvinia.market.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.wediget.PagerSlidingTabStrip;

/**
 * 资讯模块
 */
public class MarketInfoFragment extends BaseFragment2 {

	private ImageView backButton = null;
	private TextView titleView = null;
	private PagerSlidingTabStrip tabStrip = null;
	private ViewPager viewPager = null;
	private TabPagerAdapter pagerAdapter = null;
	
	/**
	 * Created lazily by TabPagerAdapter.getItem; each stays null until its tab is first requested.
	 */
	private MarketInfoListFragment allFragment = null;
	private MarketInfoListFragment noticeFragment = null;
	private MarketInfoListFragment newsFragment = null;
	private MarketInfoListFragment activityFragment = null;
	private MarketInfoListFragment policyFragment = null;
	
	/**
	 * TAB_COUNT, the order of TAB_TITLES and the switch cases in getItem must agree: position 3 is
	 * titled as activities and gets TYPE_ACTIVITY.
	 */
	private static int TAB_COUNT = 5;
	private static String[] TAB_TITLES = {"全部", "公告", "新闻", "活动", "政策"};

	@Override
	protected int getInflateLayout() {
		return R.layout.market_frag_info;
	}

	@Override
	protected void setUpView(View rootView) {
		backButton = (ImageView) rootView.findViewById(R.id.id_back);
		setBackButton(backButton);
		titleView = (TextView) rootView.findViewById(R.id.id_title);
		titleView.setText(R.string.market_info);
		
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tab_market_info);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		// Uses the child fragment manager because the tab fragments are nested inside this
		// fragment.
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// The strip reads page titles from the adapter, so it is linked after the adapter has been
		// set on the pager.
		tabStrip.setViewPager(viewPager);
	}

	
	private class TabPagerAdapter extends FragmentPagerAdapter{
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TAB_TITLES[position];
		}

		
		@Override
		public Fragment getItem(int position) {
			// Stays null for any position outside 0 to 4; getCount returns 5, so the pager does
			// not ask for those positions.
			Fragment fragment = null;
			switch (position) {
			case 0:
				// The tab type is set before the fragment is returned, so its first load on resume
				// already uses the right type.
				if(allFragment == null){
					allFragment = new MarketInfoListFragment();
					allFragment.setTabType(MarketInfoListFragment.TYPE_ALL);
				}
				fragment = allFragment;
				break;
			case 1:
				if(noticeFragment == null){
					noticeFragment = new MarketInfoListFragment();
					noticeFragment.setTabType(MarketInfoListFragment.TYPE_NOTICE);
				}
				fragment = noticeFragment;
				break;
			case 2:
				if(newsFragment == null){
					newsFragment = new MarketInfoListFragment();
					newsFragment.setTabType(MarketInfoListFragment.TYPE_NEWS);
				}
				fragment = newsFragment;
				break;
			case 3:
				if(activityFragment == null){
					activityFragment = new MarketInfoListFragment();
					activityFragment.setTabType(MarketInfoListFragment.TYPE_ACTIVITY);
				}
				fragment = activityFragment;
				break;
			case 4:
				if(policyFragment == null){
					policyFragment = new MarketInfoListFragment();
					policyFragment.setTabType(MarketInfoListFragment.TYPE_POLICY);
				}
				fragment = policyFragment;
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return TAB_COUNT;
		}
	}
}
