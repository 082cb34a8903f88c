/*
 * Lists the user's bidding orders in a pull-to-refresh list. Orders are loaded ten per request
 * through BiddingApi.fetchOrders and kept in one orders list that the adapter is built on. A
 * refresh replaces that list and a load-more appends to it, and each reply decides whether pulling
 * up for more stays enabled. Row actions from the adapter start a mobile-pay registration, call
 * the service phone or ask to confirm receipt. The order they act on is kept in selectedOrder for
 * the later payment or sign-order callback, and a successful payment or receipt rebuilds only the
 * matching order in place instead of reloading the page.
 */
package com.solvinia.bidding.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.bidding.api.BiddingApi;
import com.solvinia.bidding.protocol.PayloadUtils;
import com.solvinia.bidding.ui.adapter.BiddingOrderAdapter;
import com.solvinia.bidding.ui.adapter.BiddingOrderAdapter.OrderActionListener;
import com.solvinia.bidding.ui.widget.ConfirmDialog;
import com.solvinia.bidding.ui.widget.ConfirmDialog.OnConfirmListener;
import com.solvinia.boji.park.payment.request.ChargeRequests;
import com.solvinia.boji.park.payment.crypto.PayDispatcher;
import com.solvinia.boji.park.payment.crypto.PayDispatcher.PaymentResultListener;
import com.solvinia.boji.park.payment.proto.ProtoParser;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.http.HttpResponseHandlerFragment.LOAD_ACTION;
import com.solvinia.common.wediget.CallPhoneDialog;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import pb.bidding.Bidding.OrderStatus;
import pb.bidding.Bidding.PBDoSignOrderResp;
import pb.bidding.Bidding.PBFetchOrdersResp;
import pb.bidding.Bidding.PBQiDiOrder;
import pb.bidding.Bidding.PBQiDiOrder.Builder;
import pb.bidding.Bidding.PayStatus;
import pb.pay.ali.jpkg.SolviniaPBPackageStub;
import pb.pay.ali.jpkg.SolviniaPBPackageStub.Package;
import pb.pay.ali.jpkg.charge.ChargeCMDStub.CmdChargeApiMobilePayResp;

import pb_global.Global.PBErr;
import pb_global.Global.Payload;

/**
 * Acts as its own listener for row clicks, adapter row actions, the confirm dialog, payment
 * results and the pull gestures, so every callback works on the same orders list and
 * selectedOrder.
 */
