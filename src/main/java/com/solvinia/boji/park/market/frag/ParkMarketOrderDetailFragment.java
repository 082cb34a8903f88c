/*
 * Shows one market order, read from protobuf bytes on the host activity's intent, as two tabs
 * (tracking and item details), plus a button to call the shop and a pay button. Payment runs from
 * onClick through ChargeRequests.requestMobilePay to ChargeApiMobilePayReqHandler. That handler
 * parses the charge response and passes its fields to startAliPay and PayDispatcher, which reports
 * back through payResult. The single parsed order field is pushed into both child fragments by the
 * pager adapter whenever it builds a page.
 */
package com.solvinia.boji.park.market.frag;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.payment.crypto.PayDispatcher;
import com.solvinia.boji.park.payment.request.ChargeRequests;
import com.solvinia.boji.park.payment.proto.ProtoParser;
import com.solvinia.common.wediget.CallPhoneDialog;
import com.solvinia.common.wediget.PagerSlidingTabStrip;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.circle.PhpMarket;

import org.apache.http.Header;

import pb.pay.ali.jpkg.SolviniaPBPackageStub;
import pb.pay.ali.jpkg.charge.ChargeCMDStub;

/**
 * 超市订单详情
 *
 */
public class ParkMarketOrderDetailFragment extends BaseFragment2 implements View.OnClickListener ,PayDispatcher.PaymentResultListener{

	/**
	 * The key must match the extra name that ParkMarketMyOrderFragment writes when it opens this
	 * screen.
	 */
	public static final String INTENT_KEY_ORDER = "_park_market_order";

