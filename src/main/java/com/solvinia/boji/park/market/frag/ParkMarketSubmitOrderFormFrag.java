/*
 * Runs the checkout form for a market cart. The buyer's name, phone and park come from the user
 * session, and a passed shipping address overrides them. The user picks a delivery time inside the
 * shop's hours and a pay mode, and the form checks the fields before submitting the cart. On
 * setup, the fetched account balance is compared with the cached cart total to choose the default
 * pay mode. A successful cart payment of the AliPay type starts a mobile-pay request, whose reply
 * starts PayDispatcher; its outcome comes back through payResult. Pay mode and balance survive
 * state saving, and address and shop travel in the arguments bundle.
 */
package com.solvinia.boji.park.market.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.boji.park.image.NumberFormatter;
import com.solvinia.boji.park.market.cache.CartCache;
import com.solvinia.boji.park.market.request.MarketRequests;
import com.solvinia.boji.park.market.ui.ActParkMarketMyOrder;
import com.solvinia.boji.park.payment.request.ChargeRequests;
import com.solvinia.boji.park.payment.crypto.PayDispatcher;
import com.solvinia.boji.park.payment.proto.ProtoParser;
import com.solvinia.boji.park.payment.ui.ActSolviniaMarketChoosePayModes;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.MaxLengthWatcher;
import com.solvinia.common.util.ScreenUtil;
import com.solvinia.common.wediget.TimePickerDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.circle.PhpMarket;

import org.apache.http.Header;

import pb.pay.ali.jpkg.SolviniaPBPackageStub;
import pb.pay.ali.jpkg.charge.ChargeCMDStub;

