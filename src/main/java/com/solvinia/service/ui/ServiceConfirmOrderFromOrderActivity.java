/*
 * Shows the amount due on an existing order, lets the user offset it with picked coupons and
 * account balance, then submits the payment. onCreate binds the views and calls requestForInfo,
 * which sends two independent requests: the order's pay info, which showData turns into totals,
 * and the account, whose handler sets userBalance. totalPayPrice is the shared running amount;
 * changeBalancePay and changeCouponPay each take their part off it and add it back when the part
 * is undone. submit joins the chosen card ids and sends them with usedBalance. A zero money
 * response returns to the order list; any other response opens the pay-mode chooser.
 */
package com.solvinia.service.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.util.ListUtils;
import com.solvinia.boji.park.payment.request.ChargeRequests;
import com.solvinia.boji.park.payment.proto.ProtoParser;
import com.solvinia.service.http.ServiceHttpClient;
import com.solvinia.service.http.SuperServiceHttpResponseHandler;
import com.solvinia.service.utils.StringFormatUtils;
import com.solvinia.weal.ui.act.ActWealChoosePayModes;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import pb.oservice.OServiceCustBody;
import pb.oservice.OServiceCustBody.Card;
import pb.oservice.OServiceCustBody.MyOrderToPayResp;
import pb.oservice.OServiceCustBody.PayInfo;
import pb.oservice.OServiceCustBody.PayMyOrderResp;
import pb.pay.ali.jpkg.SolviniaPBPackageStub;
import pb.pay.ali.jpkg.SolviniaPBPackageStub.Command;
import pb.pay.ali.jpkg.charge.ChargeCMDStub.CmdChargeApiFetchAccountResp;
import pb.pay.ali.jpkg.charge.ChargeCMDStub.CurrencyType;

/**
 * 从个人订单列表进入的确认订单
 * 
 */
