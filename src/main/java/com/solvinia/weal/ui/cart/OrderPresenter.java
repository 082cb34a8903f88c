/*
 * Drives the visitor order list screen: fetching pages, paying, checking and sharing orders. Each
 * public method sends one request with a handler bound to the host MyOrderListFragment. The three
 * store handlers parse a StoreFrame and then a typed body, treating error code "1" as success,
 * while the share handler decodes JSON into ShareOrderBean. Request values that the fragment needs
 * afterwards, such as the page, the order uuid or the order id, are kept in the handler and passed
 * back in the callback. Server texts and error messages reach the user as toasts shown through the
 * presenter.
 */
package com.solvinia.weal.ui.cart;

import android.text.TextUtils;

import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.android.util.Logger;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.weal.api.CartService;
import com.solvinia.weal.api.ShareOrderRequests;
import com.solvinia.weal.api.StoreFrameParser;
import com.solvinia.weal.bean.ShareOrderBean;
import com.solvinia.weal.bean.ShareOrderExtendObject;
import com.solvinia.weal.ui.address.MyOrderListFragment;

import org.apache.http.Header;

import pb.oshop.api.protobuf.store.StoreBody.CMDCheckVisitorOrderResponse;
import pb.oshop.api.protobuf.store.StoreBody.CMDFetchVisitorOrderListResponse;
import pb.oshop.api.protobuf.store.StoreBody.CMDPayVisitorOrderResponse;
import pb.oshop.api.protobuf.store.StoreStub.StoreFrame;

public class OrderPresenter extends BasePresenter<MyOrderListFragment> {

	public void fetchOrderList(int page) {
		// The page number goes both to the request and to the handler, so showOrders knows which
		// page the returned list fills.
		CartService.fetchVisitorOrderList(page, new OrderListHandler(getHost(), page));
	}
	
	/** Pays an unpaid order of the list, all of it online. */
	public void payOrder(String orderUuid) {
		CartService.payOrder(orderUuid, 0f, new PayOrderHandler(getHost()));
	}

	public void checkOrder(String orderUuid) {
		// On success the checked order is removed from the list by its uuid, which is why the
		// handler keeps it.
		CartService.checkVisitorOrder(orderUuid, new CheckOrderHandler(getHost(), orderUuid));
	}

