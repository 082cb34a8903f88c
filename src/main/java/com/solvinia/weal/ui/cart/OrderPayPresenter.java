/*
 * Runs payment for a submitted order on PaymentFragment: fetchPayment asks the charge service for
 * a payment order, then FetchPaymentHandler starts either the cashier through PayDispatcher
 * (payType 2) or a WeChat pay request (payType 4). The presenter is handed to PayDispatcher as its
 * PaymentResultListener; payResult either confirms the order with the server through
 * queryPayResult or goes straight to an order list, and PayResultHandler also ends by navigating
 * there. payNo, stored by fetchPayment, links these steps, so fetchPayment must run before
 * payResult for the confirmation call to happen.
 */
package com.solvinia.weal.ui.cart;

import android.content.Intent;
import android.text.TextUtils;

import com.solvinia.weal.manager.AreaManager;
import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.android.util.Logger;
import com.solvinia.boji.park.payment.crypto.PayDispatcher;
import com.solvinia.boji.park.payment.proto.ProtoParser;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.service.ui.ServiceMyOrderListActivity;
import com.solvinia.weal.api.CartService;
import com.solvinia.weal.api.StoreFrameParser;
import com.solvinia.weal.ui.act.ActWealMyOrder;
import com.solvinia.weal.ui.address.PaymentFragment;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.Header;

import pb.oshop.api.protobuf.store.StoreBody;
import pb.oshop.api.protobuf.store.StoreStub;
import pb.pay.ali.jpkg.SolviniaPBPackageStub;
import pb.pay.ali.jpkg.charge.ChargeCMDStub;

/**
 * 订单支付Presenter
 */
public class OrderPayPresenter extends BasePresenter<PaymentFragment> implements PayDispatcher.PaymentResultListener {
	
	/**
	 * Set by fetchPayment; when empty, payResult skips the server confirmation.
	 */
	private String payNo;
	
	private IWXAPI wxApi;

	public OrderPayPresenter() {
		
	}
	
	/**
	 * amount travels inside the handler and is used only on the cashier path.
	 */
	public void fetchPayment(float amount, String payNo, int paymentType) {
		this.payNo = payNo;
		CartService.fetchPayment(payNo, paymentType, new FetchPaymentHandler(getHost(), amount, paymentType));
	}
	
	public void openPayCashier(String amount, String formpayNo, String projectId, String notifyUrl) {
		if(getHost().isAdded()){
			// projectId fills three argument positions; amount is the string form of the float, so
			// 19.9f arrives as "19.9".
			PayDispatcher.create(getHost().getActivity(), OrderPayPresenter.this).pay(projectId, projectId, amount, formpayNo, projectId, notifyUrl);
		}
	}
	
	public void payByWechat(ChargeCMDStub.CmdChargeApiCashierMobilePayResp orderInfo){
		// This first instance is used only for the install and version checks; a separate one is
		// stored in wxApi, registered and used to send the request.
		IWXAPI api  = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
		
        if(!api.isWXAppInstalled()) {
        	showToast("未安装微信客户端");
        	return;
        }
        boolean isPaySupported = 
				api.getWXAppSupportAPI() >= 0x22000001;
        if(!isPaySupported) {
        	showToast("您的微信版本不支持支付，请升级至最新版本");
        	return;
        }
        
		
		wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");

		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		// Request fields are copied from the server's WeChat pay parameters; only packageValue is
		// a fixed string.
		PayReq request = new PayReq();
		request.appId = orderInfo.getWechatPayParam().getAppid();
		request.partnerId = orderInfo.getWechatPayParam().getPartnerid();
		request.prepayId= orderInfo.getWechatPayParam().getPrepayid();
		request.nonceStr= orderInfo.getWechatPayParam().getNoncestr();
		request.timeStamp= orderInfo.getWechatPayParam().getTimestamp();
		request.packageValue= "Sign=WXPay";
		request.sign= orderInfo.getWechatPayParam().getSign();
		
		wxApi.sendReq(request);
		
	}

