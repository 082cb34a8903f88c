/*
 * A GridView that reports its full content height, for use inside a scrolling parent.
 */
package com.solvinia.opendoor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GridViewForScrollView extends GridView {

	public GridViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public GridViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewForScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure at full content height so the grid can sit inside a ScrollView
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 keeps the size well inside MeasureSpec's 30-bit size field, whose
		// top two bits hold the mode; with AT_MOST the grid measures every row up to that bound.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
