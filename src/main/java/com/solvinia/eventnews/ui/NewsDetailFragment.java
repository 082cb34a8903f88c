/*
 * Shows one news item as a list: a header with title, time, read and like counts, the item's
 * content blocks as rows, and a footer holding a like button. onResume fetches the detail for the
 * id in the intent while no rows are loaded; NewsDetailResponseHandler fills the header and rows,
 * and its onFinish adds the footer. PraiseResponseHandler records a like. The back button reports
 * through _is_praise whether a like happened, so the calling list can update its counters. When
 * the news cannot be loaded, the activity is closed with _is_need_update set.
 */
package com.solvinia.eventnews.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.eventnews.adapter.EventNewsDetailAdapter2;
import com.solvinia.eventnews.api.EventNewsRequests;
import com.solvinia.eventnews.bean.EventNewsDetailBean;
import com.solvinia.eventnews.bean.EventNewsDetailItem;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.opark.PhpOparkNewsEventService.EntryType;
import solvinia.protobuf.opark.PhpOparkNewsEventService.News;
import solvinia.protobuf.opark.PhpOparkNewsEventService.PBPrkFetchEventOrNewsDetailResp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NewsDetailFragment extends BaseFragment2 implements OnClickListener {

	private ListView listView;
	private EventNewsDetailAdapter2 adapter;
	private Button confirmButton;
	/**
	 * Backing list shared with the adapter; it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private List<EventNewsDetailItem> items = new ArrayList<EventNewsDetailItem>();
	private long newsId = 0l;
	/**
	 * Like count taken from the server in bindNews and raised by one locally after a successful
	 * like, so the header updates without a refetch.
	 */
	private long likes = 0l;
	private TextView titleView;
	private TextView timeView;
	private TextView readView;
	private TextView praiseCountView;
	private ImageView praiseButton;
	private View headView;
	private View footView;
	/**
	 * Set only after a successful like request, and returned to the caller when the back button is
	 * pressed.
	 */
	private boolean praised = false;
	private ArrayList<String> imageUrls = new ArrayList<String>();

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_event_news_detail;
	}

	@Override
	protected void setUpView(View view) {
		Intent intent = getActivity().getIntent();
		if (intent != null && intent.hasExtra("_event_news_id")) {
			newsId = intent.getLongExtra("_event_news_id", 0);
		}

		view.findViewById(R.id.id_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result code is RESULT_OK in either case; the caller picks its list update
				// from the _is_praise flag, which is false when no like succeeded.
				Intent data = new Intent();
				data.putExtra("_is_praise", praised);
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			}
		});
		((TextView) view.findViewById(R.id.id_title)).setText("");
		confirmButton = (Button) view.findViewById(R.id.id_confirm);
		confirmButton.setVisibility(View.GONE);
		listView = (ListView) view.findViewById(R.id.id_listview);
		adapter = new EventNewsDetailAdapter2(items, getActivity());
		// The header is added before setAdapter, the order ListView needs for header views on
		// older platform versions.
		initHeadView();
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching only while items is empty stops a return to this fragment from reloading
		// content already shown.
		if (ListUtils.isEmpty(items)) {
			EventNewsRequests.fetchEventDetail(newsId, EntryType.NEWS, new NewsDetailResponseHandler(this));
		}
	}

	@Override
	public void onClick(View v) {
		// praiseButton is null until initFootView runs, so clicks can only reach here after the
		// detail request has finished.
		if (v == praiseButton) {
			EventNewsRequests.likeEntry(newsId, new PraiseResponseHandler(this));
		}
	}

	private void initHeadView() {
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.list_head_view_news_detail, null);
		titleView = (TextView) headView.findViewById(R.id.title);
		timeView = (TextView) headView.findViewById(R.id.time);
		readView = (TextView) headView.findViewById(R.id.read);
		praiseCountView = (TextView) headView.findViewById(R.id.praise);
		listView.addHeaderView(headView);
	}

	/**
	 * Called from the detail handler's onFinish, so the like button appears once the request ends,
	 * whether it succeeded or failed.
	 */
	private void initFootView() {
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.list_foot_view_news_detail, null);
		praiseButton = (ImageView) footView.findViewById(R.id.praise);
		praiseButton.setOnClickListener(this);
		listView.addFooterView(footView);

	}

	private void bindNews(News news) {
		likes = news.getLikes();
		titleView.setText(news.getTitle());
		timeView.setText(news.getCreatedAt());
		readView.setText(String.valueOf(news.getReads()));
		praiseCountView.setText(String.valueOf(likes));
	}

	class NewsDetailResponseHandler extends HttpResponseHandlerFragment<NewsDetailFragment> {

		public NewsDetailResponseHandler(NewsDetailFragment fragment) {
			super(fragment);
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
				// A null frame or a non-zero error code goes to the else branch: the news is
				// treated as missing, a toast is shown and the activity finishes with
				// _is_need_update so the list reloads. A null body skips both branches.
				if (pbFrame != null && pbFrame.getErrorCode() == 0) {
					PBPrkFetchEventOrNewsDetailResp fetchDetail = FrameHelper.parseExtensionFrame(response,
							PBPrkFetchEventOrNewsDetailResp.class);
					if (fetchDetail != null) {
						News news = fetchDetail.getNews();
						if (news != null) {
							bindNews(news);
							String contentData = news.getContentData();
							if (!TextUtils.isEmpty(contentData)) {
								EventNewsDetailBean detailBean = JsonUtil
										.fromJson(contentData, EventNewsDetailBean.class);
								if (detailBean != null) {
									// Both lists are cleared before refilling, so a repeated
									// response does not duplicate rows or images.
									imageUrls.clear();
									items.clear();
									for(EventNewsDetailItem item : detailBean.getContext()){
										// Only MEDIA-PIC items add their value to imageUrls, which
										// the adapter receives separately, but every item,
										// pictures included, still becomes a row. For example,
										// content of text, picture and text gives three rows and
										// one image URL.
										if(item.getType().equals("MEDIA-PIC")){
											imageUrls.add(item.getValue());
										}
									}
									adapter.setImageUris(imageUrls);
									items.addAll(detailBean.getContext());
									adapter.notifyDataSetChanged();
								}
							}
						}

					}
				} else {
					showShortToast("\u5f53\u524d\u8d44\u8baf\u4e0d\u5b58\u5728");
					Intent intent = new Intent();
					intent.putExtra("_is_need_update", true);
					finishActivity(intent);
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
			initFootView();
		}

	}

	class PraiseResponseHandler extends HttpResponseHandlerFragment<NewsDetailFragment> {

		/**
		 * Instantiates a new praise response handler.
		 * 
		 * @param fragment
		 *            the fragment
		 */
		public PraiseResponseHandler(NewsDetailFragment fragment) {
			super(fragment);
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
					showShortToast("");
					praised = true;
					// Counts the like locally instead of refetching: with 4 likes from the server,
					// the header now shows 5.
					likes = likes + 1;
					praiseCountView.setText(String.valueOf(likes));
					praiseButton.setImageResource(R.drawable.bg_has_praise);
					// Disabling the button stops a second like request from this screen.
					praiseButton.setClickable(false);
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
		}

	}

}
