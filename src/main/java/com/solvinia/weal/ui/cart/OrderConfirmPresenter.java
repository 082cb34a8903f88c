/*
 * Drives the order confirmation screen: it requests the settlement summary, the consignee
 * addresses and the wallet balance, then submits the order, passing each result to
 * ConfirmOrderFragment. Store replies are parsed as a StoreFrame whose body holds a typed response
 * with error code "1" for success; the wallet reply uses a separate package format read through
 * ProtoParser. The three fetch handlers report problems via showErrorView or a toast and call
 * countErrorRetry in onFinish, while the commit handler shows a progress dialog and reports every
 * outcome through onOrderSubmitted.
 */
package com.solvinia.weal.ui.cart;

import android.text.TextUtils;

import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.boji.park.payment.request.ChargeRequests;
import com.solvinia.boji.park.payment.proto.ProtoParser;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.weal.api.CartService;
import com.solvinia.weal.api.StoreFrameParser;
import com.solvinia.weal.bean.SettleTmpBean;
import com.solvinia.weal.ui.address.ConfirmOrderFragment;

import java.util.List;

import org.apache.http.Header;

import pb.oshop.api.protobuf.store.StoreBody;
import pb.oshop.api.protobuf.store.StoreStub;
import pb.pay.ali.jpkg.SolviniaPBPackageStub;
import pb.pay.ali.jpkg.charge.ChargeCMDStub;

public class OrderConfirmPresenter extends BasePresenter<ConfirmOrderFragment> {

	public OrderConfirmPresenter() {

	}

	/**
	 * The settlement snapshot is passed on unchanged; FetchConfirmOrderHandler reads the reply as
	 * a balance list.
	 */
	public void fetchConfirmOrder(SettleTmpBean cartGoodsInfoTemp) {
		CartService.fetchConfirmOrder( cartGoodsInfoTemp, new FetchConfirmOrderHandler(getHost()));
	}
	
	/**
	 * Addresses are requested for one communityId; an empty consignee list leaves the view
	 * untouched.
	 */
	public void fetchAddress(long communityId) {
		CartService.fetchAddress(communityId, new FetchAddressHandler(getHost()));
	}
	
	/**
	 * Goes through the charge API instead of CartService and asks for the CNY account, so its
	 * reply is decoded with ProtoParser rather than StoreFrameParser.
	 */
	public void fetchBalance() {// 钱包
		ChargeRequests.fetchAccount(SolviniaPBPackageStub.Command.ChargeApiFetchAccountRegiste, ChargeCMDStub.CurrencyType.CNY, new FetchBalanceHandler(getHost()));
	}

	/**
	 * @param payOrderList
	 *            多个结算订单List
	 */
	public void commitOrder(StoreBody.PayMode settingmode, float currentBalance, float amount, float allAmount, StoreBody.Consignee consignee,StoreBody.OrderBill orderBill, List<StoreBody.PayOrder> payOrderList) {
		Logger.e("TW", "payAmount");
		// All amounts, the consignee, the bill and the pay orders are forwarded as given; no
		// totals are checked or computed here.
		CartService.commitOrder(settingmode, currentBalance, amount, allAmount, consignee, orderBill, payOrderList, new CommitOrderHandler(getHost()));
	}
	
	class FetchAddressHandler extends HttpResponseHandlerFragment<ConfirmOrderFragment> {

