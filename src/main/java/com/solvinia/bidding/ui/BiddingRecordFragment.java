/*
 * Shows the current user's bidding records in a pull-to-refresh list, fetching PAGE_SIZE items per
 * request through BiddingApi.fetchQiDis. BiddingMyListAdapter holds the rows. A refresh replaces
 * the adapter data, a load-more appends to it, and each reply advances page while the server
 * reports more pages. Tapping a row opens its detail screen, and the prize action opens the
 * accept-prize screen. If that screen returns an order id, the id is stored in the adapter and
 * opened in the order detail screen.
 */
package com.solvinia.bidding.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.bidding.api.BiddingApi;
import com.solvinia.bidding.protocol.PayloadUtils;
import com.solvinia.bidding.ui.adapter.BiddingMyListAdapter;
import com.solvinia.bidding.ui.adapter.BiddingMyListAdapter.OnPrizeClickListener;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.http.HttpResponseHandlerFragment.LOAD_ACTION;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

import pb.bidding.Bidding.PBQiDi;
import pb.bidding.Bidding.PBRespFetchQiDis;

import pb_global.Global.Payload;

public class BiddingRecordFragment extends BaseFragment2 implements OnItemClickListener, OnPrizeClickListener, PullRefreshListener {

	/**
	 * Static, so every instance shares it and other classes can reach it; onDestroy of any
	 * instance empties it.
	 */
	public static HashMap<String, String> cache = new HashMap<String, String>();

	private BiddingMyListAdapter adapter;

	private PullListView listView;

	private static int PAGE_SIZE = 10;

	/**
	 * Next page to request. It starts at 1 and is reset to 1 by every refresh and by onResume when
	 * the adapter has no rows.
	 */
	private int page = 1;
	/**
	 * Never changed in this class, so every request sends false.
	 */
	private boolean statusFlag = false;

	private String servicePhone = "";

	@Override
	protected int getInflateLayout() {
		return R.layout.common_pull_listview;
	}

	@Override
	protected void setUpView(View v) {

		if (getActivity().getIntent() != null) {
			Intent intent = getActivity().getIntent();

			if (intent.hasExtra("_bidding_service_phone")) {
				servicePhone = intent.getStringExtra("_bidding_service_phone");
			}

		}

		listView = (PullListView) v.findViewById(R.id.id_listview);
		
		listView.setPullUpEnabled(false);
		listView.setOnItemClickListener(this);
		adapter = new BiddingMyListAdapter(new ArrayList<PBQiDi>(), getActivity(), this);
		adapter.setServicePhone(servicePhone);

		listView.setAdapter(adapter);
		
		listView.setOnRefreshLoadListener(this);
		listView.setPullUpEnabled(false);

	}

