/*
 * Lists the items of one event, fetched page by page with BiddingApi.fetchQiDis, with pull-down
 * refresh and pull-up loading. The event id, title and service phone come from the launching
 * intent. onResume fetches the first page only when the list is empty. BiddingListHandler then
 * replaces the list on refresh or appends to it without duplicates on load more, advances page and
 * enables pull-up while pages remain. A result carrying need_finish set to true closes the host
 * activity.
 */
package com.solvinia.bidding.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.bidding.api.BiddingApi;
import com.solvinia.bidding.protocol.PayloadUtils;
import com.solvinia.bidding.ui.adapter.BiddingListAdapter;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

import pb.bidding.Bidding;

import pb_global.Global;

public class PwdBiddingListFragment extends BaseFragment2 implements PullRefreshListener {
	private PullListView listView;
	private BiddingListAdapter adapter;
	/**
	 * Page to request next, starting at 1. It is reset to 1 on refresh and advanced by the handler
	 * after a successful response when more pages remain.
	 */
	private int page = 1;
	private int pageSize = 10;
	private ImageView confirmIcon;

	private String servicePhone = "";
	
	/**
	 * Stays 0 when the intent lacks the extra; every fetch sends this value.
	 */
	private int eventId=0;
	private String eventTitle="";

	@Override
	protected int getInflateLayout() {
		return R.layout.bidding_frag_list_layout;
	}

