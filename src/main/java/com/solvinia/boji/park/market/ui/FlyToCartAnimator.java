/*
 * Plays a fly-to-target effect. A view is laid over the activity's window at the source view's
 * position and size, then shrunk and moved toward a target icon at the same time.
 * createOverlayLayer adds a full-window transparent LinearLayout to the decor view so the moving
 * view can cross any part of the layout. The placement helper puts a view into that layer using
 * margins equal to window coordinates. When the translation ends, the layer's children are
 * removed.
 */
package com.solvinia.boji.park.market.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.solvinia.android.util.AppContext;
import com.solvinia.common.util.DensityUtil;

/**
 * 动画类：（1）缩小(2）位移.
 */
public class FlyToCartAnimator
{
	/**
	 * Length in milliseconds used by both the scale and the translation, so the two end together.
	 */
	private static int ANIMATION_DURATION = 500;
	
    private static ViewGroup createOverlayLayer(Activity activity)
    {
    	// 整个Activity显示的窗口称之为DecorView
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout overlayParent = new LinearLayout(activity);
        overlayParent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlayParent.setBackgroundResource(android.R.color.transparent);
        // Adding the layer to the decor view puts it above all the activity's content. Window
        // coordinates from getLocationInWindow can then be used directly as margins inside it.
        decorView.addView(overlayParent);
        return overlayParent;
    }

    private static View placeViewAt(ViewGroup parent, View view, final int[] location)
    {
        final int originalLeft = location[0];
        final int originalTop = location[1];
        parent.addView(view);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = originalLeft;
        params.topMargin = originalTop;
        params.width = DensityUtil.dipToPx(80f, AppContext.getContext());
        params.height = params.width;
        view.setLayoutParams(params);
        return view;
    }
    
    /**
     * Places the view using leftMargin and topMargin taken from a window location pair, with an
     * explicit pixel size. This relies on the parent being a LinearLayout that starts at the
     * window's top-left corner, as the overlay does.
     */
    private static View placeViewAtWithSize(ViewGroup parent, View view, final int[] location, int width, int height)
    {
        final int originalLeft = location[0];
        final int originalTop = location[1];
        parent.addView(view);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = originalLeft;
        params.topMargin = originalTop;
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
        return view;
    }

    /**
     * 播放动画
     * @param flyingView			 要飘的View
     * @param sourceView 	 开始View
     * @param targetIcon	 终止的View（图标）
     */
    public static void playFlyToCartAnimation(Activity activity, View flyingView, View sourceView,
    		ImageView targetIcon, TextView targetBadgeView , int count)
	{
    	final ViewGroup overlay = createOverlayLayer(activity);  //创建覆盖层

		// Scales from full size to a tenth on both axes, with the pivot at 10% of the view's own
		// width and height, so the shrunk view stays near its top-left corner while it travels.
		Animation scale = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF,
		        0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
		scale.setDuration(ANIMATION_DURATION);
		scale.setFillAfter(true);
		
		int[] sourceLocation = new int[2];
		sourceView.getLocationInWindow(sourceLocation);
		

		//如果flyingView还有父节点，则清空其父节点
		if (flyingView.getParent() != null) {
			((ViewGroup) flyingView.getParent()).removeAllViews();
		}

		// A view can have only one parent, so it was first detached by clearing every child of its
		// previous parent. It then takes the source view's width and height at the source's window
		// location.
		View efView = placeViewAtWithSize(overlay, flyingView, sourceLocation, sourceView.getWidth(), sourceView.getHeight());
		
		int[] targetLocation = new int[2];
		targetIcon.getLocationInWindow(targetLocation);
		
		// Offsets are target minus source in window pixels. For example, a source at (40, 900) and
		// an icon at (600, 80) give a move of (560, -820).
		int toOffX = targetLocation[0] - sourceLocation[0];
		int toOffY = targetLocation[1] - sourceLocation[1];
		
		Animation trans = new TranslateAnimation(0, toOffX, 0, toOffY);
		trans.setDuration(ANIMATION_DURATION);
		scale.setFillAfter(true);
		
        // Passing false lets each child keep its own interpolator. Both children run in parallel
        // for the same duration, and fill-after holds the shrunk, moved view in its end state
        // until it is removed.
        final AnimationSet finalAnimation = new AnimationSet(false);
        finalAnimation.setFillAfter(true);
        finalAnimation.addAnimation(scale);
        finalAnimation.addAnimation(trans);
        
        efView.startAnimation(finalAnimation);
        
        trans.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Takes the moving view off the overlay once the translation finishes.
				overlay.removeAllViews();	//去除动画中的View
			}
        });
	}
}
