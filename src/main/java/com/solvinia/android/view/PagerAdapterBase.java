package com.solvinia.android.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Fragment pager adapter that builds each page with createPageFragment and keeps the page
 * fragments it has shown, so getFragment returns the live one for a position.
 */
public abstract class PagerAdapterBase extends FragmentPagerAdapter {
    private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public PagerAdapterBase(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment createPageFragment(int position);

    @Override
    public Fragment getItem(int position) {
        return createPageFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The page's fragment, or null when the page is not instantiated. */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
