/*
 * Drives the order-detail screen: fetching, cancelling, checking and paying an order, fetching a
 * share link, and fetching the account balance. Each action sends its own request with a handler
 * bound to the host OrderDetailFragment. Store-frame replies are parsed by StoreFrameParser, where
 * a 200 status lets the typed body be parsed from the raw bytes. For detail, cancel and check, an
 * error code of "1" selects the fragment's success callback, and a non-200 status with text
 * becomes a toast. The balance reply comes as a payment package read by ProtoParser, and the share
 * reply as JSON read by JsonUtil.
 */
package com.solvinia.weal.ui.cart;

import android.text.TextUtils;

import com.solvinia.android.util.JsonUtil;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.boji.park.payment.request.ChargeRequests;
import com.solvinia.boji.park.payment.proto.ProtoParser;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.weal.api.CartService;
import com.solvinia.weal.api.ShareOrderRequests;
import com.solvinia.weal.api.StoreFrameParser;
import com.solvinia.weal.bean.ShareOrderBean;
import com.solvinia.weal.bean.ShareOrderExtendObject;
import com.solvinia.weal.ui.address.OrderDetailFragment;

import org.apache.http.Header;

import pb.oshop.api.protobuf.store.StoreBody;
import pb.oshop.api.protobuf.store.StoreStub;
import pb.pay.ali.jpkg.SolviniaPBPackageStub;
import pb.pay.ali.jpkg.charge.ChargeCMDStub;

public class OrderPayPresenter2 extends BasePresenter<OrderDetailFragment> {
	
	/**
	 * payStatus is passed to the detail request unchanged, together with the order uuid.
	 */
	public void fetchOrderDetail(String uuid, int payStatus) {
		CartService.getOrderDetail(uuid, payStatus, new OrderDetailHandler(getHost()));
	}
	
	/**
	 * Both arguments are only logged before the request; the result reaches the fragment through
	 * CancelOrderHandler.
	 */
	public void cancelOrder(String uuid, int payStatus) {
		Logger.debug("ZLOVE", "uuid---" + uuid);
		Logger.debug("ZLOVE", "payStatus---" + payStatus);
		CartService.cancelOrder(uuid, payStatus, new CancelOrderHandler(getHost()));
	}
	
    public void checkOrder(String uuid) {
    	CartService.checkOrder(uuid, new CheckOrderHandler(getHost()));
	}
    
	/**
	 * The boxed amount is handed straight to CartService.payOrder, and the outcome is handled by
	 * PayInfoHandler.
	 */
	public void payOrder(String uuid, Float amount) {
		CartService.payOrder(uuid, amount, new PayInfoHandler(getHost()));
	}
	
	public void fetchShareUuid(String storeOrderUuid) {
		ShareOrderRequests.fetchShareUuid(storeOrderUuid, new ShareUuidHandler(getHost()));
	}
	
	/**
	 * Requests the CNY account through the payment charge API, whose reply is read as a payment
	 * package rather than a store frame.
	 */
	public void fetchBalance() {
		ChargeRequests.fetchAccount(SolviniaPBPackageStub.Command.ChargeApiFetchAccountRegiste,
				ChargeCMDStub.CurrencyType.CNY, new BalanceHandler(getHost()));
	}

	/********************************************************************************
	 * 内部类
	 ********************************************************************************/

	class BalanceHandler extends HttpResponseHandlerFragment<OrderDetailFragment> {

		public BalanceHandler(OrderDetailFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// Parsing takes two steps: first the package, then the typed account reply from the
			// package's extension data.
			SolviniaPBPackageStub.Package pkg = ProtoParser.parsePackage(responseBody);
			if (pkg != null) {
				ChargeCMDStub.CmdChargeApiFetchAccountResp resp = ProtoParser.parseMessage(pkg.getPackageExtData(),
						ChargeCMDStub.CmdChargeApiFetchAccountResp.class);

				if (resp != null) {
					// The balance is shown only when the package status is SUCCESS and an account
					// is present; any other status, or a null parsed reply, leaves the view as it
					// is without the error view.
					if (pkg.getStatus() == SolviniaPBPackageStub.CMDResultStatus.SUCCESS && resp.getAccount() != null) {
						float balance = (float) resp.getAccount().getBalance();
						getFragment().showAccountBalance(balance);
						Logger.info("TW", "balance--" + balance);
					}

				}
			} else {
				// Only a package that cannot be parsed triggers the error view here; a parsed
				// package with a failed status does not.
				getFragment().showErrorView();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			getFragment().showErrorView();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Hides the bottom view once the balance request completes, as OrderDetailHandler does
			// for the detail request.
			getFragment().hideBottomView();
		}

	}
	

