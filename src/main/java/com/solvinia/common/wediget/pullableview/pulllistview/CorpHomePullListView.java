/*
 * Adds pull-up-to-load-more to a ListView. A footer row is added once, just before the adapter.
 * Vertical drags at the end of the list stretch that footer. Releasing it past the threshold, or
 * clicking it, calls the load-more listener. The view registers itself as its own scroll listener,
 * so onScroll can record the total row count that onTouchEvent uses to tell when the footer row is
 * on screen; it also forwards scroll events to whatever listener was given to setOnScrollListener.
 * A Scroller shrinks the footer back through computeScroll. Callers turn pulling on with
 * setPullUpEnabled and call finishLoadMore once a load ends.
 */
package com.solvinia.common.wediget.pullableview.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.ViewClickListener;
import com.solvinia.common.wediget.pullableview.headerfooter.PullListViewFooter;

public class CorpHomePullListView extends ListView implements
		AbsListView.OnScrollListener {
	private Scroller scroller;
	private OnScrollListener scrollListener;
	private PullRefreshListener loadMoreListener;

	/**
	 * -1 means no gesture is being tracked, so onTouchEvent takes the next event's raw Y as the
	 * starting point.
	 */
	private float lastRawY = -1;

	private PullListViewFooter footer;
	private boolean pullUpEnabled;
	/**
	 * Finger travel is divided by this, so 36 px of drag stretches the footer by 20 px.
	 */
	private static final float PULL_RATIO = 1.8f; // pull ratio
	/**
	 * The footer must be stretched beyond this many pixels for a release to start loading.
	 */
	private static final int PULL_THRESHOLD = 50; // pull threshold
	private static final int SCROLL_DURATION = 400; // scroll back duration

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	private boolean loading; // is loading more.
	private boolean footerAdded = false; // footer is added only once.

	/**
	 * Total row count from the last onScroll, footer included; a last visible position of
	 * lastTotalCount - 1 means the footer row is showing.
	 */
	private int lastTotalCount;
	/**
	 * Set non-zero by springBackFooter so that computeScroll copies the scroller's Y into the
	 * footer height.
	 */
	private int footerScrolling;

	public CorpHomePullListView(Context context) {
		super(context);
		initView(context);
	}

	public CorpHomePullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CorpHomePullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Registers with ListView directly, bypassing the override below that only stores the
		// caller's listener, so scroll events reach this class first.
		super.setOnScrollListener(this);
		footer = new PullListViewFooter(context);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added before the adapter so the list wraps both together; the flag stops
		// repeated setAdapter calls from adding it again.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Disabling hides the footer and drops its click handler. Enabling clears the loading flag,
	 * shows the footer in its normal state, and makes a click start loading, the same as a pull.
	 */
	public void setPullUpEnabled(boolean enabled) {
		pullUpEnabled = enabled;
		if (!pullUpEnabled) {
			footer.hide();
			footer.setOnClickListener(null);
		} else {
			loading = false;
			footer.show();
			footer.setState(STATE_NORMAL);
			footer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * Call this after the load started through onLoadMore ends; it does nothing unless a load is
	 * running.
	 */
	public void finishLoadMore() {
		if (loading) {
			loading = false;
			footer.setState(STATE_NORMAL);
		}
	}

	@Deprecated
	public void setLegacyHint(final String hint) {
	}

	/**
	 * Only scroll listeners that also implement ViewClickListener are called, once per animation
	 * frame from computeScroll.
	 */
	private void notifyScrollListener() {
		if (scrollListener instanceof ViewClickListener) {
			((ViewClickListener) scrollListener).onViewClick(this);
		}
	}

	private void moveFooter(float deltaY) {
		// Example: a height of 40 plus a delta of 15 gives 55, which passes 50 and shows the ready
		// state. The state stays frozen while loading, but the height always changes.
		int threshold = footer.getPullHeight() + (int) deltaY;
		if (pullUpEnabled && !loading) {
			if (threshold > PULL_THRESHOLD) {
				footer.setState(STATE_READY);
			} else {
				footer.setState(STATE_NORMAL);
			}
		}
		footer.setPullHeight(threshold);
	}

	private void springBackFooter() {
		int threshold = footer.getPullHeight();
		if (threshold > 0) {
			footerScrolling = STATE_READY;
			// Animates the height from its current value down to 0 over 400 ms; computeScroll
			// applies each step.
			scroller.startScroll(0, threshold, 0, -threshold, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		loading = true;
		footer.setState(STATE_REFRESHING);
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// After a gesture ends, the first event of the next one starts from its own Y, so the
		// first delta is not a jump.
		if (lastRawY == -1) {
			lastRawY = event.getRawY();
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastRawY = event.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:
			// Negative when the finger moves up. With the footer row visible, an upward move or
			// any move on an already stretched footer resizes it, so a downward move shrinks it.
			// Example: moving up 36 px passes 20.
			final float curMoveDeltaY = event.getRawY() - lastRawY;
			lastRawY = event.getRawY();

			if (pullUpEnabled && getLastVisiblePosition() == lastTotalCount - 1
					&& (footer.getPullHeight() > 0 || curMoveDeltaY < 0)) {
				moveFooter(-curMoveDeltaY / PULL_RATIO);
			}
			break;

		default:
			// Up, cancel and every other action end the gesture. If the footer is stretched past
			// 50 px and no load is running, loading starts, and then the footer springs back.
			lastRawY = -1; // reset
			if (getLastVisiblePosition() == lastTotalCount - 1) {
				if (pullUpEnabled && footer.getPullHeight() > PULL_THRESHOLD && !loading) {
					startLoadMore();
				}
				springBackFooter();
			}
			break;
		}
		// The list still handles every event itself, so normal scrolling goes on alongside the
		// stretch.
		return super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		// True while the spring-back runs; postInvalidate asks for another frame, so this repeats
		// until the scroller finishes.
		if (scroller.computeScrollOffset()) {
			if (footerScrolling != STATE_NORMAL) {
				footer.setPullHeight(scroller.getCurrY());
			}
			postInvalidate();
			notifyScrollListener();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stores the caller's listener; ListView keeps reporting to this class, which
		// forwards the events.
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastTotalCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public void setOnLoadMoreListener(PullRefreshListener loadListener) {
		this.loadMoreListener = loadListener;
	}

	private float lastX;
	private float lastY;
	private float deltaYSum;
	private float deltaXSum;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The totals restart with each new gesture.
			deltaXSum = deltaYSum = 0f;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float x = ev.getX();
			final float y = ev.getY();
			final float dx = x - lastX;
			final float dy = y - lastY;

			// Absolute distances add up. Example: moves of (10, 4) then (-6, 3) give 16 horizontal
			// against 7 vertical, so the list stops intercepting.
			deltaXSum += Math.abs(dx);
			deltaYSum += Math.abs(dy);

			lastX = x;
			lastY = y;
			// mostly horizontal gestures are left to the children
			if (deltaXSum > deltaYSum) {
				return false;
			}
			break;

		default:
			break;
		}

		// Otherwise ListView decides, as it does for down and for all other actions.
		return super.onInterceptTouchEvent(ev);
	}
}