public class ParkMarketSubmitOrderFormFrag extends BaseFragment2 implements View.OnClickListener,
		 PayDispatcher.PaymentResultListener {
	private EditText nameView, phoneView, parkAddressView, addressView, noteView;
	private TextView deliverTimeCustomView,totalPriceView;
	/**
	 * Starts as immediate delivery. Only the time picker changes it, and picking 立即送达 restores it.
	 */
	private PhpMarket.DeliveryType deliveryType = PhpMarket.DeliveryType.Type_Now;

	private View submitView;
	private PhpMarket.ShippingAddrs addrs;
	/**
	 * Default pay mode. The balance fetch replaces it, and so does a result from the pay-mode
	 * chooser. The submit button does nothing while it is null.
	 */
	private PhpMarket.PayType payType = PhpMarket.PayType.Type_AliPay;
	private PhpMarket.Shops shop;
	private TextView tvPayStyle;
	/**
	 * Zero means no balance is known yet. In that case setUpView requests the account balance.
	 */
	private double balance = 0;
       
	private String curTime = "";
	/**
	 * Placeholder hours. They are replaced by the shop's open and close times only when a shop is
	 * present.
	 */
	private String openTime = "00:00";
	private String closeTime = "24:00";
	private long curStamp = 0; // 当前时间戳
	/**
	 * These stay 0 without a shop, or when the shop's time string is empty (getStamp returns 0).
	 * With a zero value, verify skips the business-hours check.
	 */
	private long openStamp = 0; // 商家开始时间戳
	private long closeStamp = 0; // 商家结束时间戳
	/**
	 * Zero stands for immediate delivery. A custom time stores DateUtil.parse's result, and
	 * payCart receives it divided by 1000.
	 */
	private long submitStamp = 0; // 送货时间戳

	/**
	 * addrs and shop live in fields and, as bytes, in the arguments bundle, so they survive when
	 * the system recreates the fragment. Either may be null.
	 */
	public static ParkMarketSubmitOrderFormFrag newInstance(PhpMarket.ShippingAddrs addrs, PhpMarket.Shops shop) {
		ParkMarketSubmitOrderFormFrag self = new ParkMarketSubmitOrderFormFrag();
		self.addrs = addrs;
		self.shop = shop;
		Bundle args = new Bundle();
		args.putByteArray("addrs", addrs == null ? null : addrs.toByteArray());
		args.putByteArray("shop", shop == null ? null : shop.toByteArray());
		self.setArguments(args);
		return self;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fields set by newInstance are still present on a fresh instance. After the system
		// recreates the fragment they are null, so they are parsed again from the argument bytes.
		try {
			if (addrs == null && getArguments().getByteArray("addrs") != null)
				addrs = PhpMarket.ShippingAddrs.parseFrom(getArguments().getByteArray("addrs"));
			if (shop == null && getArguments().getByteArray("shop") != null)
				shop = PhpMarket.Shops.parseFrom(getArguments().getByteArray("shop"));
		} catch (Exception e) {
		}

		// curStamp is captured once, when the fragment is created, and verify compares this value
		// with the shop hours. It does not use the delivery time the user picks.
		curTime = DateUtil.formatDate(System.currentTimeMillis());
		if(shop!=null){
			openTime = shop.getOpenDoor();
			closeTime = shop.getCloseDoor();

			openStamp = getStamp(openTime);
			closeStamp = getStamp(closeTime);
			curStamp = getStamp(curTime);
		}

	}

	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_market_submit_order_form;
	}

	@Override
	protected void setUpView(View rootView) {
		setBackButton(rootView.findViewById(R.id.id_back));

		((TextView) rootView.findViewById(R.id.id_title)).setText("确认订单");

		nameView = (EditText) rootView.findViewById(R.id.buyer_name);
		phoneView = (EditText) rootView.findViewById(R.id.buyer_phone);
		parkAddressView = (EditText) rootView.findViewById(R.id.buyer_park);
		addressView = (EditText) rootView.findViewById(R.id.buyer_address);
		noteView = (EditText) rootView.findViewById(R.id.buyer_note);
		deliverTimeCustomView = (TextView) rootView.findViewById(R.id.deliver_time_custom);
		submitView = rootView.findViewById(R.id.submit);
		totalPriceView = (TextView) rootView.findViewById(R.id.total_price);

		deliverTimeCustomView.setOnClickListener(this);
		submitView.setOnClickListener(this);

		nameView.setText(UserSession.getInstance().getUserName());
		phoneView.setText(UserSession.getInstance().getAccount());
		parkAddressView.setText(UserSession.getInstance().getCurrentParkName());
		// The filter caps the phone at 11 characters and verify rejects fewer. Together they
		// require exactly 11.
		phoneView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

		noteView.addTextChangedListener(new MaxLengthWatcher(50,"留言不能超过50个字",noteView));
		
		tvPayStyle = (TextView) rootView.findViewById(R.id.tv_pay_modes);
		tvPayStyle.setOnClickListener(this);
		
		// Runs after the session values are set, so non-empty address fields overwrite the session
		// name and phone.
		initBuyerInfo();
		
        if (balance == 0) {
            ChargeRequests.fetchAccount(
            		SolviniaPBPackageStub.Command.ChargeApiFetchAccountRegiste,
            		ChargeCMDStub.CurrencyType.CNY,
                    new FetchAccountHandler(ParkMarketSubmitOrderFormFrag.this));
        }
	}

	private void initBuyerInfo() {
		if (addrs != null) {
			if (!TextUtils.isEmpty(addrs.getRealname())) {
				nameView.setText(addrs.getRealname());
			}
			if (!TextUtils.isEmpty(addrs.getPhone())) {
				phoneView.setText(addrs.getPhone());
			}
			if (!TextUtils.isEmpty(addrs.getAddress())) {
				addressView.setText(addrs.getAddress());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The total is reloaded from the server on each resume, so it reflects cart changes made
		// elsewhere. A failure or an empty body leaves the previous text in place.
		MarketRequests.fetchMyCart(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				if (responseBody.length > 0) {
					PhpMarket.PBFetchMyCartResp resp = FrameHelper.parseExtensionFrame(
							responseBody, PhpMarket.PBFetchMyCartResp.class);
					if (resp != null) {
						totalPriceView.setText("¥"+ NumberFormatter.formatDouble(resp.getTotalPrice()));
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pay_modes:
			 // Passes the current mode and balance to the chooser. Its result comes back in
			 // onActivityResult.
			 Intent intent = new Intent(getActivity(), ActSolviniaMarketChoosePayModes.class);
             intent.putExtra("pay_mode_tag", payType);
             intent.putExtra("account_balance", balance);
             startActivityForResult(intent, 100);
			break;
		case R.id.submit:
			if(verify()){
				if (payType != null) {
					// Sends the note, pay mode, delivery type, delivery stamp in seconds (0 for
					// immediate delivery), address, phone and name.
					MarketRequests.payCart(noteView.getText().toString(),
							payType, deliveryType, submitStamp / 1000,
							addressView.getText().toString(), phoneView
									.getText().toString(), nameView.getText()
									.toString(), new AsyncHttpResponseHandler() {
								@Override
								public void onStart() {
									super.onStart();
									ParkMarketSubmitOrderFormFrag.this.showInteractingProgressDialog(null);
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									if (responseBody.length > 0) {
										Phpframe.PBPHPFrame frame = FrameHelper
												.parseFrame(responseBody);
										if (frame != null) {
											if (frame.getErrorCode() == 0) {
												// The local cart cache is cleared as soon as the
												// server accepts the order, before any payment step
												// runs.
												CartCache.getInstance().clear();
												PhpMarket.PBCartPayResp resp = FrameHelper.parseExtensionFrame(responseBody, PhpMarket.PBCartPayResp.class);
												// Three outcomes follow. AliPay with an order starts
												// the mobile-pay request. Balance only shows a
												// success toast. Any other mode, such as pay on
												// delivery, opens the order list and finishes the
												// host activity.
												if (payType == PhpMarket.PayType.Type_AliPay && resp.getOrder()!=null) {
													chargeApiMobilePayReq(resp.getOrder());
												}else if (isAdded()) {
													if (payType == PhpMarket.PayType.Type_Balance) {
														showShortToast("支付成功");
													} else {
														Intent intent = new Intent(getActivity(), ActParkMarketMyOrder.class);
														getActivity().startActivity(intent);
														getActivity().finish();
													}
												}
											} else {
												showShortToast(frame.getDetail());
											}
										}
									}
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									showShortToast("提交订单失败");
								}

								@Override
								public void onFinish() {
									super.onFinish();
									ParkMarketSubmitOrderFormFrag.this.dismissInteractingProgressDialog();
								}
							});
				}
			}
			break;
		case R.id.deliver_time_custom:
			TimePickerDialog dialog = new TimePickerDialog(
					getActivity(), openStamp, closeStamp,
					new TimePickerDialog.OnTimeSelectListener() {
						@Override
						public void selectTime(String time) {
							// The picker reports immediate delivery as text that contains 立即送达.
							// Any other string is expected in the form yyyy年MM月dd日 HH:mm.
							if (time.contains("立即送达")) {
								deliveryType = PhpMarket.DeliveryType.Type_Now;
								deliverTimeCustomView.setText("立即送达");
								submitStamp = 0;
							} else {
								// Only this branch sets a delivery stamp. Choosing 立即送达 afterwards
								// resets it to 0.
								deliveryType = PhpMarket.DeliveryType.Type_Custom;
								// substring(5) drops the four-digit year and 年, so only month, day
								// and time are shown.
								deliverTimeCustomView.setText(time.substring(5));
								submitStamp = DateUtil.parse(time,
										"yyyy年MM月dd日 HH:mm");
							}
						}

						@Override
						public void cancel() {
						}
					});
			dialog.show();
			break;
		}
	}
	
     /**
      * The order's money is kept in the handler so that it can be passed on as the payment amount.
      */
     public void chargeApiMobilePayReq(PhpMarket.Orders order){
    	if(order!=null)
 	    	ChargeRequests.requestMobilePay(order.getOrderNumber(),
             SolviniaPBPackageStub.Command.ChargeApiMobilePayRegiste,
             new ChargeApiMobilePayReqHandler(order.getMoney()));
    }
	 
	 public void startAliPay(String partner, String seller, String money, String tradeNo, String product, String notifyUrl) {
		    // Only the product, money, trade number and notify URL reach PayDispatcher. This
		    // fragment is registered as the listener for the outcome.
		    if (isAdded()) {
		        PayDispatcher
		        .create(getActivity(), this)
		        .pay(product, product, money, tradeNo, product, notifyUrl);
		        }
		 }
		 
    
	class ChargeApiMobilePayReqHandler extends AsyncHttpResponseHandler {
		double money;

		public ChargeApiMobilePayReqHandler(double money){
			this.money = money;
		}
		@Override
		public void onStart() {
			super.onStart();
			ParkMarketSubmitOrderFormFrag.this.showInteractingProgressDialog(null);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			// The dialog is dismissed here and again in onFinish.
			ParkMarketSubmitOrderFormFrag.this.dismissInteractingProgressDialog();
			if(responseBody!=null){
				SolviniaPBPackageStub.Package pkg = ProtoParser.parsePackage(responseBody);
				if(pkg!=null){
					ChargeCMDStub.CmdChargeApiMobilePayResp resp = ProtoParser.parseMessage(pkg.getPackageExtData(), ChargeCMDStub.CmdChargeApiMobilePayResp.class);
					if(resp!=null){
						// Payment starts only when the package parses, its extension data parses,
						// and the status is SUCCESS. Every other case shows 支付失败, except a null
						// body, which shows nothing.
						if (pkg.getStatus() == SolviniaPBPackageStub.CMDResultStatus.SUCCESS) {
							startAliPay(resp.getBizObject(), resp.getBizObject(), String.valueOf(money), resp.getTradeNo(), resp.getBizObject(), resp.getNotifyUrl());
						}else{
							showShortToast("支付失败");
						}
					}else {
						showShortToast("支付失败");
					}
				}else {
					showShortToast("支付失败");
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			showShortToast("支付失败");
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			ParkMarketSubmitOrderFormFrag.this.dismissInteractingProgressDialog();
		}
	}
		 
	
        

	@Override
	public void payResult(boolean success) {
		// A failed or cancelled payment leaves the form open. Success replaces it with the order
		// list.
		if (isAdded() && success) {
			Intent intent = new Intent(getActivity(),
					ActParkMarketMyOrder.class);
			startActivity(intent);
			getActivity().finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// requestCode is not checked, so any RESULT_OK result that carries extras sets payType. A
		// missing pay_mode_tag extra sets it to null.
		if (data != null && resultCode == Activity.RESULT_OK && data.getExtras() != null) {
			payType = (PhpMarket.PayType) data.getExtras().get("pay_mode_tag");

			if (payType != null) {
				if (payType == PhpMarket.PayType.Type_Balance) {
					tvPayStyle.setText("账户余额");
				} else if (payType == PhpMarket.PayType.Type_AliPay) {
					tvPayStyle.setText("支付宝付款");
				} else if (payType == PhpMarket.PayType.Type_ToPay) {
					tvPayStyle.setText("货到付款");
				}
			}
		}
	}



	/**
	 * 验证订单信息
	 */
	private boolean verify() {
		// Checks run in this order: address, phone presence, phone length, name. Only the first
		// failure is reported, and only the address field takes focus.
		if (TextUtils.isEmpty(addressView.getText())) {
			showShortToast("请填写详细地址");
			addressView.requestFocus();
			ScreenUtil.hideSoftInput(getActivity(),addressView);
			return false;
		}
		if (TextUtils.isEmpty(phoneView.getText())) {
			showShortToast("请填写联系电话");
			return false;
		}
		if (phoneView.getText().length() < 11) {
			showShortToast("请输入正确的11位手机号");
			return false;
		}
		if (TextUtils.isEmpty(nameView.getText())) {
			showShortToast("请填写收货人");
			return false;
		}
		// The chosen delivery day is compared with today's. A delivery on a later day passes at
		// once without the hours check.
		long submitDay = DateUtil.toDay(submitStamp);
		long today = DateUtil.toDay(System.currentTimeMillis());
		if (submitDay > today) { // 如果送货时间>当前日期 直接返回提交成功
			Log.v("TW", "submitStamp:" + DateUtil.toDay(submitStamp) + "  T:"
					+ DateUtil.toDay(System.currentTimeMillis()));
			return true;
		}
		// 开业时间或打烊时间为空时，不校验送货时间
		if (openStamp != 0 && closeStamp != 0 && (curStamp < openStamp || curStamp > closeStamp)) {
			showShortToast("非送货时间，请在：" + openTime + "-" + closeTime + "选择送货时间");
			return false;
		}
		Log.v("ZLOVE","curStamp----"+curStamp);
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Paired with onViewStateRestored, which reads back the same two keys.
		outState.putSerializable("pay_mode_tag", payType);
		outState.putDouble("balance", balance);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			payType = ((PhpMarket.PayType) savedInstanceState
					.getSerializable("pay_mode_tag"));
			balance = savedInstanceState.getDouble("balance");
		}
	}

	public long getStamp(String time) {
		long stamp = 0;
		if (TextUtils.isEmpty(time))
			return stamp;
		// Parses only the hour and minute. The same HH:mm pattern is used for the open, close and
		// current values, so they can be compared with one another.
		stamp = DateUtil.parse(time, "HH:mm");
		return stamp;
	}

	 /**
     * 获取账户余额
     */
    class FetchAccountHandler extends HttpResponseHandlerFragment<ParkMarketSubmitOrderFormFrag> {

        public FetchAccountHandler(ParkMarketSubmitOrderFormFrag frag) {
            super(frag);
        }

        @Override
        public void onStart() {
            super.onStart();
            // HttpResponseHandlerFragment holds this fragment, but the progress and toast calls
            // reach the enclosing instance because this is an inner class.
            showInteractingProgressDialog(null);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            SolviniaPBPackageStub.Package pack = ProtoParser.parsePackage(responseBody);
            if (pack != null) {
                ChargeCMDStub.CmdChargeApiFetchAccountResp resp = ProtoParser.parseMessage(pack.getPackageExtData(), ChargeCMDStub.CmdChargeApiFetchAccountResp.class);
                if (resp != null) {
                    if (pack.getStatus() == SolviniaPBPackageStub.CMDResultStatus.SUCCESS && resp.getAccount() != null) {
                        balance = resp.getAccount().getBalance();
                        // Example: with a balance of 30 and a cached total of 25, balance payment
                        // is preselected. With a balance of 20, AliPay is preselected. The choice
                        // overwrites any mode already picked.
                        if(balance >= CartCache.getInstance().getTotalPrice()){
                        	 tvPayStyle.setText("账户余额");
                        	 payType = PhpMarket.PayType.Type_Balance;
                        }else{
                        	 tvPayStyle.setText("支付宝付款");
                        	 payType = PhpMarket.PayType.Type_AliPay;
                        }

                    }
                }
            } else {
                showShortToast("没有获取到您的账户余额！");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        	 showShortToast("没有获取到您的账户余额！");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissInteractingProgressDialog();
        }
    }
}