	private PhpMarket.Orders order = null;
	/**
	 * getPageTitle indexes this array by page position, so its length must match ORDER_PAGE_COUNT.
	 */
	private static String [] titles = {"订单追踪", "订单明细"};
	private static int ORDER_PAGE_COUNT = 2;
	private PagerSlidingTabStrip tabOrderDetail = null;
	private ViewPager viewPager = null;
	private MarketOrderDetailPagerAdapter pagerAdapter = null;
	private ParkMarketOrderTrackFragment orderTrackFragment = null;
	private ParkMarketOrderDetailSubFragment orderDetailSubFragment = null;
	private String phoneNum;
	private Button btnPayNow;


	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_market_order_detail;
	}

	@Override
	protected void setUpView(View rootView) {
		Intent intent = getActivity().getIntent();
		if (intent != null && intent.hasExtra(INTENT_KEY_ORDER)) {
			byte[] orderData = (byte[]) intent.getExtras().get(INTENT_KEY_ORDER);
			// A parse failure is swallowed and leaves order null. The title, tabs and buttons
			// still appear, but both click actions do nothing and the pay button keeps its layout
			// default.
			try {
				order = PhpMarket.Orders.parseFrom(orderData);
			} catch (Exception e) {
			}
		}

		setBackButton(rootView.findViewById(R.id.id_back));
		((TextView) rootView.findViewById(R.id.id_title)).setText("订单详情");

		tabOrderDetail = (PagerSlidingTabStrip) rootView.findViewById(R.id.tab_order_detail);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		btnPayNow = (Button) rootView.findViewById(R.id.btn_pay_now);

		rootView.findViewById(R.id.id_confirm).setOnClickListener(this);
		btnPayNow.setOnClickListener(this);

		// The child fragment manager is used because the two pages are fragments nested inside
		// this one.
		pagerAdapter = new MarketOrderDetailPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		tabOrderDetail.setViewPager(viewPager);

		if (order != null) {
			PhpMarket.PayStatus payStatus = order.getPayStatus();
			PhpMarket.PayType payType = order.getPayType();

			// The button is shown only for an order that is still being paid and is not cash on
			// delivery. A paid order hides it, and a cash-on-delivery order still being paid keeps
			// the layout default.
			if (payStatus == PhpMarket.PayStatus.Type_Paying) {
				if (payType != PhpMarket.PayType.Type_ToPay) {
					btnPayNow.setVisibility(View.VISIBLE);
				}
			} else {
				btnPayNow.setVisibility(View.GONE);
			}
		}
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.id_confirm) {
			if (order != null) {
				// The shop's hotline is read on each tap. An empty value shows a toast instead of
				// the call dialog.
				phoneNum = order.getShop().getHotline();
				if (TextUtils.isEmpty(phoneNum)) {
					showShortToast("暂无电话!");
				} else {
					new CallPhoneDialog(getActivity(), phoneNum).show();
				}
			}

		} else if (id == R.id.btn_pay_now) {
			if (order != null) {
				// Only Alipay orders start a charge request; any other pay type makes this button
				// do nothing.
				if (order.getPayType() == PhpMarket.PayType.Type_AliPay) {
					// ali pay
					String payOrderNumber = order.getPayOrderNumber();
					Logger.e("TW", "od:" + payOrderNumber);
					// The order amount is captured now and carried by the handler, so the price
					// sent to the payment step is the one shown at click time.
					ChargeRequests.requestMobilePay(payOrderNumber, SolviniaPBPackageStub.Command.ChargeApiMobilePayRegiste, new ChargeApiMobilePayReqHandler(order.getMoney()));
				}
			}
		}
	}

	class ChargeApiMobilePayReqHandler extends AsyncHttpResponseHandler {
		double money;
		public ChargeApiMobilePayReqHandler(double money) {
			this.money = money;
		}

		@Override
		public void onStart() {
			super.onStart();
			showInteractingProgressDialog(null);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (responseBody != null) {
				Logger.e("TW", "suceess:" + new String(responseBody));

				SolviniaPBPackageStub.Package pkg = ProtoParser.parsePackage(responseBody);
				if (pkg != null) {
					ChargeCMDStub.CmdChargeApiMobilePayResp payRes = ProtoParser.parseMessage(pkg.getPackageExtData(), ChargeCMDStub.CmdChargeApiMobilePayResp.class);
					Logger.e("TW", "Ali payRes  :" + payRes.getTradeNo()+ "    " + payRes.getNotifyUrl());
					// The amount becomes the price text through String.valueOf, so 12.5 is sent as
					// "12.5". The trade number and notify URL come from the charge response.
					startAliPay(payRes.getBizObject(), payRes.getBizObject(), String.valueOf(money), payRes.getTradeNo(), payRes.getBizObject(), payRes.getNotifyUrl());
				} else {
					showShortToast("支付失败");
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Any transport or status failure gives the same toast. A null success body gives no
			// toast at all; it only closes the progress dialog.
			showShortToast("支付失败");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// The interacting progress dialog opened in onStart is closed here after either
			// success or failure.
			dismissInteractingProgressDialog();
		}
	}
	public void startAliPay(String name, String desc,String price, String orderNumber,String bodyStr, String notifyUrl) {
		// The charge reply can arrive after the fragment has left its activity, so payment starts
		// only while it is still attached and getActivity is usable.
		if (isAdded()) {
			PayDispatcher.create(getActivity(), this).pay(bodyStr, bodyStr,  price,  orderNumber, bodyStr, notifyUrl);

		}
	}
	private class MarketOrderDetailPagerAdapter extends FragmentPagerAdapter {
		public MarketOrderDetailPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment2 fragment = null;
			switch (position) {
				case 0:
					if (orderTrackFragment == null) {
						orderTrackFragment = new ParkMarketOrderTrackFragment();
					}
					orderTrackFragment.setOrder(order, getActivity());
					fragment = orderTrackFragment;
					break;

				case 1:
					if (orderDetailSubFragment == null) {
						orderDetailSubFragment = new ParkMarketOrderDetailSubFragment();
					}
					// The shop is passed separately and is null when no order was parsed.
					orderDetailSubFragment.setOrder(order, getActivity(), order != null ? order.getShop() : null);
					fragment = orderDetailSubFragment;
					break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return ORDER_PAGE_COUNT;
		}
	}

	@Override
	public void payResult(boolean isSuccess) {
		if (isAdded()) {
			getActivity().finish();
		}
	}
}
