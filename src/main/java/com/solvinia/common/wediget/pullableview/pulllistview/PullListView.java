/*
 * Adds pull-down-to-refresh to a ListView through a replaceable header, and pull-up-to-load-more
 * through a footer; onTouchEvent stretches both, and both call one PullRefreshListener. The header
 * and footer share a single Scroller, and scrollTarget records which of them computeScroll resizes
 * while it springs back. When both ends qualify, a drag goes to the header first. After onRefresh
 * or onLoadMore, the caller must call onRefreshComplete or finishLoadMore to release the header or
 * the footer. A no-data view can be attached as an extra header; it is removed when a refresh
 * starts.
 */
package com.solvinia.common.wediget.pullableview.pulllistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.ViewClickListener;
import com.solvinia.common.wediget.pullableview.headerfooter.CircleRefreshingHeader;
import com.solvinia.common.wediget.pullableview.headerfooter.PullListHeader;
import com.solvinia.common.wediget.pullableview.headerfooter.PullListViewFooter;

public class PullListView extends ListView implements AbsListView.OnScrollListener {

	private float lastRawY = -1; // last y

	private Scroller scroller; // used for scroll back
	private OnScrollListener scrollListener; // user's scroll listener

	// the interface to trigger refresh and load more
	private PullRefreshListener loadListener;

	// --header related
	private PullListHeader header; // header view content
	/**
	 * Cleared when a refresh starts and set back to true by onRefreshComplete, so a second refresh
	 * can't start in between.
	 */
	private boolean pullDownEnabled = true;

	// --footer related
	private PullListViewFooter footer;
	private boolean pullUpEnabled;

	// -- no data header view
	private View noDataView;
	private TextView noDataText;
	private View noDataButton;

	/**
	 * The two values of scrollTarget.
	 */
	private static final int HEADER_TARGET = 0, FOOTER_TARGET = 1;

	private static final float PULL_RATIO = 1.8f; // pull ratio
	private static final int PULL_THRESHOLD = 50; // pull threshold
	private static final int SCROLL_DURATION = 400; // scroll back duration

	// the three states of the footer
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	/**
	 * True from a release past the refresh height until onRefreshComplete; while true,
	 * springBackHeader settles at the refresh height instead of 0.
	 */
	public boolean refreshing; // is refreashing.
	private boolean loading; // is loading more.
	private boolean footerAdded; // footer is added only once.

	boolean gestureFinished = false;

	/**
	 * Row count from onScroll, footer included; the footer row is visible when the last visible
	 * position equals this minus one.
	 */
	private int lastTotalCount;
	/**
	 * Starts as HEADER_TARGET (0); each spring-back sets it before starting the scroller.
	 */
	private int scrollTarget;

	public PullListView(Context context) {
		super(context);
		initView(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);

		// Built once, and attached to the list only by the showNoData methods.
		noDataView = LayoutInflater.from(context).inflate(
				R.layout.common_view_no_data_indicator, null);
		noDataText = (TextView) noDataView.findViewById(R.id.no_data_indicator);
		noDataButton = noDataView.findViewById(R.id.btn_go);

		// The default header is added first so it is the top row; setRefreshHeader can swap it
		// out.
		header = new CircleRefreshingHeader(context);
		addHeaderView(header.getHeaderView());

		footer = new PullListViewFooter(context);
	}

