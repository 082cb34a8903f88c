/*
 * ViewPager that can refuse touch paging: while scrollable is false, both touch hooks return
 * false, so swipes are neither intercepted nor turned into page moves.
 */
package com.solvinia.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging by swipe can be switched off; setCurrentItem still works.
 */
public class SolviniaViewPager extends ViewPager {
    private boolean scrollable = true;

    public SolviniaViewPager(Context context) {
        super(context);
    }

    public SolviniaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the pager's own touch handling is skipped entirely while
        // paging is off.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