	@Override
	public void payResult(boolean success) {
		// Ignored once the fragment is detached; AreaManager.notifyEmpty runs for both outcomes
		// before any navigation.
		if(getHost().isAdded()){
			AreaManager.getInstance().notifyEmpty();
			if (success) {
				if(!TextUtils.isEmpty(payNo)){
					Logger.e("TW", "payNo---"+payNo);
				     // This branch does not navigate itself, because PayResultHandler navigates
				     // when the confirmation call finishes.
				     queryPayResult();
					
				}else{
					navigateToOrders();
				}


			} else {
				navigateToOrders();
			}
		}
		

	}
	
	public void navigateToOrders() {
		
		//检测从哪里进入的 0 代表电商  1 代表便民服务 
		int from = getHostActivity().getIntent()
									.getIntExtra("from", 0);
		// from is read from the hosting activity's intent with a default of 0; any value other
		// than 0 or 1 leaves this screen open. CLEAR_TOP plus finish takes the payment screen off
		// the back stack.
		if(from == 0){
			Intent intent = new Intent(getHost().getActivity(), ActWealMyOrder.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			getHost().getActivity().finish();
		}else if(from ==1){
			Intent intent = new Intent(getHost().getActivity(), ServiceMyOrderListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			getHost().getActivity().finish();
		}
		
	}
	
	public void queryPayResult() {
		CartService.editPayOrder(payNo, new PayResultHandler(getHost()));
	}
	
	class PayResultHandler extends HttpResponseHandlerFragment<PaymentFragment> {

		public PayResultHandler(PaymentFragment host) {
			super(host);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if(responseBody!=null){
				StoreStub.StoreFrame frame = StoreFrameParser.parseFrame(responseBody);
				if (frame != null) {
					// The parsed result does not change what happens next: onFinish navigates
					// after success and failure alike.
					if (frame.getResponseStatus() == StoreStub.StoreFrame.Status.code_200 && frame.getBody() != null) {
						StoreBody.CMDEditVisitorPayOrderResponse result = StoreFrameParser.parseBody(responseBody, StoreBody.CMDEditVisitorPayOrderResponse.class);
						if (result!=null) {
							if (result.getErrorCode().equals("1")) {

							}

						}

					}
				} 
			}
			
		
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			
			// A failure also calls resetSubmitting before onFinish navigates.
			getFragment().resetSubmitting();
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			dismissDialog();
			
			navigateToOrders();
		}

	}

	class FetchPaymentHandler extends HttpResponseHandlerFragment<PaymentFragment> {
		
		float amount;
		int payType;

		public FetchPaymentHandler(PaymentFragment host, float amount, int payType) {
			super(host);
			this.amount = amount;
			this.payType = payType;
		}

		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog("");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if(responseBody!=null){
				SolviniaPBPackageStub.Package frame = StoreFrameParser.parsePackage(responseBody);
				if (frame != null) {
					
					Logger.e("TW", "FetchPaymentHandler-frame---" + frame.toString());
					
					ChargeCMDStub.CmdChargeApiCashierMobilePayResp response = ProtoParser.parseMessage(frame.getPackageExtData(),  ChargeCMDStub.CmdChargeApiCashierMobilePayResp.class);
					if(response!=null){
						// On SUCCESS, payType chooses the path; a type other than 2 or 4 starts
						// nothing, and onFinish only closes the dialog.
						if (frame.getStatus() == SolviniaPBPackageStub.CMDResultStatus.SUCCESS) {
							if(payType == 2){// Alipay
								Logger.e("TW", "PAY_TYPE_ALI--"+response.getFormPayNo());
								openPayCashier(String.valueOf(amount), response.getFormPayNo(), response.getBizObject(), response.getNotifyUrl());
							} else if(payType == 4){// WeChat Pay
								
								Logger.e("TW", "PAY_TYPE_WEIXIN--"+response.getFormPayNo());
								payByWechat(response);
							} 
						} else {
							// Each failure branch pairs a toast with resetSubmitting: a
							// non-SUCCESS status shows the server's message, and an unreadable
							// reply shows a generic one.
							showToast(response.getErrorMessage());
							getFragment().resetSubmitting();
						}
					}else{
						showToast("支付失败");
						getFragment().resetSubmitting();
					}
				} else {
					showToast("支付失败");
					getFragment().resetSubmitting();
				}
			} 
				
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			
			getFragment().resetSubmitting();
			showToast("支付失败");
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			dismissDialog();
		}

	}

}
