/*
 * A ScrollView that passes every scroll offset to one listener and tracks whether the content
 * settled at the top while no finger was down. Touch events set the flags that onScrollChanged
 * reads. It also turns off the fading edges on API levels below 11 while suppressFadingEdge is
 * true.
 */
package com.solvinia.weal.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ProdDetailScrollView extends ScrollView {

	private OnScrollListener scrollListener;
	
	private boolean suppressFadingEdge = true; 
	
	/**
	 * Set by onScrollChanged at offset 0 with no touch in progress, and cleared by every touch
	 * action except UP and CANCEL.
	 */
	boolean topReached = false;
	
	boolean touching = false;
	
	public ProdDetailScrollView(Context context) {
		super(context);
	}

	public ProdDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProdDetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// This block runs only with a listener set, so without one topReached never becomes true.
		if (scrollListener != null) {
			// Negative offsets are clamped to 0, so a bounce past the top still counts as the top,
			// and the listener receives the clamped value.
			if (t<0){
				t = 0;
			}
			// reaching the top counts only when not caused by a touch in progress
			if(t == 0 && !touching){
				topReached = true;
			}
			scrollListener.onScrolled(this, l, t, oldl, oldt);
		}
	}
	
	public void setScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	public interface OnScrollListener {
		public void onScrolled(ScrollView sv, int x, int y, int oldx, int oldy);
	}
	
	@Override
	protected float getTopFadingEdgeStrength() {
		if (suppressFadingEdge && Build.VERSION.SDK_INT < 11)
			return 0; 
		return super.getTopFadingEdgeStrength();
	}
	
	@Override
	protected float getBottomFadingEdgeStrength() {
		if (suppressFadingEdge && Build.VERSION.SDK_INT < 11)
			return 0;
		return super.getBottomFadingEdgeStrength();
	}
	
	public boolean isTopReached(){
		return topReached;
	}
	
	/**
	 * Any action other than ACTION_UP or ACTION_CANCEL counts as touching and clears topReached,
	 * including DOWN and MOVE.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
			touching = false;
		} else {
			topReached = false;
			touching = true;
		}
		return super.onTouchEvent(ev);
	}
}
