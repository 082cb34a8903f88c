/*
 * Centres a ring, a small spinner and a hint text in the base header's body. setState shows the
 * spinner instead of the ring while refreshing and picks a hint for the state. onPullHeightChanged
 * turns the pull height into a ring percentage of the refresh height.
 */
package com.solvinia.common.wediget.pullableview.headerfooter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvinia.common.wediget.CircleProgress;

/**
 * Pull header with a ring that fills as the list is pulled toward the refresh height, and a
 * spinner while refreshing.
 */
public class CircleRefreshingHeader extends PullListHeader {
	private final CircleProgress ring;
	private final ProgressBar spinner;
	private final TextView hintView;

	public CircleRefreshingHeader(Context context) {
		super(context);
		body.setGravity(Gravity.CENTER);
		// 24 dp in pixels, used as the ring's square size.
		int size = (int) (24 * context.getResources().getDisplayMetrics().density);
		ring = new CircleProgress(context);
		spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		hintView = new TextView(context);
		body.addView(ring, new LayoutParams(size, size));
		body.addView(spinner);
		body.addView(hintView);
		// Applies the normal state at once, so the spinner starts hidden and a hint is set.
		setState(State.STATE_NORMAL);
	}

	@Override
	public void setState(State state) {
		boolean refreshing = state == State.STATE_REFRESH_ING;
		spinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		ring.setVisibility(refreshing ? View.GONE : View.VISIBLE);
		// With refresh off the hint is cleared, but the ring and spinner still switch by state.
		if (!isRefreshEnabled()) {
			hintView.setText("");
		} else if (refreshing) {
			hintView.setText("正在刷新...");
		} else if (state == State.STATE_READY_TO_REFRESH) {
			hintView.setText("松开刷新");
		} else if (state == State.STATE_REFRESH_COMPLETE) {
			hintView.setText("刷新完成");
		} else {
			hintView.setText("下拉刷新");
		}
	}

	@Override
	public void onPullHeightChanged(int pullHeight) {
		// Integer percentage of the refresh height, capped at 100. With a refresh height of 120
		// px, a pull of 60 gives 50, and a pull of 180 gives 150, which is capped to 100.
		ring.setProgress(Math.min(100, pullHeight * 100 / getRefreshHeight()));
	}
}