	@Override
	public void onResume() {
		super.onResume();

		// When rows are already loaded, only a redraw happens, so adapter changes made while away
		// (such as setOrderId in onActivityResult) are drawn.
		if (ListUtils.isEmpty(adapter.getmData())) {
			page = 1;
			BiddingApi.fetchQiDis(UserSession.getInstance().getUserId(), page, PAGE_SIZE, statusFlag, 0, new FetchQiDisHandler(
					BiddingRecordFragment.this, LOAD_ACTION.ONREFRESH));
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onRefresh() {
		page = 1;
		BiddingApi.fetchQiDis(UserSession.getInstance().getUserId(), page, PAGE_SIZE, statusFlag, 0, new FetchQiDisHandler(
				BiddingRecordFragment.this, LOAD_ACTION.ONREFRESH));
	}

	@Override
	public void onLoadMore() {
		// Sends the page that the last reply advanced to, without resetting it first.
		BiddingApi.fetchQiDis(UserSession.getInstance().getUserId(), page, PAGE_SIZE, statusFlag, 0, new FetchQiDisHandler(
				BiddingRecordFragment.this, LOAD_ACTION.LOADERMORE));
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// page and servicePhone are kept across recreation; onViewStateRestored reads them back.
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The position is reduced by one before asking the adapter; only a non-null item opens the
		// detail screen.
		PBQiDi qd = adapter.getItem(position - 1);
		if (qd != null) {
			Intent intent = new Intent(getActivity(), ActBiddingDetail.class);
			intent.putExtra("_bidding_detail_key", qd.getKey());
			startActivity(intent);
		}
	}

	class FetchQiDisHandler extends HttpResponseHandlerFragment<BiddingRecordFragment> {

		private LOAD_ACTION loadAction;

		private Dialog progressDialog;

		public FetchQiDisHandler(BiddingRecordFragment fragment, LOAD_ACTION loadAction) {
			super(fragment);
			this.loadAction = loadAction;
		}

		@Override
		public void onStart() {
			super.onStart();

			// The progress dialog appears only when no rows are shown yet. Later refreshes and
			// load-mores rely on the list's own indicators.
			if (adapter.getmData().size() == 0) {
				progressDialog = showProgressDialog("正在加载信息", progressDialog);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				Payload respayload = PayloadUtils.parsePayload(responseBody);
				if (respayload != null) {
					if (respayload.getHead() != null) {
						if (respayload.getHead().getTimestamp() > 0) {
						}
					}
					if (respayload.getExtentionData() != null) {
						PBRespFetchQiDis fetchQiDis = PayloadUtils.<PBRespFetchQiDis> parseMessage(respayload.getExtentionData(),
								PBRespFetchQiDis.class);

						if (fetchQiDis != null) {

							if (loadAction == LOAD_ACTION.ONREFRESH) {
								adapter.updateData(fetchQiDis.getQidisList());
							} else {
								adapter.loadData(fetchQiDis.getQidisList());
							}
							
							// page advances only while it is below the server's page count. With 3
							// pages, a refresh leaves page at 2, load-mores then send 2 and 3, and
							// the reply to page 3 turns pull-up off with page left at 3.
							if (page < fetchQiDis.getPages()) {
								page++;
								listView.setPullUpEnabled(true);
							}else
							{
								listView.setPullUpEnabled(false);
							}

						}

					}

				}

			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);

			Logger.error("TW", "onFailure:" + statusCode);
		}

		@Override
		public void onFinish() {
			super.onFinish();

			// Runs after both success and failure, so the dialog, both pull indicators and the
			// empty-list text are reset every time.
			dismissProgressDialog(progressDialog);
			
			listView.onRefreshComplete();
			listView.finishLoadMore();
			if (ListUtils.isEmpty(adapter.getmData())) {
				listView.setNoDataText("无记录");
			} else {
				listView.hideNoData();
			}

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cache.clear();
	}

	@Override
	public void onPrizeClick(PBQiDi qiDi) {
		Intent intent = new Intent(getActivity(), ActhuhooBiddingAcceptPrize.class);
		intent.putExtra("_bidding_detail_key", qiDi.getKey());
		intent.putExtra("_bidding_id", qiDi.getId());
		intent.putExtra("_win_user_id", qiDi.getWinUserId());
		intent.putExtra("_shop_name", qiDi.getTitle());
		intent.putExtra("_shop_url", qiDi.getIconPic().getUrl());
		intent.putExtra("_shop_price", qiDi.getWinOffer().getPrice());
		intent.putExtra("_shop_fee", qiDi.getFee());
		// Started through the activity with request code 1111, which onActivityResult matches.
		getActivity().startActivityForResult(intent, 1111);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("ZLOVE", "BiddingRecordFragment---onActivityResult--requestCode--" + requestCode);
		if (requestCode == 1111) {

			// Only a result carrying an order id goes on. The id is stored in the adapter and
			// opened in the order detail screen, flagged as coming from the accept-prize screen.
			if (data != null && data.hasExtra("_bidding_order_id")) {
				long orderId = data.getLongExtra("_bidding_order_id", 0);
				Intent intent = new Intent(getActivity(), ActBiddingOrderDetail.class);
				adapter.setOrderId(orderId);
				intent.putExtra("_bidding_order_id", orderId);
				intent.putExtra("_is_from_accept_prize", true);
				startActivity(intent);
			}
		}
	}
	
	

}