	/**
	 * Only the view leaves the list; the header field is kept.
	 */
	public void removeRefreshHeader() {
		this.removeHeaderView(header.getHeaderView());
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	/**
	 * onRefreshComplete sets this back to true after every refresh.
	 */
	public void setPullDownEnabled(boolean enabled) {
		pullDownEnabled = enabled;

		if (header != null) {
			header.setRefreshEnabled(pullDownEnabled);
		}
	}

	public void setPullUpEnabled(boolean enabled) {
		pullUpEnabled = enabled;
		if (!pullUpEnabled) {
			footer.hide();
			footer.setOnClickListener(null);
		} else {
			loading = false;
			footer.show();
			footer.setState(STATE_NORMAL);
			// both "pull up" and "click" will invoke load more.
			footer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The check stops a click during a running load from starting another.
					if (!loading) {
						startLoadMore();
					}
				}
			});
		}
	}

	/**
	 * Does nothing unless a refresh is running. Since refreshing is cleared first, the spring-back
	 * goes to 0.
	 */
	public void onRefreshComplete() {
		if (refreshing) {
			refreshing = false;
			pullDownEnabled = true;

			if (header != null) {
				header.setState(PullListHeader.State.STATE_REFRESH_COMPLETE);
				springBackHeader();
			}
		}
	}

	public void finishLoadMore() {
		if (loading) {
			loading = false;
			footer.setState(STATE_NORMAL);
		}
	}

	@Deprecated
	public void setLegacyHint(final String hint) {
	}

	private void notifyScrollListener() {
		if (scrollListener instanceof ViewClickListener) {
			((ViewClickListener) scrollListener).onViewClick(this);
		}
	}

	private void moveHeader(float deltaY) {
		if (header != null) {
			// Example: a height of 100 plus a delta of 20 gives 120. The state shows ready only
			// above the header's refresh height, and stays unchanged while refreshing or while
			// pull-down is off.
			int threshold = (int) deltaY + header.getPullHeight();
			header.setPullHeight(threshold);

			if (pullDownEnabled && !refreshing) {
				if (header.getPullHeight() > header.getRefreshHeight()) {
					header.setState(PullListHeader.State.STATE_READY_TO_REFRESH);
				} else {
					header.setState(PullListHeader.State.STATE_NORMAL);
				}
			}
		}
		// Keeps the list on its first row while the header stretches.
		setSelection(0);
	}

	// scroll back
	private void springBackHeader() {
		if (header != null) {
			int threshold = header.getPullHeight();
			// No animation runs when the header is closed, or when it is refreshing and already at
			// or below the refresh height. Example with a refresh height of 120: pulled to 200
			// while refreshing, it goes from 200 to 120; not refreshing, it goes from 200 to 0.
			if (threshold != 0
					&& (!refreshing || threshold > header.getRefreshHeight())) {
				int finalHeight = refreshing && threshold > header.getRefreshHeight() ? header.getRefreshHeight() : 0;
				scrollTarget = HEADER_TARGET;
				scroller.startScroll(0, threshold, 0, finalHeight - threshold,
						SCROLL_DURATION);
				invalidate();
			}
		}
	}

	private void moveFooter(float deltaY) {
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
			// The header is settling on the shared scroller; collapse the footer directly.
			if (scrollTarget == HEADER_TARGET && !scroller.isFinished()) {
				footer.setPullHeight(0);
				return;
			}
			// Claims the scroller, so computeScroll now resizes the footer.
			scrollTarget = FOOTER_TARGET;
			scroller.startScroll(0, threshold, 0, -threshold, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		loading = true;
		footer.setState(STATE_REFRESHING);
		if (loadListener != null) {
			loadListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (lastRawY == -1) {
			lastRawY = event.getRawY();
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastRawY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Negative when the finger moves up; deltas are divided by 1.8, so 36 px of travel
			// moves the header or footer 20 px.
			final float curMoveDeltaY = event.getRawY() - lastRawY;
			lastRawY = event.getRawY();

			// The header branch wins at the top: a downward move, or any move while the header is
			// stretched, resizes it. On a short list that shows both ends, an upward move with the
			// header closed falls through to the footer.
			if (getFirstVisiblePosition() == 0
					&& header != null
					&& (header.getPullHeight() > 0 || curMoveDeltaY > 0)) {
				moveHeader(curMoveDeltaY / PULL_RATIO);

				// The header hears its new height, and a ViewClickListener scroll listener is told
				// on each move.
				header.onPullHeightChanged(header.getPullHeight());
				notifyScrollListener();

			} else if (pullUpEnabled
					&& getLastVisiblePosition() == lastTotalCount - 1
					&& (footer.getPullHeight() > 0 || curMoveDeltaY < 0)) {
				moveFooter(-curMoveDeltaY / PULL_RATIO);
			}

			break;
		default:
			// Up, cancel and any other action end the gesture and settle both ends.
			lastRawY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// A release above the refresh height starts a refresh: pull-down stays blocked
				// until onRefreshComplete, and, only when a listener is set, the no-data view is
				// removed and onRefresh is called.
				if (pullDownEnabled && header != null
						&& header.getPullHeight() > header.getRefreshHeight()) {
					refreshing = true;
					pullDownEnabled = false;
					header.setState(PullListHeader.State.STATE_REFRESH_ING);
					if (loadListener != null) {
						hideNoData();
						loadListener.onRefresh();
					}
				}
				springBackHeader();
			}

			// With the footer row visible, a release past 50 px starts a load if none is running;
			// the footer then springs back, or snaps shut if the header is still animating.
			if (getLastVisiblePosition() == lastTotalCount - 1) {
				if (pullUpEnabled && footer.getPullHeight() > PULL_THRESHOLD && !loading) {
					startLoadMore();
				}
				springBackFooter();
			}
			gestureFinished = false;
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// scrollTarget chooses which view takes the scroller's current Y as its height.
			if (scrollTarget == HEADER_TARGET) {
				if (header != null) {
					header.setPullHeight(scroller.getCurrY());
				}
			} else {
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
		// forwards each event.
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

	private float lastX;
	private float lastY;
	private float deltaYSum;
	private float deltaXSum;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Sums of absolute movement restart with each gesture.
			deltaXSum = deltaYSum = 0f;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float x = ev.getX();
			final float y = ev.getY();
			final float dx = x - lastX;
			final float dy = y - lastY;

			// Example: steps of (10, 4) then (-6, 3) give 16 horizontal against 7 vertical, so the
			// list declines to intercept.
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

		return super.onInterceptTouchEvent(ev);
	}

	public void setOnRefreshLoadListener(PullRefreshListener loadListener) {
		this.loadListener = loadListener;
	}

	public void setRefreshHeader(final PullListHeader header) {
		// initView always sets a header, so removal has a target. The new header is appended after
		// any other header views, such as a no-data view that is showing.
		this.removeHeaderView(this.header.getHeaderView());
		this.header = header;
		this.addHeaderView(header.getHeaderView());
	}

	public void setNoDataText(String text) {
		// Same as showNoData with no listener, so taps on the view do nothing.
		showNoData(text, null);
	}

	public void showNoData(String text, final NoDataClickListener listener) {
		// Removing it first keeps the view attached only once and moves it after the other
		// headers.
		this.removeHeaderView(noDataView);
		noDataButton.setVisibility(View.GONE);

		// Null or empty text clears the label.
		if (!TextUtils.isEmpty(text)) {
			noDataText.setText(text);
		} else {
			noDataText.setText("");
		}
		noDataView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onNoDataClicked();
				}
			}
		});
		this.addHeaderView(noDataView);
	}

	public void showNoDataWithButton(String text,
			final NoDataClickListener listener) {
		this.removeHeaderView(noDataView);

		// The button is made visible only with non-empty text; otherwise its visibility is left
		// unchanged.
		if (!TextUtils.isEmpty(text)) {
			noDataText.setText(text);
			noDataButton.setVisibility(View.VISIBLE);
		} else {
			noDataText.setText("");
		}
		noDataView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onNoDataClicked();
				}
			}
		});
		this.addHeaderView(noDataView);
	}

	/**
	 * onTouchEvent also calls this when a refresh starts.
	 */
	public void hideNoData() {
		if (noDataView != null) {
			this.removeHeaderView(noDataView);
		}
	}

	/**
	 * Receives taps on the no-data view.
	 */
	public interface NoDataClickListener {
		void onNoDataClicked();
	}

}