	class CheckOrderHandler extends HttpResponseHandlerFragment<MyOrderListFragment> {
		String orderUuid;
		public CheckOrderHandler(MyOrderListFragment fragment, String orderUuid) {
			super(fragment);
			this.orderUuid = orderUuid;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
			super.onSuccess(statusCode, headers, binaryData);
			if (binaryData != null) {
				StoreFrame frame = StoreFrameParser.parseFrame(binaryData);
				if (frame != null) {
					if (frame.getResponseStatus() == StoreFrame.Status.code_200) {
						if (frame.getBody() == null) {
							return;
						}
						CMDCheckVisitorOrderResponse response = StoreFrameParser.parseBody(binaryData, CMDCheckVisitorOrderResponse.class);
						if (response != null) {
							if (response.getErrorCode().equals("1")) {
								// With an empty uuid, a successful check removes nothing.
								if (!TextUtils.isEmpty(orderUuid)) {
									getFragment().removeOrder(orderUuid);
								}
							} else {
								OrderPresenter.this.showToast(response.getErrorMessage());
							}
						}
					} else {
						if (!TextUtils.isEmpty(frame.getResponseText())) {
							OrderPresenter.this.showToast(frame.getResponseText());
						}
					}
				}else{
					// An unreadable frame shows the error view, while a readable non-200 frame
					// only shows a toast.
					getFragment().showErrorView();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
			getFragment().showErrorView();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	
	class OrderListHandler extends HttpResponseHandlerFragment<MyOrderListFragment> {

		int page;
		public OrderListHandler(MyOrderListFragment fragment, int page) {
			super(fragment);
			this.page = page;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
			super.onSuccess(statusCode, headers, binaryData);
			if (binaryData != null) {
				StoreFrame frame = StoreFrameParser.parseFrame(binaryData);
				if (frame != null) {
					Logger.e("TW", "FetchMyOrderListHandler-frame---" + frame.toString());
					if (frame.getResponseStatus() == StoreFrame.Status.code_200) {
						if (frame.getBody() == null) {
							return;
						}
						CMDFetchVisitorOrderListResponse response = StoreFrameParser.parseBody(binaryData, CMDFetchVisitorOrderListResponse.class);
						if (response != null) {
							if (response.getErrorCode().equals("1")) {//成功
								// Passes the page that was requested and the server's total page
								// count, so the fragment can decide whether more pages remain.
								getFragment().showOrders(response.getOrderListList(), page, response.getTotalPage());
							}else{
								OrderPresenter.this.showToast(response.getErrorMessage());
								Logger.e("TW", "FetchMyOrderListHandler-null---");
							}
						}
					} else {
						if (!TextUtils.isEmpty(frame.getResponseText())) {
							OrderPresenter.this.showToast(frame.getResponseText());
						}
					}
				}else{
					getFragment().showErrorView();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
			getFragment().showErrorView();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// finishLoading sits in onFinish, so loading ends whichever branch ran, including
			// silent returns.
			getFragment().finishLoading();
		}
	}

	class PayOrderHandler extends HttpResponseHandlerFragment<MyOrderListFragment> {

		public PayOrderHandler(MyOrderListFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
			super.onSuccess(statusCode, headers, binaryData);
			if (binaryData != null) {
				StoreFrame frame = StoreFrameParser.parseFrame(binaryData);
				if (frame != null) {
					Logger.e("TW", "FetchMyOrderPayInfoHandler-frame---" + frame.toString());
					if (frame.getResponseStatus() == StoreFrame.Status.code_200) {
						if (frame.getBody() == null) {
							return;
						}
						CMDPayVisitorOrderResponse response = StoreFrameParser.parseBody(binaryData, CMDPayVisitorOrderResponse.class);
						if (response != null) {
							// The whole pay response goes to the fragment, and this handler does
							// not check its error code.
							getFragment().handlePayResponse(response);
						}
					} else {
						if (!TextUtils.isEmpty(frame.getResponseText())) {
							OrderPresenter.this.showToast(frame.getResponseText());
						}
					}
					return;
				}else{
					// A response whose frame cannot be parsed is reported with the same failure
					// toast used in onFailure.
					OrderPresenter.this.showToast("支付失败");
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
			OrderPresenter.this.showToast("支付失败");
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	public void shareOrder(String orderNo,String orderId) {
		// Two different identifiers are used: orderNo goes to the share request, and orderId is
		// kept for the fragment's share callback.
		ShareOrderRequests.fetchShareInfo(orderNo,new ShareOrderHandler(getHost(),orderId));
	}

	class ShareOrderHandler extends HttpResponseHandlerFragment<MyOrderListFragment>{
		String orderId;
		public ShareOrderHandler(MyOrderListFragment fragment,String orderId){
			super(fragment);
			this.orderId = orderId;
		}

		@Override
		public void onStart() {
			super.onStart();
			// The dialog opened here is closed only in onFinish.
			OrderPresenter.this.showLoadingDialog("请稍等...");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
			super.onSuccess(statusCode, headers, binaryData);
			if(binaryData != null){
				// This response is JSON, not a StoreFrame, and the bytes are turned into text with
				// the platform default charset.
				ShareOrderBean bean = JsonUtil.fromJson(new String(binaryData),ShareOrderBean.class);
				if(bean != null){
					ShareOrderExtendObject shareOrderExtendObject = bean.getExtendObject();
					if(shareOrderExtendObject != null){
						// Nothing is shared when the bean or its extend object is missing, and no
						// message is shown.
						getFragment().shareOrder(shareOrderExtendObject.getShareUuId(),shareOrderExtendObject.getShareTitle(),orderId);
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
		}

		@Override
		public void onFinish() {
			OrderPresenter.this.dismissDialog();
			super.onFinish();
		}
	}
}
