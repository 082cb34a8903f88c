/*
 * Adds a TimelineHeader to the pull list at construction and forwards pull-down refresh and
 * pull-up load-more to two listeners set separately. Several setters are aliases for the same
 * switch: three of them drive pull-up and two drive pull-down. stopRefresh and stopLoadMore end
 * each state.
 */
package com.solvinia.circle.ui.widget.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;

import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

/**
 * The circle's timeline list: a pull list with the user's header (cover, avatar, name, unread
 * badge) on top, pull-down refresh and load-more at the foot.
 */
public class TimelineListView extends PullListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * Created once; getHeader and getHeaderView both return this same header.
	 */
	private final TimelineHeader header;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	public TimelineListView(Context context) {
		this(context, null);
	}

	public TimelineListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TimelineHeader(context);
		addHeaderView(header);
		setOnRefreshLoadListener(new PullRefreshListener() {
			@Override
			public void onRefresh() {
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}

			@Override
			public void onLoadMore() {
				if (loadMoreListener != null) {
					loadMoreListener.onLoadMore();
				}
			}
		});
	}

	public TimelineHeader getHeader() {
		return header;
	}

	public TimelineHeader getHeaderView() {
		return header;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/**
	 * This and setRefreshEnabled both toggle pull-down.
	 */
	public void setPullRefreshEnabled(boolean enabled) {
		setPullDownEnabled(enabled);
	}

	public void setRefreshEnabled(boolean enabled) {
		setPullDownEnabled(enabled);
	}

	/**
	 * This, setLoadMoreEnabled and setFooterEnabled all toggle pull-up.
	 */
	public void setPullLoadEnabled(boolean enabled) {
		setPullUpEnabled(enabled);
	}

	public void setLoadMoreEnabled(boolean enabled) {
		setPullUpEnabled(enabled);
	}

	public void setFooterEnabled(boolean enabled) {
		setPullUpEnabled(enabled);
	}

	public void stopRefresh() {
		onRefreshComplete();
	}

	public void stopLoadMore() {
		finishLoadMore();
	}
}
