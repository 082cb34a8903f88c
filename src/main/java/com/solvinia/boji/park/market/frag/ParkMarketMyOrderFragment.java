/*
 * Lists the orders returned by fetchMyOrders in a pull-to-refresh list and opens an order's detail
 * screen when a row is tapped. Every load calls fetchMyOrders with a cursor: 0 on resume and on
 * pull-down, or the id of the last loaded order on pull-up. Each call gets a new
 * MyOrderListHandler tagged with its mode. The handler replaces or appends rows in the orders list
 * and then notifies the adapter. A RESULT_OK return from the detail screen on request 101 starts
 * another refresh.
 */
package com.solvinia.boji.park.market.frag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.boji.park.market.adapter.ParkMarketOrderAdapter;
import com.solvinia.boji.park.market.request.MarketRequests;
import com.solvinia.boji.park.market.ui.ActParkMarketOrderDetail;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.http.HttpResponseHandlerFragment.LOAD_ACTION;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import solvinia.protobuf.circle.PhpMarket.Orders;
import solvinia.protobuf.circle.PhpMarket.PBFetchMyOrdersResp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的订单
 *
 */
public class ParkMarketMyOrderFragment extends BaseFragment2 implements AdapterView.OnItemClickListener, PullRefreshListener {

	private PullListView lvMyOrder;
	private ParkMarketOrderAdapter myOrderAdapter = null;
	/**
	 * Passed to the adapter in setUpView and changed in place by the handler before each
	 * notifyDataSetChanged, so it is never reassigned.
	 */
	private List<Orders> orders = new ArrayList<Orders>();


	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_market_my_order_list;
	}


	@Override
	public void onDetach() {
		super.onDetach();
		// After detach, this nulls the support Fragment's private child-manager field by
		// reflection, so a later reattach does not reuse a manager bound to the old host. If the
		// field name is absent, detach fails with a RuntimeException.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void setUpView(View rootView) {
		setBackButton(rootView.findViewById(R.id.id_back));
		((TextView) rootView.findViewById(R.id.id_title)).setText("超市订单");

		lvMyOrder = (PullListView) rootView.findViewById(R.id.lv_park_market_my_order);
		lvMyOrder.setOnRefreshLoadListener(this);
		lvMyOrder.setPullDownEnabled(true);
		// Pull-up stays off until a response brings a full page of orders.
		lvMyOrder.setPullUpEnabled(false);

		lvMyOrder.setHeaderDividersEnabled(false);
		lvMyOrder.setFooterDividersEnabled(false);

		lvMyOrder.setOnItemClickListener(this);
		myOrderAdapter = new ParkMarketOrderAdapter(orders, getActivity());
		lvMyOrder.setAdapter(myOrderAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs each time the fragment resumes, including on return from the detail screen, so the
		// list always restarts from the first page.
		MarketRequests.fetchMyOrders(0, new MyOrderListHandler(this, LOAD_ACTION.ONREFRESH));
	}

	@Override
	public void onRefresh() {
		lvMyOrder.setPullUpEnabled(false);
		MarketRequests.fetchMyOrders(0, new MyOrderListHandler(this, LOAD_ACTION.ONREFRESH));
	}

	@Override
	public void onLoadMore() {
		// The cursor is the id of the last row the adapter holds. If that id is 345, the request
		// asks for orders after 345 in LOADERMORE mode. With no rows, nothing is requested.
		List<Orders> datas = myOrderAdapter.getmData();
		if (datas != null && datas.size() > 0) {
			MarketRequests.fetchMyOrders(datas.get(datas.size() - 1).getId(),
														   new MyOrderListHandler(this, LOAD_ACTION.LOADERMORE));
		}
	}

	/**
	 * Reads and writes the outer fragment's list view, orders list and adapter directly. The mode
	 * decides whether a non-empty result replaces the rows (ONREFRESH) or is appended
	 * (LOADERMORE).
	 */
	class MyOrderListHandler extends HttpResponseHandlerFragment<ParkMarketMyOrderFragment> {
		Dialog dialog;
		private LOAD_ACTION mode = LOAD_ACTION.ONREFRESH;

		public MyOrderListHandler(ParkMarketMyOrderFragment fragment, LOAD_ACTION mode) {
			super(fragment);
			this.mode = mode;
		}

		@Override
		public void onStart() {
			super.onStart();
			// Any earlier dialog is handed to showProgressDialog, and the result is kept for
			// onFinish to dismiss.
			dialog = showProgressDialog("正在加载订单...", dialog);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				PBFetchMyOrdersResp resp = FrameHelper.parseExtensionFrame(responseBody, PBFetchMyOrdersResp.class);

				if (resp != null) {
					List<Orders> ordersList = resp.getOrdersList();

					// Ten is the full-page size: 10 or more results enable pull-up, while 7
					// results or none disable it, because no further page is expected.
					if (ListUtils.isEmpty(ordersList) || ordersList.size() < 10) {
						lvMyOrder.setPullUpEnabled(false);
					} else {
						lvMyOrder.setPullUpEnabled(true);
					}

					if (!ListUtils.isEmpty(ordersList)) {
						// On refresh the result replaces the list. An empty refresh response
						// clears the earlier rows below.
						if (mode == LOAD_ACTION.ONREFRESH) {
							orders.clear();
							lvMyOrder.hideNoData();
						}
						orders.addAll(ordersList);
						myOrderAdapter.notifyDataSetChanged();
					} else {
						lvMyOrder.setPullUpEnabled(false);
						if (mode == LOAD_ACTION.ONREFRESH) {
							orders.clear();
							myOrderAdapter.notifyDataSetChanged();
						}
					}
					// The empty-state text is decided from the merged list, so a load-more that
					// returns nothing leaves the existing rows visible.
					if (ListUtils.isEmpty(orders)) {
						lvMyOrder.setNoDataText("您还未下任何订单");
					} else {
						lvMyOrder.hideNoData();
					}
				} else {
					lvMyOrder.setNoDataText("您还未下任何订单");
				}
			}
			else {
				lvMyOrder.setNoDataText("您还未下任何订单");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissProgressDialog(dialog);
			// Both the refresh and the load-more indicators are ended whatever the mode, and also
			// after a failure, because onFinish follows either outcome.
			lvMyOrder.onRefreshComplete();
			lvMyOrder.finishLoadMore();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!ListUtils.isEmpty(orders)) {
			Intent intent = new Intent(getActivity(), ActParkMarketOrderDetail.class);
			// Position is shifted down by one before indexing, so tapped row 1 opens
			// orders.get(0). The order travels to the detail screen as protobuf bytes.
			intent.putExtra("_park_market_order", orders.get(position - 1).toByteArray());
			startActivityForResult(intent, 101);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && resultCode == Activity.RESULT_OK) {
			// Only request 101 from the detail screen triggers a reload; the cursor is reset to
			// the first page.
			if (requestCode == 101) {
				onRefresh();
			}
		}
	}
}