	class ShareUuidHandler extends HttpResponseHandlerFragment<OrderDetailFragment> {
		public ShareUuidHandler(OrderDetailFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				// The bytes are decoded with the platform default charset before JSON parsing into
				// ShareOrderBean.
				String result = new String(responseBody);
				ShareOrderBean frame = JsonUtil.fromJson(result, ShareOrderBean.class);
				if (frame != null) {
					ShareOrderExtendObject object = frame.getExtendObject();
					if (object != null) {
						Logger.debug("ZLOVE", "shareUuid---" + object.getShareUuId());
						// The share uuid itself is passed as the url argument of setShareInfo,
						// together with the title; nothing happens if the bean or its extend
						// object is null.
						String url = object.getShareUuId();
						String title = object.getShareTitle();
						getFragment().setShareInfo(url, title);
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// A failure is only logged; the fragment gets no share info and no message.
			Logger.debug("ZLOVE", "GetShareOrderUuidHandler---statusCode---" + statusCode);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}

	class PayInfoHandler extends HttpResponseHandlerFragment<OrderDetailFragment> {
		public PayInfoHandler(OrderDetailFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				StoreStub.StoreFrame frame = StoreFrameParser.parseFrame(responseBody);
				if (frame != null) {
					Logger.info("TW", "FetchMyOrderPayInfoHandler-frame---" + frame.toString());
					if (frame.getResponseStatus() == StoreStub.StoreFrame.Status.code_200) {

						if (frame.getBody() != null) {
							StoreBody.CMDPayVisitorOrderResponse body = StoreFrameParser.parseBody(responseBody,
									StoreBody.CMDPayVisitorOrderResponse.class);
							// HASPAY shows a success toast and finishes the host through the
							// presenter; any other pay status with a parsed body is handed to the
							// fragment's handlePayResponse.
							if (body != null && body.getPayStatus() == StoreBody.PayStatus.HASPAY) {
								OrderPayPresenter2.this.showToast("支付成功");
								OrderPayPresenter2.this.finish();
							} else {
								if (body != null) {
									getFragment().handlePayResponse(body);
								}
							}

						}
					} else {
						if (!TextUtils.isEmpty(frame.getResponseText())) {
							OrderPayPresenter2.this.showToast(frame.getResponseText());
						}
					}
				} else {
					// A frame that cannot be parsed gets the same failure toast as an HTTP
					// failure, while a null response body ends with no message.
					OrderPayPresenter2.this.showToast("支付失败");
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			OrderPayPresenter2.this.showToast("支付失败");
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	
	class CancelOrderHandler extends HttpResponseHandlerFragment<OrderDetailFragment> {
		public CancelOrderHandler(OrderDetailFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				StoreStub.StoreFrame frame = StoreFrameParser.parseFrame(responseBody);
				if (frame != null) {
					if (frame.getResponseStatus() == StoreStub.StoreFrame.Status.code_200) {
						if (frame.getBody() != null) {
							StoreBody.CMDCancelVisitorOrderResponse body = StoreFrameParser.parseBody(responseBody,
									StoreBody.CMDCancelVisitorOrderResponse.class);
							if (body != null) {
								String errCode = body.getErrorCode();
								// Only error code "1" marks the order cancelled; other codes, like
								// HTTP failures below, give the user no feedback.
								if (errCode.equals("1")) {
									getFragment().markCancelled();
								}
							}
						}
					} else {
						if (!TextUtils.isEmpty(frame.getResponseText())) {
							OrderPayPresenter2.this.showToast(frame.getResponseText());
						}
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			Logger.debug("ZLOVE", "CancelOrderHandler---statusCode---" + statusCode);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
		
	class CheckOrderHandler extends HttpResponseHandlerFragment<OrderDetailFragment> {

		public CheckOrderHandler(OrderDetailFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				StoreStub.StoreFrame frame = StoreFrameParser.parseFrame(responseBody);
				if (frame != null) {
					if (frame.getResponseStatus() == StoreStub.StoreFrame.Status.code_200) {
						if (frame.getBody() != null) {
							StoreBody.CMDCheckVisitorOrderResponse body = StoreFrameParser.parseBody(responseBody,
									StoreBody.CMDCheckVisitorOrderResponse.class);
							if (body != null) {
								// Unlike the cancel handler, a check that returns another error
								// code shows the body's error message as a toast.
								if (body.getErrorCode().equals("1")) {
									getFragment().markConfirmed();
								} else {
									OrderPayPresenter2.this.showToast(body.getErrorMessage());
								}
							}
						}
					} else {
						if (!TextUtils.isEmpty(frame.getResponseText())) {
							OrderPayPresenter2.this.showToast(frame.getResponseText());
						}
					}
				}
			}
		}

		/**
		 * An HTTP failure of the check request is left without any feedback.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	class OrderDetailHandler extends HttpResponseHandlerFragment<OrderDetailFragment> {
		public OrderDetailHandler(OrderDetailFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				StoreStub.StoreFrame frame = StoreFrameParser.parseFrame(responseBody);
				if (frame != null) {
					if (frame.getResponseStatus() == StoreStub.StoreFrame.Status.code_200) {
						if (frame.getBody() != null) {
							StoreBody.CMDFetchVisitorOrderDetailResponse body = StoreFrameParser.parseBody(responseBody,
									StoreBody.CMDFetchVisitorOrderDetailResponse.class);
							if (body != null) {
								String errCode = body.getErrorCode();
								// On error code "1" the fragment is filled section by section, and
								// updateCountdown pairs the frame's ts with the pay record's
								// deadline, so both values come from the same reply.
								if (errCode.equals("1")) {
									Logger.debug("ZLOVE", "GetOrderDetailHandler---errCode---" + errCode);
									getFragment().showOrder(body.getOrderList());
									getFragment().showOrderStatus(body.getTraceInfo());
									getFragment().showConsignee(body.getConsignee());
									getFragment().showOrderBill(body.getOrderBill());
									getFragment().showPayInfo(body.getPay());
									getFragment().updateCountdown(frame.getTs(), body.getPay().getDeadline());
									getFragment().bindBalanceToggle(body);
								} else {
									// Error codes other than "1" show the error view, but a
									// non-200 status below only shows a toast and leaves the view
									// as it is.
									getFragment().showErrorView();
								}
							}
						}
					} else {
						if (!TextUtils.isEmpty(frame.getResponseText())) {
							OrderPayPresenter2.this.showToast(frame.getResponseText());
						}
					}
				} else {
					getFragment().showErrorView();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// The error view is shown first, and then the failing status code is logged.
			getFragment().showErrorView();
			Logger.debug("ZLOVE", "GetOrderDetailHandler---statusCode---" + statusCode);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			getFragment().hideBottomView();
		}

	}
	
}
