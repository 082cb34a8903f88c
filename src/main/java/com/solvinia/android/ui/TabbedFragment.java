/*
 * Abstract fragment that shows tabs over a pager. Subclasses supply a page fragment for each
 * position and an array of title string resource ids. The private adapter takes its page count and
 * titles from that array and builds pages through createFragment on the child fragment manager.
 * setUpView ties the pager to the tab indicator and reports each page selection to onPageChanged.
 * Activity results are passed on to the page that is currently shown.
 */
package com.solvinia.android.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.solvinia.android.res.AppResources;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.view.SolviniaViewPager;
import com.solvinia.android.view.PagerAdapterBase;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;

/** 含有 Tab 项的 Fragment 封装
 */
public abstract class TabbedFragment extends BaseFragment2 {
    /**
     * Null until setUpView runs, which is why getCurrentFragment checks it before use.
     */
    protected TabPagerAdapter pagerAdapter;
    protected SolviniaViewPager viewPager;
    
    /**
     * Called by the adapter for each position from 0 to one less than the length of
     * getTitleResIds().
     */
    protected abstract Fragment createFragment(int position);
    /**
     * The array length sets the page count. It is read again on every getCount and getPageTitle
     * call, so it should return the same contents each time.
     */
    protected abstract int[] getTitleResIds();
    
    /**
     * Empty by default; called from the indicator's onPageSelected with the index of the newly
     * selected page.
     */
    protected void onPageChanged(int position) {
        
    }
    
    // 使用 Tab 样式包装 LayoutInflater
    @Override
    protected LayoutInflater configureLayoutInflater(LayoutInflater inflater) {
        // The clone keeps the inflater's setup but resolves attributes against the tab theme
        // layered on the host activity, so getActivity() must be non-null here.
        return inflater.cloneInContext(new ContextThemeWrapper(getActivity(), AppResources.StyleResources.tab_fragment_theme));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射清空子 FragmentManager
        try {
            // Looks up the support Fragment's private child manager field by name, so that after
            // detach this fragment no longer holds the old child manager.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // If the support library has no field by that name, detach fails with this
            // RuntimeException.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected int getInflateLayout() {
        return AppResources.LayoutResources.tabbed_fragment;
    }

    @Override
    protected void setUpView(View rootView) {
        // Child manager, so page fragments are nested under this fragment and share its lifecycle.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager = (SolviniaViewPager) rootView.findViewById(AppResources.IdResources.view_pager);
        viewPager.setScrollable(false);
        viewPager.setAdapter(pagerAdapter);
        
        // Returning false does not consume the event, so the pager still gets its normal touch
        // handling.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        
        final TabPageIndicator tabPageIndicator = (TabPageIndicator) rootView.findViewById(AppResources.IdResources.tab_indicator);
        tabPageIndicator.setViewPager(viewPager);
        // Set on the indicator rather than the pager, because setViewPager makes the indicator the
        // pager's own listener and the indicator forwards page events here.
        tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
							@Override
							public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
								
							}
							
							@Override
							public void onPageSelected(int position) {
								TabbedFragment.this.onPageChanged(position);
							}
							
							@Override
							public void onPageScrollStateChanged(int state) {
								
							}
						});
	}
    
    protected Fragment getCurrentFragment(){
    	// Before setUpView both are null, so callers get null instead of an exception.
    	if(pagerAdapter!=null&&viewPager!=null){
    		return pagerAdapter.getFragment(viewPager.getCurrentItem());
    	}
    	return null ;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only the visible page receives the result; pages that are off screen do not.
    	Fragment fragment = getCurrentFragment(); 
    	if(fragment != null)
    		fragment.onActivityResult(requestCode, resultCode, data);
    }

    private class TabPagerAdapter extends PagerAdapterBase {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment createPageFragment(int i) {
            return createFragment(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array; with 3 titles, position 4 uses index 1.
            // Strings come from the application context.
            return AppContext.getContext().getString(getTitleResIds()[position % getTitleResIds().length]);
        }

        @Override
        public int getCount() {
            return getTitleResIds().length;
        }
    }
}
