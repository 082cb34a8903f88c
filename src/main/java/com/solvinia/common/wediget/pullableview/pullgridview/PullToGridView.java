/*
 * On release, fires onRefresh when a drag began at the top, or reached it, and moved down more
 * than 60 dp. Scroll callbacks fire onLoadMore once the last item is visible and the grid holds
 * more items than it shows. The refreshing and loading flags block repeat calls until stopRefresh
 * or stopLoadMore clears them. A refresh in progress also blocks load more.
 */
package com.solvinia.common.wediget.pullableview.pullgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * A grid that asks its listener to refresh when pulled down from the top, and to load more when
 * scrolled to its last row. Each request waits for stopRefresh / stopLoadMore before another.
 */
public class PullToGridView extends GridView implements AbsListView.OnScrollListener {

	public interface GridRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	private GridRefreshListener listener;
	private boolean refreshEnabled = true;
	/**
	 * False by default, so load more must be switched on with setPullLoadEnabled.
	 */
	private boolean loadEnabled;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 means no drag is being counted from the top.
	 */
	private float downY = -1;
	/**
	 * 60 dp in pixels. With density 2 that is 120 px.
	 */
	private final int pullThreshold;

	public PullToGridView(Context context) {
		this(context, null);
	}

	public PullToGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		setOnScrollListener(this);
	}

	public void setRefreshListener(GridRefreshListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		loadEnabled = enabled;
	}

	public void stopRefresh() {
		refreshing = false;
	}

	public void stopLoadMore() {
		loading = false;
	}

	private boolean atTop() {
		// The first item is at position 0 and not scrolled above the top padding. An empty grid
		// counts as at the top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The start is recorded only if the grid is already at its top.
			downY = atTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began mid-list starts counting from the point where the grid reaches its
			// top.
			if (downY < 0 && atTop()) {
				downY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// With a 120 px threshold, a drag from y=100 released at y=230 moves 130 and fires.
			// Released at y=200 it does not.
			if (downY >= 0 && event.getY() - downY > pullThreshold && refreshEnabled && !refreshing
					&& listener != null) {
				refreshing = true;
				listener.onRefresh();
			}
			downY = -1;
			break;
		default:
			// Cancel and any other action drop the drag, so the next gesture starts fresh.
			downY = -1;
			break;
		}
		// Every event still goes to GridView, so normal scrolling keeps working.
		return super.onTouchEvent(event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (loadEnabled && !loading && !refreshing && listener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount && visibleItemCount < totalItemCount) {
			loading = true;
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
