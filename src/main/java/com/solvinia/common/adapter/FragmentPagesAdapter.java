package com.solvinia.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Page count and titles both come from the titles array; subclasses supply the fragment for each
 * position.
 */
public abstract class FragmentPagesAdapter extends FragmentPagerAdapter {

	private String[] titles = null;

	public FragmentPagesAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	/**
	 * return the Fragment associated with a specified position.
	 */
	@Override
	public Fragment getItem(int position) {

		return createFragment(position);
	}

	/**
	 * create the fragment.
	 */
	public abstract Fragment createFragment(int position);

	/**
	 * return the number of views available.
	 */
	@Override
	public int getCount() {
		// The titles array length defines the page count, so it must be non-null and hold one
		// entry per page.
		return titles.length;
	}

	/**
	 * return the title of the item at position.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
