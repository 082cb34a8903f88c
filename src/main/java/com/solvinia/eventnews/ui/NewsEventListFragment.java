/*
 * Shows a mixed pull-to-refresh list of events and news, ten entries per page, ordered by a key
 * chosen from a dropdown. onResume loads the first page while the list is empty. onRefresh and
 * onLoadMore request pages through NewsEventListResponseHandler, which replaces or extends entries
 * and keeps the id of the last entry as the paging cursor. Tapping an entry opens an event detail,
 * or a news detail for a result. onActivityResult uses that result either to patch the tapped news
 * item's read and like counters in place or to reload the list.
 */
package com.solvinia.eventnews.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.http.HttpResponseHandlerFragment.LOAD_ACTION;
import com.solvinia.common.wediget.PopupWindowFactory;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.eventnews.act.ActEventDetail;
import com.solvinia.eventnews.act.ActNewsDetail;
import com.solvinia.eventnews.adapter.EventNewsListAdapter;
import com.solvinia.eventnews.adapter.NaviDropdownAdapter;
import com.solvinia.eventnews.api.EventNewsRequests;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.opark.PhpOparkNewsEventService.EntryType;
import solvinia.protobuf.opark.PhpOparkNewsEventService.News;
import solvinia.protobuf.opark.PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListResp;
import solvinia.protobuf.opark.PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListResp.Wrapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NewsEventListFragment extends BaseFragment2 implements OnClickListener, OnItemClickListener, PullRefreshListener {

	/**
	 * Request code for news detail screens; onActivityResult acts only on results that carry it.
	 */
	public static final int REQUEST_CODE_DETAIL = 1122;
	private Button confirmButton;
	private PullListView listView;
	private List<String> popupItems = new ArrayList<String>();
	private NaviDropdownAdapter popupAdapter;
	private PopupWindow popupWindow;
	/**
	 * Holds the chosen dropdown position as a string, or empty for the default request; onRefresh
	 * turns position 0 into empty.
	 */
	private String selectedSortKey = "";
	private RelativeLayout topLayout;
	private EventNewsListAdapter adapter;
	private List<Wrapper> entries = new ArrayList<Wrapper>();
	/**
	 * Id of the last entry in the most recent non-empty page, which onLoadMore passes as the
	 * paging cursor; refreshes pass 0 instead.
	 */
	private long lastEntryId = 0l;
	/**
	 * Kept when a news entry opens its detail, so onActivityResult can match the returned result
	 * to that entry by id.
	 */
	private News selectedNews = null;

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_event_news_list;
	}

	@Override
	protected void setUpView(View view) {
		topLayout = (RelativeLayout) view.findViewById(R.id.rl_top);
		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("");
		confirmButton = (Button) view.findViewById(R.id.id_confirm);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText("");
		confirmButton.setOnClickListener(this);
		listView = (PullListView) view.findViewById(R.id.id_listview);
		listView.setPullDownEnabled(true);
		// Loading more stays off until a page with a full ten entries arrives.
		listView.setPullUpEnabled(false);
		listView.setOnRefreshLoadListener(this);
		adapter = new EventNewsListAdapter(entries, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Three dropdown entries, whose positions 0 to 2 become the sort key.
		popupItems.add("");
		popupItems.add("");
		popupItems.add("");
		popupAdapter = new NaviDropdownAdapter(popupItems, getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (ListUtils.isEmpty(entries)) {
			EventNewsRequests.fetchEventsAndNews("", "", 10, 0, new NewsEventListResponseHandler(this,
					LOAD_ACTION.ONREFRESH));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			popupWindow = PopupWindowFactory.createSimpleListPopup(getActivity(), popupAdapter,
					new SortItemClickListener());
			popupWindow.showAsDropDown(topLayout);
		}
	}

	class SortItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (selectedSortKey.equals("")) {
				selectedSortKey = "";
			}
			// Choosing the position that is already selected only closes the popup. Any other
			// position is stored, marked in the adapter and followed by a reload from the first
			// page.
			if (String.valueOf(position).equals(selectedSortKey)) {
				popupWindow.dismiss();
			} else {
				selectedSortKey = String.valueOf(position);
				popupAdapter.setSelectedPosition(position);
				popupAdapter.notifyDataSetChanged();
				popupWindow.dismiss();
				onRefresh();
			}

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!ListUtils.isEmpty(entries)) {
			// The code treats position as one ahead of entries, so position 1 reads index 0.
			Wrapper wrapper = entries.get(position - 1);
			if (wrapper != null) {
				EntryType type = wrapper.getType();
				if (type == EntryType.EVENT) {
					long eventId = wrapper.getEvent().getId();
					Intent eventIntent = new Intent(getActivity(), ActEventDetail.class);
					eventIntent.putExtra("_event_news_id", eventId);
					startActivity(eventIntent);
				} else if (type == EntryType.NEWS) {
					selectedNews = wrapper.getNews();
					long newsId = selectedNews.getId();
					Intent newsIntent = new Intent(getActivity(), ActNewsDetail.class);
					newsIntent.putExtra("_event_news_id", newsId);
					startActivityForResult(newsIntent, REQUEST_CODE_DETAIL);
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// the first dropdown entry is requested with an empty type
		if (selectedSortKey.equals("0")) {
			selectedSortKey = "";
		}
		// A refresh always starts at cursor 0 with page size 10, and the handler clears entries
		// before adding the new page.
		EventNewsRequests.fetchEventsAndNews(selectedSortKey, "", 10, 0, new NewsEventListResponseHandler(this,
				LOAD_ACTION.ONREFRESH));
	}

	@Override
	public void onLoadMore() {
		// Uses the same sort key and lastEntryId, so the next ten entries follow the ones already
		// shown.
		EventNewsRequests.fetchEventsAndNews(selectedSortKey, "", 10, lastEntryId, new NewsEventListResponseHandler(this,
				LOAD_ACTION.LOADERMORE));
	}

	class NewsEventListResponseHandler extends HttpResponseHandlerFragment<NewsEventListFragment> {

		private LOAD_ACTION loadAction;

		/**
		 * Instantiates a new list response handler.
		 * 
		 * @param fragment
		 *            the fragment
		 * @param loadAction
		 *            whether the list is refreshed or extended
		 */
		public NewsEventListResponseHandler(NewsEventListFragment fragment, LOAD_ACTION loadAction) {
			super(fragment);
			this.loadAction = loadAction;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			super.onSuccess(statusCode, headers, response);
			if (response != null) {
				Phpframe.PBPHPFrame pbFrame = FrameHelper.parseFrame(response);
				if (pbFrame != null && pbFrame.getErrorCode() == 0) {
					PBPrkFetchEventsAndNewsListResp fetchEventsAndNewsList = FrameHelper.parseExtensionFrame(response,
							PBPrkFetchEventsAndNewsListResp.class);
					// The server timestamp from the frame is passed to the adapter before any
					// entry is processed, giving the rows a reference time.
					adapter.setReferenceTime(pbFrame.getPhpServerTs());
					if (fetchEventsAndNewsList != null) {
						List<PBPrkFetchEventsAndNewsListResp.Wrapper> list = fetchEventsAndNewsList.getEntriesList();
						// A refresh clears entries even when the new page is empty, so an empty
						// result empties the list; a load-more keeps the existing entries.
						if (loadAction == LOAD_ACTION.ONREFRESH) {
							entries.clear();
						}
						if (!ListUtils.isEmpty(list)) {
							Wrapper lastWrapper = list.get(list.size() - 1);
							if (lastWrapper.getType() == EntryType.EVENT) {
								lastEntryId = lastWrapper.getEvent().getId();
							} else {
								lastEntryId = lastWrapper.getNews().getId();
							}

							// A short page, such as 7 entries, means there is no more data and
							// turns pull-up off, while exactly 10 keeps it on; an empty page
							// leaves the setting unchanged.
							if (list.size() < 10) {
								listView.setPullUpEnabled(false);
							} else {
								listView.setPullUpEnabled(true);
							}
							entries.addAll(list);
						}
						adapter.notifyDataSetChanged();

					}
				} else if (pbFrame != null) {
					showShortToast(pbFrame.getDetail());
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
			super.onFailure(statusCode, headers, errorResponse, e);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Both pull states are ended no matter which action started the request, and the
			// empty-view text depends on whether entries is empty afterwards.
			listView.onRefreshComplete();
			listView.finishLoadMore();
			if (ListUtils.isEmpty(entries)) {
				listView.setNoDataText("");
			} else {
				listView.hideNoData();
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_DETAIL && data != null) {
			// A result with _is_praise counts one more read, and a like also adds one to likes:
			// reads 5 and likes 2 become 6 and 3 after a like, or 6 and 2 without one.
			if (data.hasExtra("_is_praise") && selectedNews != null) {
				boolean isPraised = data.getBooleanExtra("_is_praise", false);
				if (isPraised) {
					updateNewsStats(selectedNews.getId(), selectedNews.getReads() + 1,
							selectedNews.getLikes() + 1);
				} else {
					updateNewsStats(selectedNews.getId(), selectedNews.getReads() + 1,
							selectedNews.getLikes());
				}
			} else if (data.hasExtra("_is_need_update")) {
				boolean updated = data.getBooleanExtra("_is_need_update", false);
				if (updated) {
					onRefresh();
				}
			}
		}
	}

	/** Replaces the list entry of the given news with a copy carrying the new counters. */
	private void updateNewsStats(long newsId, long reads, long likes) {
		// Protobuf messages are immutable, so the matching news is rebuilt from a builder copy
		// with the new counters and placed in a new Wrapper.
		int index = -1;
		Wrapper.Builder wBuilder = null;
		for (int i = 0; i < entries.size(); i++) {
			Wrapper wrapper = entries.get(i);
			// Stops at the first entry whose news id matches; when none matches, entries stays
			// unchanged but the adapter is still notified.
			if (wrapper.getNews() != null && wrapper.getNews().getId() == newsId) {
				index = i;
				News.Builder nBuilder = News.newBuilder(wrapper.getNews());
				nBuilder.setReads(reads);
				nBuilder.setLikes(likes);
				wBuilder = PBPrkFetchEventsAndNewsListResp.Wrapper.newBuilder(wrapper);
				if (nBuilder != null) {
					wBuilder.setNews(nBuilder.build());
				}
				break;
			}
		}
		if (wBuilder != null) {
			// Removing and inserting at the same index keeps the entry in its place in the list.
			entries.remove(index);
			entries.add(index, wBuilder.build());
		}
		adapter.notifyDataSetChanged();
	}

}