public class ServiceConfirmOrderFromOrderActivity extends ActSolviniaFragmentBase
		implements android.view.View.OnClickListener {

	/**
	 * Read from the "uuid" extra in onCreate and sent with both the order info request and the
	 * submit.
	 */
	private String orderUuId = "";
	/**
	 * Stays null until the order info arrives, so the coupon picker cannot open before then.
	 */
	private MyOrderToPayResp payInfoResp;

	// UI
	private TextView titleView;
	private View couponContainer;
	private TextView couponCountView;
	private TextView couponView;
	// 账户余额
	private ToggleButton checkBalanceView;
	private TextView balanceDescView;
	// 底部合计
	private TextView totalPayView;
	private TextView totalProductPriceView;
	private TextView totalCouponView;
	private TextView totalBalanceView;
	// 立即购买
	private View buyView;

	// data
	private double totalPrice = 0;
	/**
	 * Amount still due after deductions: showData sets it from the order, and the balance and
	 * coupon handlers lower it and raise it again.
	 */
	private double totalPayPrice = 0;
	/**
	 * Stays 0 until the account response arrives, so turning the toggle on earlier deducts
	 * nothing.
	 */
	private double userBalance = 0;
	/**
	 * Part paid from balance; submit sends it to the server cast to float.
	 */
	private double usedBalance = 0;
	/**
	 * Part covered by coupons; changeCouponPay adds it back before each new pick so deductions do
	 * not stack.
	 */
	private double usedCoupon = 0;
	private double couponBalance = 0;

	/**
	 * Set from the server in showData and passed unchanged to submit.
	 */
	private String finalPayType = "";// 1表示定金，2表示全款，3表示余款
	private int productCount = 1;
	private List<Card> selectedCards;
	private String cardIds = "";

	/**
	 * Launcher; onCreate reads the order uuid back under the same "uuid" key.
	 */
	public static void startActivty(Context context, String uuid) {
		Intent intent = new Intent(context,
				ServiceConfirmOrderFromOrderActivity.class);
		intent.putExtra("uuid", uuid);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_act_confirm_order_from_order);
		orderUuId = getIntent().getStringExtra("uuid");
		titleView = (TextView) findViewById(R.id.id_title);
		couponContainer = findViewById(R.id.coupon_container);
		couponCountView = (TextView) findViewById(R.id.coupon_count);
		couponView = (TextView) findViewById(R.id.coupon);
		checkBalanceView = (ToggleButton) findViewById(R.id.balance_toggle_button);
		balanceDescView = (TextView) findViewById(R.id.balance_desc);
		totalPayView = (TextView) findViewById(R.id.total_pay);
		totalProductPriceView = (TextView) findViewById(R.id.total_product_price);
		totalCouponView = (TextView) findViewById(R.id.total_product_discount);
		totalBalanceView = (TextView) findViewById(R.id.total_balance);
		buyView = findViewById(R.id.pay);

		buyView.setOnClickListener(this);
		couponContainer.setOnClickListener(this);
		setBackButton(findViewById(R.id.id_back));
		checkBalanceView
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Each flip recomputes usedBalance and totalPayPrice from their current
						// values.
						changeBalancePay(isChecked);
					}
				});

		// Runs after every view is bound because both response handlers write to those views.
		requestForInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupon_container:
			if (this.payInfoResp != null) {
				// Request code 100 is the one onActivityResult matches for the picked cards.
				PickCouponActivity.startActivityForResult(new ArrayList<Card>(
						payInfoResp.getCardListList()), this, 100);
			}
			break;
		case R.id.pay:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a comma-separated id list: cards 7 and 9 give ",7,9", then the leading comma is cut
	 * to "7,9"; with no cards it stays "".
	 */
	private void submit() {
		cardIds = "";
		if (!ListUtils.isEmpty(selectedCards)) {
			for (Card card : selectedCards) {
				cardIds += "," + card.getCardId();
			}
		}
		if (cardIds.length() > 1) {
			cardIds = cardIds.substring(1);
		}
		// The balance deduction is narrowed to float for the request.
		ServiceHttpClient.submitOrderFromOrder(orderUuId, finalPayType, cardIds,
				(float) usedBalance, new SubmitOrderHttpListener());
	}

	private void requestForInfo() {
        // The two requests are independent and their responses may arrive in either order.
        ServiceHttpClient.orderToPay(orderUuId,new RequestOrderToPayHandler());
		ChargeRequests.fetchAccount(Command.ChargeApiFetchAccountRegiste,
				CurrencyType.CNY, new FetchAccountHandler());
	}

	private void showData(MyOrderToPayResp payInfoResp) {
		this.payInfoResp = payInfoResp;
		PayInfo payInfo = payInfoResp.getPayInfo();

		finalPayType = payInfo.getFinalPayType();
		// Type 1 uses the deposit amount and hides coupons; types 2 and 3 use the full amount and
		// show them. Any other value leaves the totals untouched.
		if ("1".equals(finalPayType)) {// 支付定金
			titleView.setText("支付定金");
			totalPrice = payInfo.getOrgBailAmount();
			totalPayPrice = payInfo.getOrgBailAmount();
			totalProductPriceView.setText("￥"
					+ StringFormatUtils.getFormatedDoubleString(totalPrice));
			totalCouponView.setText("-￥" + "0");
			totalBalanceView.setText("-￥" + "0");
			totalPayView.setText("￥"
					+ StringFormatUtils.getFormatedDoubleString(totalPayPrice));
			couponContainer.setVisibility(View.GONE);
		} else if ("2".equals(finalPayType)) {// 支付全款
			titleView.setText("支付全款");
			totalPrice = payInfo.getOrgFullAmount();
			totalPayPrice = payInfo.getOrgFullAmount();
			totalProductPriceView.setText("￥"
					+ StringFormatUtils.getFormatedDoubleString(totalPrice));
			totalCouponView.setText("-￥" + "0");
			totalBalanceView.setText("-￥" + "0");
			totalPayView.setText("￥"
					+ StringFormatUtils.getFormatedDoubleString(totalPayPrice));
			couponContainer.setVisibility(View.VISIBLE);
		} else if ("3".equals(finalPayType)) {// 支付尾款
			titleView.setText("支付余款");
			totalPrice = payInfo.getOrgFullAmount();
			totalPayPrice = payInfo.getOrgFullAmount();
			totalProductPriceView.setText("￥"
					+ StringFormatUtils.getFormatedDoubleString(totalPrice));
			totalCouponView.setText("-￥" + "0");
			totalBalanceView.setText("-￥" + "0");
			couponContainer.setVisibility(View.VISIBLE);
			totalPayView.setText("￥"
					+ StringFormatUtils.getFormatedDoubleString(totalPayPrice));
		}

		// Shows how many cards the order offers, whatever the pay type.
		couponCountView.setText(String.valueOf(payInfoResp.getCardListCount())
				+ "张优惠券");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only accepted results that carry data are handled; 100 is the coupon picker.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 100:// 选择优惠券
				// The picker returns the chosen cards as a serialized list under "picked_cards".
				this.selectedCards = (List<Card>) data
						.getSerializableExtra("picked_cards");
				changeCouponPay();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Example: 100 due and a balance of 30 gives 30 used and 70 due; 20 due and a balance of 30
	 * gives 20 used and 0 due. Unchecking adds usedBalance back and resets it to 0.
	 */
	private void changeBalancePay(boolean checked) {
		if (checked) {// 选中使用账户余额
			if (totalPayPrice > userBalance) {// 应付余额大于账户余额，用账户余额抵消
				usedBalance = userBalance;
				totalPayPrice = totalPayPrice - userBalance;
			} else {// 应付余额小于账户余额，全部用账户余额支付
				usedBalance = totalPayPrice;
				totalPayPrice = 0;
			}
		} else {// 取消使用账户余额
			totalPayPrice = totalPayPrice + usedBalance;
			usedBalance = 0;
			totalBalanceView.setText("-￥0");
		}

		totalBalanceView.setText("-￥"
				+ StringFormatUtils.getFormatedDoubleString(usedBalance));
		totalPayView.setText("￥"
				+ StringFormatUtils.getFormatedDoubleString(totalPayPrice));
	}

	private void changeCouponPay() {
		// Restores the previous coupon deduction first: 80 due with 20 of coupons used goes back
		// to 100.
		totalPayPrice = totalPayPrice + usedCoupon;
		usedCoupon = 0;
		// When nothing is due, the selection is dropped and the coupon label reads unused.
		if (totalPayPrice == 0) {
			selectedCards = null;
			couponView.setText("未使用");
		} else {
			if (!ListUtils.isEmpty(selectedCards)) {
				couponBalance = 0;
				for (Card card : selectedCards) {
					// Cards 15 and 10 with 100 due give 25 used and 75 due; with 20 due they give
					// 20 used and 0 due.
					couponBalance += card.getCanUesBal();
				}
				if (totalPayPrice > couponBalance) {
					usedCoupon = couponBalance;
					totalPayPrice = totalPayPrice - usedCoupon;
				} else {
					usedCoupon = totalPayPrice;
					totalPayPrice = 0;
				}
			}
			couponView.setText("已经抵用"
					+ StringFormatUtils.getFormatedDoubleString(usedCoupon)
					+ "元");
			totalPayView.setText("￥"
					+ StringFormatUtils.getFormatedDoubleString(totalPayPrice));
			totalCouponView.setText("-￥"
					+ StringFormatUtils.getFormatedDoubleString(usedCoupon));
		}
	}

	/**
	 * Loads the order's pay info and shows a progress dialog from start to finish.
	 */
	private class RequestOrderToPayHandler extends
			SuperServiceHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			showInteractingProgressDialog("正在加载");
		}

		@Override
		protected void onReturnSuccess(Object result) {
			MyOrderToPayResp response = (MyOrderToPayResp) result;
			showData(response);
		}

		@Override
		protected Class getClazz() {
			// The class the result handed to onReturnSuccess is cast to.
			return OServiceCustBody.MyOrderToPayResp.class;
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissInteractingProgressDialog();
		}
	}

	private class SubmitOrderHttpListener extends SuperServiceHttpResponseHandler {

		@Override
		protected void onReturnSuccess(Object result) {
			PayMyOrderResp response = (PayMyOrderResp) result;
			// 收银台支付
			if (response.hasMoney()
					&& response.getMoney() == 0) {
				showShortToast("支付成功");
				Intent intent = new Intent(ServiceConfirmOrderFromOrderActivity.this,
						ServiceMyOrderListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				// Otherwise the pay-mode chooser gets the payment number and amount, and this
				// screen stays open behind it.
				Intent intent = new Intent(ServiceConfirmOrderFromOrderActivity.this,
						ActWealChoosePayModes.class);
				intent.putExtra("payNo", response.getPayNo());
				intent.putExtra("amount", response.getMoney());
				intent.putExtra("walletBat", 0);
				intent.putExtra("from", 1);
				startActivity(intent);
			}
		}

		@Override
		protected Class getClazz() {
			return OServiceCustBody.PayMyOrderResp.class;
		}

	}

	/**
	 * 查询账户
	 */
	private class FetchAccountHandler extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			// The reply is a package whose ext data holds the account message; the balance is read
			// only when the package status is SUCCESS.
			SolviniaPBPackageStub.Package p = ProtoParser.parsePackage(responseBytes);
			if (p != null) {
				CmdChargeApiFetchAccountResp response = ProtoParser.parseMessage(p.getPackageExtData(), CmdChargeApiFetchAccountResp.class);
				if (response != null && p.getStatus() == SolviniaPBPackageStub.CMDResultStatus.SUCCESS) {
					// 更新余额信息
					if (response.getAccount() != null) {
						// Narrowed through float before it is stored and shown.
						userBalance = (float) response.getAccount().getBalance();
						balanceDescView.setText(StringFormatUtils.getFormatedDoubleString(userBalance));
					}
				}
			}
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,	byte[] responseBytes, Throwable error) {
		}

	}

}