		public FetchAddressHandler(ConfirmOrderFragment host) {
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
					Logger.e("TW", "FetchAddressHandler-frame---" + frame.getBody().toString());
					if (frame.getResponseStatus() == StoreStub.StoreFrame.Status.code_200) {
						if (frame.getBody() != null) {
							StoreBody.CMDFetchVisitorAddressResponse response = StoreFrameParser.parseBody(responseBody, StoreBody.CMDFetchVisitorAddressResponse.class);
							if(response!=null){
								if (response.getErrorCode().equals("1")) {
									// Error code "1" with a non-empty list shows the consignees;
									// "1" with an empty list shows nothing, and any other code
									// shows the error view.
									if(!ListUtils.isEmpty(response.getConsigneeListList())){
										getFragment().showConsignee(response.getConsigneeListList());
									}
								} else {
									// 显示错误提示
									getFragment().showErrorView();
								}
							}
						} 
					} else {
						// A non-200 frame shows its response text as a toast when present, instead
						// of the error view.
						if(!TextUtils.isEmpty(frame.getResponseText())){
							showToast(frame.getResponseText());
						}
					}
				} else {
					// 显示错误提示
					getFragment().showErrorView();
				}

			} 
		
		}


		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			getFragment().showErrorView();
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			// Called whatever the outcome, so the fragment hears about each finished address
			// request.
			getFragment().countErrorRetry();
		}

	}


	class CommitOrderHandler extends HttpResponseHandlerFragment<ConfirmOrderFragment> {

		public CommitOrderHandler(ConfirmOrderFragment host) {
			super(host);
		}

		@Override
		public void onStart() {
			super.onStart();
			 showLoadingDialog("正在提交订单...");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// Every branch below ends in onOrderSubmitted: (response, false, null) for error code
			// "1", otherwise (null, true, message), where message is the server's text only when a
			// parsed response carried another code, and null in all other cases.
			if(responseBody!=null){
				StoreStub.StoreFrame frame = StoreFrameParser.parseFrame(responseBody);
				if (frame != null) {				
					Logger.e("TW", "CommitOrderHandler-frame---" + frame.toString());
					if (frame.getResponseStatus() == StoreStub.StoreFrame.Status.code_200) {
						if (frame.getBody() != null) {
							StoreBody.CMDAddVisitorOrderListResponse response = StoreFrameParser.parseBody(responseBody, StoreBody.CMDAddVisitorOrderListResponse.class);
							if(response!=null){
								if (response.getErrorCode().equals("1")) {
									getFragment().onOrderSubmitted(response, false,null);
								} else {
									// 显示错误提示
									Logger.e("TW", "CommitOrderHandler-frame---" + response.getErrorCode()+"  :"+response.getErrorMessage());
									getFragment().onOrderSubmitted(null, true,response.getErrorMessage());
								}
							} else {
								getFragment().onOrderSubmitted(null, true,null);
							}
						} else {
							getFragment().onOrderSubmitted(null, true,null);
						}
					}else{
						Logger.e("TW", "frame.getResponseStatus()---"+frame.getResponseStatus());
						getFragment().onOrderSubmitted(null, true,null);
					}
				} else {
					// 显示错误提示
					getFragment().onOrderSubmitted(null, true,null);
				}

			} else {
				getFragment().onOrderSubmitted(null, true,null);
			}
			
		}

		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// 显示错误提示
			getFragment().onOrderSubmitted(null, true,null);

			Logger.e("TW", "CommitOrderHandler-onFailure---");
		}

		
		@Override
		public void onFinish() {
			super.onFinish();
			 dismissDialog();
		}
	}

	/**
	 * The reply body is parsed as CMDFetchBalanceListResponse and handed whole to showBalance when
	 * its error code is "1".
	 */
	class FetchConfirmOrderHandler extends HttpResponseHandlerFragment<ConfirmOrderFragment> {

		public FetchConfirmOrderHandler(ConfirmOrderFragment host) {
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
					Logger.e("TW", "FetchConfirmOrderHandler-frame---" + frame.toString());
					if (frame.getResponseStatus() == StoreStub.StoreFrame.Status.code_200) {
						if (frame.getBody() != null) {
							StoreBody.CMDFetchBalanceListResponse response = StoreFrameParser.parseBody(responseBody, StoreBody.CMDFetchBalanceListResponse.class);
							if(response!=null){
								if (response.getErrorCode().equals("1")) {
									getFragment().showBalance( response);
								} else {
									// 显示错误提示
									getFragment().showErrorView();
								}
								
							}
						} 
					 
					}else{
						// A non-200 frame shows its response text when present; a null
						// responseBody leaves the view untouched.
						if(!TextUtils.isEmpty(frame.getResponseText())){
							showToast(frame.getResponseText());
						}
					}
				} else {
					// 显示错误提示
					getFragment().showErrorView();
				}

			} 
			
		
		}

		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// 显示错误提示
			getFragment().showErrorView();
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			getFragment().countErrorRetry();
		}

	}

	/**
	 * Reads the wallet account: the package is parsed first, and its ext data is decoded into the
	 * account response before the status is checked.
	 */
	class FetchBalanceHandler extends HttpResponseHandlerFragment<ConfirmOrderFragment> {

		public FetchBalanceHandler(ConfirmOrderFragment host) {
			super(host);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			
			SolviniaPBPackageStub.Package frame = ProtoParser.parsePackage(responseBody);
			
			// When parsing yields no package, the error view is shown.
			if (frame != null) {

				ChargeCMDStub.CmdChargeApiFetchAccountResp response = ProtoParser.parseMessage(frame.getPackageExtData(), ChargeCMDStub.CmdChargeApiFetchAccountResp.class);

				if(response!=null){
					
					// The balance is set only for a SUCCESS status with an account present; any
					// other status shows no error and leaves the view as it was.
					if (frame.getStatus() == SolviniaPBPackageStub.CMDResultStatus.SUCCESS) {
						if(response.getAccount()!=null){
							// Cast to float to match the float amounts the rest of this presenter
							// passes around.
							float balance=(float) response.getAccount().getBalance();
							getFragment().setBalanceAmount( balance);
							Logger.e("TW", "balance--" + balance);
						}
						
					} 
					
				}

			}else{
				getFragment().showErrorView();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// 显示错误提示
			getFragment().showErrorView();
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			getFragment().countErrorRetry();
		}

	}



}