	@Override
	protected void setUpView(View view) {
		if (getActivity().getIntent() != null) {
			Intent intent = getActivity().getIntent();
			if (intent.hasExtra("eventId")) {
				eventId = intent.getIntExtra("eventId", 0);
			}
			if (intent.hasExtra("eventTitle")) {
				eventTitle = intent.getStringExtra("eventTitle");
			}
			if (intent.hasExtra("_bidding_service_phone")) {
				servicePhone = intent.getStringExtra("_bidding_service_phone");
			}
		}
		setBackButton(view.findViewById(R.id.id_back));
		confirmIcon = (ImageView) view.findViewById(R.id.id_confirm);
		confirmIcon.setVisibility(View.GONE);
		// Uses the event title when one was passed, else a fixed title.
		if(!TextUtils.isEmpty(eventTitle)){
			((TextView) view.findViewById(R.id.id_title)).setText(eventTitle);
		}else{
			((TextView) view.findViewById(R.id.id_title)).setText("夺宝");
		}
		
		listView = (PullListView) view.findViewById(R.id.id_listview);
		// Pull-up stays off until a response shows there are more pages.
		listView.setPullUpEnabled(false);
		adapter = new BiddingListAdapter(new ArrayList<Bidding.PBQiDi>(), getActivity());		
		adapter.setServicePhone(servicePhone);
		listView.setOnRefreshLoadListener(this);

		listView.setPullUpEnabled(false);
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty list means a first visit or an earlier empty result, so page 1 is fetched.
		// Otherwise nothing is refetched. A positive offset only rebases the adapter's server time
		// to now minus the offset: with an offset of 5000 ms and a current time of 1,000,000 ms,
		// the server time becomes 995,000.
		if (ListUtils.isEmpty(adapter.getmData())) {
			page = 1;
			BiddingApi.fetchQiDis(null, page,pageSize, false,eventId, new BiddingListHandler(this,HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
		} else {
			if (adapter.getTimeOffset() > 0) {
				adapter.setServerTime(System.currentTimeMillis() - adapter.getTimeOffset());
				adapter.notifyDataSetChanged();
			}
		}
	}

	class BiddingListHandler extends HttpResponseHandlerFragment<PwdBiddingListFragment> {
		/**
		 * Chooses between replacing the list (ONREFRESH) and appending to it (LOADERMORE).
		 */
		private LOAD_ACTION loadAction;
		private Dialog progressDialog;

		public BiddingListHandler(PwdBiddingListFragment fragment, LOAD_ACTION loadAction) {
			super(fragment);
			this.loadAction = loadAction;
		}

		@Override
		public void onStart() {
			super.onStart();
			// The blocking dialog appears only when the list is empty; reloads of a filled list
			// rely on the list view's own indicators.
			if (adapter.getmData().size() == 0) {
				progressDialog = showProgressDialog("正在加载信息", progressDialog);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				Global.Payload payload = PayloadUtils.parsePayload(responseBody);
				if (payload != null) {
					Logger.e("TW", "payload:" + payload.toString());
					if (payload.getHead() != null) {
						// A positive header timestamp becomes the adapter's server time; zero or
						// less keeps the previous value.
						long timeText = payload.getHead().getTimestamp();
						if (timeText > 0) {
							adapter.setServerTime(timeText);
						}
					}
					if (payload.getExtentionData() != null) {
						Bidding.PBRespFetchQiDis resp = PayloadUtils.parseMessage(payload.getExtentionData(), Bidding.PBRespFetchQiDis.class);
						if (resp != null) {
							if (loadAction == LOAD_ACTION.ONREFRESH) {
								adapter.updateData(resp.getQidisList());
							} else {
								// The response list is copied into an ArrayList so entries can be
								// removed through the iterator.
								List<Bidding.PBQiDi> pbQidis = new ArrayList<Bidding.PBQiDi>();
								pbQidis.addAll(resp.getQidisList());
								// 去除已在列表中的重复项
								Iterator<Bidding.PBQiDi> it = pbQidis.iterator();
								// Each incoming item is compared by id with every loaded item and
								// dropped on a match. For example, with ids 1–10 loaded and a page
								// of ids 10–19, id 10 is removed and nine items are appended.
								while (it.hasNext()) {
									Bidding.PBQiDi qidi = it.next();
									if (qidi != null) {
										for (int i = 0; i < adapter.getmData().size(); i++) {
											Bidding.PBQiDi singleBiddingBean = adapter.getItem(i);
											if (singleBiddingBean.getId() == qidi.getId()) {
												it.remove();
												break;
											}
										}
									}
								}
								adapter.loadData(pbQidis);
							}

							// Example with pages = 3: after page 1, page becomes 2 and pull-up is
							// enabled. After page 2, page becomes 3. After page 3, page stays 3
							// and pull-up turns off.
							if (page < resp.getPages()) {
								page++;
								listView.setPullUpEnabled(true);
							} else { // 全部载入完成
								listView.setPullUpEnabled(false);
							}							
							// The fixed message appears only when the event code is "1" and its
							// msg is non-empty; msg itself is not shown.
							if(resp.getEvent()!=null){
								Bidding.PBEvent event=resp.getEvent();
								//根据此字段是否提示带OPARK礼包领取成功
								if(event.getCode().equals("1") && !TextUtils.isEmpty(event.getMsg())){
									PwdBiddingListFragment.this.showShortToast("恭喜您获得OPARK平台赠送的免费欧币礼包");
								}
							}							
						}
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			// A failure is only logged; loaded items stay, and onFinish still ends the indicators.
			Logger.e("TW", "onFailure:" + statusCode);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after success or failure and ends both the refresh and the load-more indicator
			// whatever the action, then shows the empty-list text if nothing is loaded.
			dismissProgressDialog(progressDialog);
			listView.onRefreshComplete();
			listView.finishLoadMore();

			if (ListUtils.isEmpty(adapter.getmData())) {
				listView.setNoDataText("暂无记录");
			}
		}
	}

	@Override
	public void onRefresh() {
		page = 1;// 刷新后将page置为1
		BiddingApi.fetchQiDis(null, page,pageSize, false,eventId, new BiddingListHandler(this,HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
	}

	@Override
	public void onLoadMore() {
		// Requests the page the last successful response advanced to; page is not raised here, so
		// a failed load retries the same page.
		BiddingApi.fetchQiDis(null, page,pageSize, false,eventId, new BiddingListHandler(this,HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE));
	}

	/**
	 * Redraws the current rows without refetching.
	 */
	public void refreshList() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only page and servicePhone are saved; eventId and eventTitle are read from the intent
		// again.
		outState.putInt("page", page);
		outState.putString("servicePhone", servicePhone);		
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			page = savedInstanceState.getInt("page");
			servicePhone = savedInstanceState.getString("servicePhone");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		com.umeng.socialize.utils.h.c("BIDLOG", "PwdBiddingListFragment----onActivityResult");
		// Closes the host activity only when the result carries need_finish set to true; a missing
		// or false extra leaves the screen open.
		if (data != null) {
			if (data.hasExtra("need_finish")) {
				if (data.getBooleanExtra("need_finish", false)) {
					finishActivity();
				}
			}
		}

	}
}