public class BiddingOrderListFragment extends BaseFragment2 implements OnItemClickListener, OrderActionListener, OnConfirmListener,
		PaymentResultListener, PullRefreshListener {
	/**
	 * Intent extra holding the service phone number; setUpView reads it from the hosting
	 * activity's intent, and onItemClick forwards it to the order detail screen.
	 */
	public static final String SERVICE_PHONE_EXTRA = "_bidding_service_phone";

	private BiddingOrderAdapter adapter;
	private PullListView listView;

	/**
	 * Handed to the adapter in setUpView; each change made to it below is followed by
	 * notifyDataSetChanged.
	 */
	private List<PBQiDiOrder> orders = new ArrayList<PBQiDiOrder>();
	/**
	 * Set by a row click, onPayOrder and onConfirmReceipt. payResult and onConfirm read it without
	 * a null check, so one of those three must have run first.
	 */
	private PBQiDiOrder selectedOrder = null;

	/**
	 * Stays empty unless the intent supplies a number; onContactService treats empty as no phone
	 * available.
	 */
	private String servicePhone = "";
	
	/**
	 * Page sent by onLoadMore. Each parsed reply moves it to the page after the one just fetched.
	 * Refreshes always ask for page 0, which is answered as page 1, so the next load asks for page 2.
	 */
	private int nextPage = 0;

	@Override
	protected int getInflateLayout() {
		return R.layout.common_pull_listview;
	}

	@Override
	protected void setUpView(View v) {

		if (getActivity().getIntent() != null) {
			Intent intent = getActivity().getIntent();

			if (intent.hasExtra(SERVICE_PHONE_EXTRA)) {
				servicePhone = intent.getStringExtra(SERVICE_PHONE_EXTRA);
			}
		}

		listView = (PullListView) v.findViewById(R.id.id_listview);
		listView.setPullDownEnabled(true);
		listView.setOnRefreshLoadListener(this);
		// Pull-up stays off until FetchOrdersHandler sees a full page of ten orders.
		listView.setPullUpEnabled(false);


		listView.setOnItemClickListener(this);
		adapter = new BiddingOrderAdapter(orders, getActivity(), this);

		listView.setAdapter(adapter);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Only an empty list triggers a fetch, so coming back to the fragment keeps the orders
		// already loaded. That first fetch is the same page-0 refresh that onRefresh sends.
		if (ListUtils.isEmpty(orders)) {
			BiddingApi.fetchOrders(0, 10, new FetchOrdersHandler(BiddingOrderListFragment.this, LOAD_ACTION.ONREFRESH));
		}

	}

	@Override
	public void onRefresh() {
		BiddingApi.fetchOrders(0, 10, new FetchOrdersHandler(BiddingOrderListFragment.this, LOAD_ACTION.ONREFRESH));
	}

	@Override
	public void onLoadMore() {
		// Sends nextPage as the last parsed reply left it; before any reply it is still 0.
		BiddingApi.fetchOrders(nextPage, 10, new FetchOrdersHandler(BiddingOrderListFragment.this, LOAD_ACTION.LOADERMORE));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!ListUtils.isEmpty(orders)) {
			// The row position is reduced by one before indexing orders, so position 1 opens the
			// first order.
			selectedOrder = orders.get(position-1);

			Intent intent = new Intent(getActivity(), ActBiddingOrderDetail.class);
			intent.putExtra("_bidding_order_id", orders.get(position-1).getId());
			intent.putExtra(SERVICE_PHONE_EXTRA, servicePhone);
			intent.putExtra("_is_from_accept_prize", false);
			// Started through the activity with request code 1011, which onActivityResult answers
			// with a refresh.
			getActivity().startActivityForResult(intent, 1011);
		}
	}

	@Override
	public void onPayOrder(PBQiDiOrder order) {
		// Remembered so that payResult can mark this order as paid once the payment app reports
		// back.
		selectedOrder = order;
		// The amount charged is the fee plus the winning offer, added as decimals. A fee of 5 and a
		// winning price of 100 give 105.0, sent on as "105.0".
		ChargeRequests.requestMobilePay(order.getOrderNumber(), SolviniaPBPackageStub.Command.ChargeApiMobilePayRegiste,
				new PayRegisterHandler(BiddingOrderListFragment.this, new BigDecimal(Float.toString(order.getFee()))
						.add(new BigDecimal(Float.toString(order.getWinOfferPrice()))).floatValue()));
	}

	@Override
	public void onContactService() {
		if (!TextUtils.isEmpty(servicePhone)) {
			CallPhoneDialog dialog = new CallPhoneDialog(getActivity(), servicePhone);
			dialog.show();
		} else {
			// Without a number, only a short toast is shown and no dialog opens.
			showShortToast("暂无客服电话");
		}
	}

	@Override
	public void onConfirmReceipt(PBQiDiOrder order) {
		selectedOrder = order;
		// The dialog reports back through onConfirm, which uses the selectedOrder stored on the
		// line above.
		final ConfirmDialog cd = new ConfirmDialog(getActivity(), this, "收货提示", "确认收货?", "确定");
		cd.showCentered();
	}

	@Override
	public void onConfirm() {
		// Sends the order number and logistics number of selectedOrder. SignOrderHandler then
		// marks as done the order that the reply returns.
		BiddingApi.doSignOrder(selectedOrder.getOrderNumber(), selectedOrder.getLogisticsNumber(), new SignOrderHandler(
				BiddingOrderListFragment.this));
	}

	public void startAliPayment(String subject, String body, String price, String outTradeNo, String bizObject, String notifyUrl) {

		// isAdded guards getActivity(), which returns null once the fragment is detached; in that
		// case the payment is not started.
		if (isAdded()) {
			PayDispatcher.create(getActivity(), this).pay(bizObject, bizObject, price, outTradeNo, bizObject, notifyUrl);
		}
	}

	@Override
	public void payResult(boolean success) {
		// A failed payment ends here with no message. A success marks selectedOrder as paid and
		// ready (tag 1) without refetching the list.
		if (isAdded()) {
			if (success) {
				showShortToast("支付成功");
				updateOrderStatus(selectedOrder.getOrderNumber(), 1);
			}
		}
	}

	/**
	 * Handles one fetchOrders reply. loadAction records whether the request was a refresh or a
	 * load-more, and that decides whether orders is replaced or appended to.
	 */
	class FetchOrdersHandler extends HttpResponseHandlerFragment<BiddingOrderListFragment> {

		private LOAD_ACTION loadAction;

		@Override
		public void onStart() {
			super.onStart();

		}

		public FetchOrdersHandler(BiddingOrderListFragment fragment, LOAD_ACTION loadAction) {
			super(fragment);
			this.loadAction = loadAction;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				Payload p = PayloadUtils.parsePayload(responseBody);

				// A head carrying any error code other than Err_Nil shows the server's message and
				// leaves orders untouched.
				if (p.getHead() != null && p.getHead().getErrorCode() != PBErr.Err_Nil) {
					showShortToast(p.getHead().getErrorMsg());

				} else if (p.getExtentionData() != null) {
					PBFetchOrdersResp fetchOrdersResp = PayloadUtils.<PBFetchOrdersResp> parseMessage(p.getExtentionData(),
							PBFetchOrdersResp.class);

					if (fetchOrdersResp != null) {
						nextPage = (loadAction == LOAD_ACTION.ONREFRESH) ? 2 : nextPage + 1;

						if (loadAction == LOAD_ACTION.ONREFRESH) {
							// The list is cleared only after the reply parses, so a refresh that
							// fails or returns an error keeps the old rows.
							orders.clear();
						}

						List<PBQiDiOrder> orderList = fetchOrdersResp.getOrdersList();
						// A page of fewer than ten orders is taken as the last one. A reply with 7
						// orders turns pull-up off, and a reply with 10 turns it on.
						if(orderList.size()<10)
						{
							listView.setPullUpEnabled(false);
						}else
						{
							listView.setPullUpEnabled(true);
						}
						

						if (!ListUtils.isEmpty(orderList)) {
							orders.addAll(orderList);
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after both success and failure, so the empty-list text and both pull indicators
			// are reset whichever request ended.
			if (ListUtils.isEmpty(orders)) {
				listView.setNoDataText("暂无订单");
			} else {
				listView.hideNoData();
			}
			
			listView.onRefreshComplete();
			listView.finishLoadMore();
		}
	}

	/**
	 * Carries the amount computed in onPayOrder to the success callback, where String.valueOf
	 * turns it into the price string handed to the payment app.
	 */
	class PayRegisterHandler extends HttpResponseHandlerFragment<BiddingOrderListFragment> {

		float price;

		public PayRegisterHandler(BiddingOrderListFragment fragment, float price) {
			super(fragment);

			this.price = price;
		}

		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			super.onSuccess(statusCode, headers, body);
			if (body != null) {
				Package p = ProtoParser.parsePackage(body);
				if (p != null) {
					CmdChargeApiMobilePayResp regResp = ProtoParser.parseMessage(p.getPackageExtData(),
							CmdChargeApiMobilePayResp.class);
					if (regResp != null) {
						// The payment app starts only when the response parses and the package
						// status is SUCCESS. Any other parsed outcome shows a payment-failed
						// toast, and a null body shows nothing.
						if (p.getStatus() == pb.pay.ali.jpkg.SolviniaPBPackageStub.CMDResultStatus.SUCCESS) {
							startAliPayment(regResp.getBizObject(), regResp.getBizObject(), String.valueOf(price),
									regResp.getTradeNo(), regResp.getBizObject(), regResp.getNotifyUrl());

						} else {
							showShortToast("支付失败");
						}

					} else {
						showShortToast("支付失败");
					}

				} else {
					showShortToast("支付失败");
				}

			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
			super.onFailure(statusCode, headers, body, error);

		}

		@Override
		public void onFinish() {
			super.onFinish();

		}
	}

	/**
	 * Handles the doSignOrder reply that onConfirm requests.
	 */
	class SignOrderHandler extends HttpResponseHandlerFragment<BiddingOrderListFragment> {

		public SignOrderHandler(BiddingOrderListFragment fragment) {
			super(fragment);

		}

		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			super.onSuccess(statusCode, headers, body);
			if (body != null) {
				Payload p = PayloadUtils.parsePayload(body);
				if (p != null && p.getHead() != null && p.getHead().getErrorCode() != PBErr.Err_Nil) {
					showShortToast(p.getHead().getErrorMsg());

				} else if (p.getExtentionData() != null) {
					PBDoSignOrderResp resp = PayloadUtils.<PBDoSignOrderResp> parseMessage(p.getExtentionData(),
							PBDoSignOrderResp.class);
					if (resp != null) {
						PBQiDiOrder order = resp.getOrder();
						// The order number comes from the order in the reply rather than from
						// selectedOrder, so the row updated is the one the server signed.
						updateOrderStatus(order.getOrderNumber(), 2);
					}
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
			super.onFailure(statusCode, headers, body, error);

		}

		@Override
		public void onFinish() {
			super.onFinish();

		}
	}

	// tag 1: order paid, tag 2: receipt confirmed
	private void updateOrderStatus(String orderNum, int tag) {
		Logger.debug("ZLOVE", "updateOrderStatus----tag---" + tag);
		Builder orderBuilder = null;
		int index = 0;
		// Linear search by order number. The loop breaks at the first match, which leaves index on
		// that order.
		for (index = 0; index < orders.size(); index++) {
			PBQiDiOrder order = orders.get(index);
			if (orderNum.equals(order.getOrderNumber())) {
				// Protobuf messages are immutable, so the order is copied into a builder, changed
				// there and rebuilt.
				orderBuilder = PBQiDiOrder.newBuilder(order);
				if (tag == 1) {
					orderBuilder.setPayStatus(PayStatus.Type_Success);
					orderBuilder.setStatus(OrderStatus.Type_Ready);
				} else if (tag == 2) {
					orderBuilder.setStatus(OrderStatus.Type_Done);
				}

				break;
			}
		}
		if (orderBuilder != null) {
			// Removing and re-inserting at the same index keeps the row in its place. With no
			// match, the list is unchanged but the adapter is still notified.
			orders.remove(index);
			orders.add(index, orderBuilder.build());
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("ZLOVE", "BiddingOrderListFragment---onActivityResult---requestCode---" + requestCode);
		// 1011 is the order detail screen started by onItemClick; when it returns, page 0 is
		// refetched so changes made there appear.
		if (requestCode == 1011) {
			onRefresh();
		}
	}

}
