/*
 * Runs the order confirmation screen for one product. On creation it fetches the pay info and the
 * user's account balance, fills in the product and price rows, and then lets the user change
 * quantity, pay mode, coupons, balance use, invoice and remark before submitting. The running
 * totals live in the price fields and several methods change them in place, so each method reads
 * what the others left behind. Coupons and invoice details come back through onActivityResult
 * under request codes 100 and 200. Submitting sends the first cart's id with the chosen options,
 * then opens either the order list or a pay-mode screen, depending on the amount left to pay.
 */
package com.solvinia.service.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dornelio.R;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.boji.park.payment.request.ChargeRequests;
import com.solvinia.boji.park.payment.proto.ProtoParser;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.image.ImageLoadListener;
import com.solvinia.service.http.ServiceHttpClient;
import com.solvinia.service.http.ServiceHttpResponseHandler;
import com.solvinia.service.http.SuperServiceHttpResponseHandler;
import com.solvinia.service.utils.StringFormatUtils;
import com.solvinia.weal.ui.act.ActWealChoosePayModes;
import com.solvinia.weal.ui.act.ActWealEditTickets;
import com.solvinia.weal.ui.dialog.CartCountDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import pb.oservice.OServiceCustBody.BuyToPayResp;
import pb.oservice.OServiceCustBody.Card;
import pb.oservice.OServiceCustBody.Cart;
import pb.oservice.OServiceCustBody.PayInfo;
import pb.oservice.OServiceCustBody.SaveOrderResp;
import pb.pay.ali.jpkg.SolviniaPBPackageStub.CMDResultStatus;
import pb.pay.ali.jpkg.SolviniaPBPackageStub.Command;
import pb.pay.ali.jpkg.SolviniaPBPackageStub.Package;
import pb.pay.ali.jpkg.charge.ChargeCMDStub.CmdChargeApiFetchAccountResp;
import pb.pay.ali.jpkg.charge.ChargeCMDStub.CurrencyType;

public class ServiceConfirmOrderActivity extends ActSolviniaFragmentBase implements
		OnClickListener {
	private String conditionUuid = "";
	private String productUuid = "";
	private String storeUuid = "";
	private long regionId = 0;
	/**
	 * Price per unit for full pay, or deposit per unit for deposit pay, depending on payType;
	 * changePayment and chageCount set totalPrice to this times productCount.
	 */
	private double productPriceOrBail = 0.0;
	/**
	 * totalPayPrice is what is still owed after usedCoupon and usedBalance are taken off
	 * totalPrice; the balance and coupon methods adjust it in place rather than recomputing it.
	 */
	private double totalPrice = 0.0;
	private double totalPayPrice = 0.0;
	/**
	 * userBalance is the account balance from the fetch request; usedBalance and usedCoupon are
	 * the parts of it and of couponBalance (the sum of the picked cards' usable amounts) applied
	 * to this order.
	 */
	private double userBalance = 0.0;
	private double usedBalance = 0.0;
	private double usedCoupon = 0.0;
	private double couponBalance = 0.0;
	/**
	 * 2 means full pay and 1 means deposit pay; submit sends it as a string, and it decides which
	 * cart price showData and changePayment use.
	 */
	private int payType = 2;
	private int productCount = 1;
	/**
	 * Comma-joined ids of the picked cards, rebuilt on each submit.
	 */
	private String cardIds = "";
	/**
	 * Sent unchanged with each order; the invoice title and content come back from the invoice
	 * screen under request code 200.
	 */
	private String ifBill = "1";
	private String billTitle = "";
	private String billContent = "";
	private String remark = "";
	private ImageView itemImage;
	private TextView productNameView;
	private TextView shopNameView;
	private TextView productCountView;
	private View couponContainer;
	private View minusView;
	private View addView;
	private RadioButton fullpayView;
	private RadioButton depositeView;
	private ToggleButton checkBalanceView;
	private View buyView;

	private TextView balanceDescView;
	private TextView totalPayView;
	private TextView totalProductPriceView;
	private TextView totalCouponView;
	private TextView totalBalanceView;
	private TextView totalCouponDiscountView;

	private EditText remarkView;
	private TextView couponView;
	private TextView productPriceView;

	private TextView couponCountView;
	private List<Card> selectedCards;
	private BuyToPayResp payInfoResp;

	/**
	 * Set once the balance fetch succeeds; together with retryTimes it stops the re-fetch loop in
	 * FetchAccountHandler.onFinish.
	 */
	private boolean getBalance = false;
	private int retryTimes = 0;
	private BuyToPayResp resp = payInfoResp;
	private TextView billTypeView;
	private TextView billTitleView;
	private TextView billContentView;

	/**
	 * Starts the screen with the values that onCreate reads back under the same extra keys.
	 */
	public static void startActivty(Context context, String cond_uuid,
			String prod_uuid, String store_uuid, long region_id) {
		Intent i = new Intent(context, ServiceConfirmOrderActivity.class);
		i.putExtra("condition_uuid", cond_uuid);
		i.putExtra("product_uuid", prod_uuid);
		i.putExtra("store_uuid", store_uuid);
		i.putExtra("region_id", region_id);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_act_confirm_order);
		setBackButton(findViewById(R.id.id_back));
		conditionUuid = getIntent().getStringExtra("condition_uuid");
		productUuid = getIntent().getStringExtra("product_uuid");
		storeUuid = getIntent().getStringExtra("store_uuid");
		regionId = getIntent().getLongExtra("region_id", 0);
		((TextView) findViewById(R.id.id_title)).setText("确认订单");
		((TextView) findViewById(R.id.id_title)).setText("确认订单");
		itemImage = (ImageView) findViewById(R.id.item_image);
		productNameView = (TextView) findViewById(R.id.item_name);
		shopNameView = (TextView) findViewById(R.id.item_location);
		productPriceView = (TextView) findViewById(R.id.item_price);
		productCountView = (TextView) findViewById(R.id.product_count);
		couponContainer = findViewById(R.id.coupon_container);
		minusView = findViewById(R.id.minus);
		addView = findViewById(R.id.add);
		billTypeView = (TextView) findViewById(R.id.bill_type);
		billContentView = (TextView) findViewById(R.id.bill_content);
		billTitleView = (TextView) findViewById(R.id.bill_title);
		remarkView = (EditText) findViewById(R.id.remark);
		fullpayView = (RadioButton) findViewById(R.id.fullpay);
		depositeView = (RadioButton) findViewById(R.id.deposite);
		couponCountView = (TextView) findViewById(R.id.coupon_count);
		couponView = (TextView) findViewById(R.id.coupon);
		checkBalanceView = (ToggleButton) findViewById(R.id.balance_toggle_button);
		balanceDescView = (TextView) findViewById(R.id.balance_desc);
		totalPayView = (TextView) findViewById(R.id.total_pay);
		totalProductPriceView = (TextView) findViewById(R.id.total_product_price);
		totalCouponView = (TextView) findViewById(R.id.total_product_discount);
		totalBalanceView = (TextView) findViewById(R.id.total_balance);
		totalCouponDiscountView = (TextView) findViewById(R.id.total_coupon_discount);
		buyView = findViewById(R.id.pay);

		findViewById(R.id.bill_container).setOnClickListener(this);
		buyView.setOnClickListener(this);
		productCountView.setOnClickListener(this);
		fullpayView.setOnClickListener(this);
		depositeView.setOnClickListener(this);
		minusView.setOnClickListener(this);
		addView.setOnClickListener(this);
		couponContainer.setOnClickListener(this);
		checkBalanceView
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						changeBalancePay(isChecked);

					}
				});

		// Runs last, so every view the response handlers write to is already bound.
		requestForInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			// Checking before the increment keeps the count at no more than 99.
			if (productCount > 98) {
				showShortToast("数量不能大于99");
				return;
			}
			productCount++;
			chageCount();
			break;
		case R.id.minus:
			// Checking before the decrement keeps the count at 1 or more.
			if (productCount < 2) {
				showShortToast("数量不能小于0");
				return;
			}
			productCount--;
			chageCount();
			break;
		case R.id.product_count:
			editProductCount();
			break;
		case R.id.bill_container:
			Intent intent = new Intent(this, ActWealEditTickets.class);
			intent.putExtra("name", billTitle);
			intent.putExtra("detail", billContent);
			startActivityForResult(intent, 200);
			break;
		case R.id.fullpay:
			changePayment(2);
			break;
		case R.id.deposite:
			changePayment(1);
			break;
		case R.id.coupon_container:
			// Coupons can only be picked after the pay info has arrived. The card list is copied
			// into an ArrayList to match the helper's parameter, and request code 100 is matched
			// in onActivityResult.
			if (payInfoResp != null)
				PickCouponActivity.startActivityForResult(
						new ArrayList<Card>(payInfoResp.getCardListList()),
						this, 100);
			break;
		case R.id.pay:
			submit();
			break;
		}
	}

	/**
	 * Recomputes the totals from the count, the unit price, the picked coupons and the balance
	 * toggle, instead of adjusting totalPayPrice in place.
	 */
	private void chageCount() {
		productCountView.setText(String.valueOf(productCount));
		// The picked coupons and, if toggled on, the balance are applied again, capped at the new
		// total. For example, 3 × 20 = 60, minus a coupon of 10 and a balance of 5, gives 45.
		totalPrice = productCount * productPriceOrBail;
		usedCoupon = Math.min(ListUtils.isEmpty(selectedCards) ? 0 : couponBalance, totalPrice);
		usedBalance = checkBalanceView.isChecked() ? Math.min(userBalance, totalPrice - usedCoupon) : 0;
		totalPayPrice = totalPrice - usedCoupon - usedBalance;
		totalPayView.setText("￥"
				+ StringFormatUtils.getFormatedDoubleString(totalPayPrice));
		totalProductPriceView.setText("￥"
				+ StringFormatUtils.getFormatedDoubleString(totalPrice));
		totalBalanceView.setText("-￥"
				+ StringFormatUtils.getFormatedDoubleString(usedBalance));
		// When no coupon applies, the coupon rows keep whatever text they last showed.
		if (usedCoupon > 0) {
			couponView.setText("已经抵用"
					+ StringFormatUtils.getFormatedDoubleString(usedCoupon)
					+ "元");
			totalCouponView.setText("-￥"
					+ StringFormatUtils.getFormatedDoubleString(usedCoupon));
			totalCouponDiscountView.setText("(创业券减￥"
					+ StringFormatUtils.getFormatedDoubleString(usedCoupon)
					+ ")");
		}
	}

	private void changePayment(int pay_type) {
		payType = pay_type;
		if (payInfoResp != null) {
			// Only the first cart in the response is used.
			Cart cart = payInfoResp.getCartList(0);
			if (payType == 1) {
				productPriceOrBail = cart.getProdBail();
				totalPrice = productCount * productPriceOrBail;
				totalPayPrice = totalPrice;
				couponContainer.setVisibility(View.GONE);
			} else {
				productPriceOrBail = cart.getProdPrice();
				totalPrice = productCount * productPriceOrBail;
				totalPayPrice = totalPrice;
				couponContainer.setVisibility(View.VISIBLE);
			}
			// Coupons and balance are cleared before the toggle is turned off. When the toggle was
			// on, setChecked(false) calls changeBalancePay(false), which adds usedBalance back
			// into totalPayPrice, so zeroing usedBalance first keeps that addition at zero.
			usedBalance = 0;
			usedCoupon = 0;
			selectedCards = null;
			checkBalanceView.setChecked(false);
			totalBalanceView.setText("-￥"
					+ StringFormatUtils.getFormatedDoubleString(usedBalance));
			couponView.setText("未使用创业券");
			totalPayView.setText("￥"
					+ StringFormatUtils.getFormatedDoubleString(totalPayPrice));
			totalProductPriceView.setText("￥"
					+ StringFormatUtils.getFormatedDoubleString(totalPrice));
			totalPayView.setText("￥"
					+ StringFormatUtils.getFormatedDoubleString(totalPayPrice));
			totalCouponView.setText("-￥"
					+ StringFormatUtils.getFormatedDoubleString(usedCoupon));
			if (usedCoupon == 0) {
				totalCouponDiscountView.setVisibility(View.GONE);
			} else {
				totalCouponDiscountView.setVisibility(View.VISIBLE);
				totalCouponDiscountView.setText("(创业券减￥"
						+ StringFormatUtils.getFormatedDoubleString(usedCoupon)
						+ ")");
			}
			productPriceView.setText("￥"
					+ StringFormatUtils
							.getFormatedDoubleString(productPriceOrBail));
		}
	}

	private void editProductCount() {

		// The dialog is given no upper limit of its own; the listener below enforces the 1 to 99
		// range and leaves the count unchanged for anything outside it.
		new CartCountDialog(
				this,
				productCount,
				Integer.MAX_VALUE,
				new com.solvinia.weal.ui.dialog.CartCountDialog.OnCountEditListener() {

					@Override
					public void onEditFinish(int count) {
						if (count < 1) {
							ServiceConfirmOrderActivity.this
									.showShortToast("数量不能小于1");
						} else if (count > 99) {
							ServiceConfirmOrderActivity.this
									.showShortToast("数量不能大于99");
						} else {
							productCount = count;
							chageCount();
						}

					}
				}).show();

	}

	private void submit() {
		remark = remarkView.getText().toString();
		// cardIds is cleared first so that repeated submits do not pile up ids.
		cardIds = "";
		if (TextUtils.isEmpty(remark)) {
			showShortToast("订单备注必填");
		} else if (remark.length() > 50) {
			showShortToast("订单备注不能超过50个字");
		} else if (payInfoResp == null) {
			return;
		} else {

			// 添加卡券
			if (!ListUtils.isEmpty(selectedCards)) {
				// Each id is prefixed with a comma: ids 12 and 34 build ",12,34", and the
				// substring below drops the leading comma to give "12,34". With no cards the
				// string stays empty.
				for (Card card : selectedCards) {
					cardIds += "," + String.valueOf(card.getCardId());
				}

			}
			if (cardIds.length() > 1) {
				cardIds = cardIds.substring(1);
			}
			// Only the uuid and quantity of the first cart are sent along with the options; the
			// balance amount passed is usedBalance.
			ServiceHttpClient.submitOrder(Cart.newBuilder()
					.setUuId(payInfoResp.getCartList(0).getUuId())
					.setCartNum(productCount).build(), "" + payType, cardIds,
					usedBalance, ifBill, billTitle, billContent, remark,
					new SubmitOrderHttpListener());
		}
	}

	/**
	 * The two requests run independently, so the balance may arrive before or after the pay info.
	 */
	private void requestForInfo() {
		ServiceHttpClient.getPayInfo(conditionUuid, productUuid, regionId,
				new RequestPayInfoHandler());
		ChargeRequests.fetchAccount(
				Command.ChargeApiFetchAccountRegiste,
				CurrencyType.CNY, new FetchAccountHandler());
	}

	private class FetchAccountHandler extends AsyncHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			Package pak = ProtoParser.parsePackage(responseBody);
			if (pak != null) {
				CmdChargeApiFetchAccountResp resp = ProtoParser.parseMessage(
						pak.getPackageExtData(),
						CmdChargeApiFetchAccountResp.class);
				if (resp != null) {
					// The balance is taken only when the package status is SUCCESS and an account
					// is present; any other outcome leaves getBalance false, so onFinish asks
					// again.
					if (pak.getStatus() == CMDResultStatus.SUCCESS
							&& resp.getAccount() != null) {
						getBalance = true;
						userBalance = (float) resp.getAccount().getBalance();
						balanceDescView
								.setText(StringFormatUtils
										.getFormatedDoubleString(userBalance));
					}
				}
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// onFinish runs after both success and failure, so with five retries at most six
			// fetches are sent in all.
			if (!getBalance && retryTimes < 5) { // 重试，最多重试5次
				retryTimes++;
				ChargeRequests.fetchAccount(
						Command.ChargeApiFetchAccountRegiste,
						CurrencyType.CNY, new FetchAccountHandler());
			}
		}

	}

	private void showData(BuyToPayResp resp) {
		payInfoResp = resp;
		// An empty cart list ends the screen, since every later step reads the first cart.
		if (ListUtils.isEmpty(resp.getCartListList())) {
			showShortToast("立即购买失败");
			finish();
			return;
		}
		int cardCount = resp.getCardListCount();
		String finalPayType = resp.getPayInfo().getFinalPayType();
		PayInfo info = resp.getPayInfo();
		Cart cart = resp.getCartList(0);
		if (payType == 1) {
			productPriceOrBail = cart.getProdBail();
		} else {
			productPriceOrBail = cart.getProdPrice();
		}
		// The starting totals come from the server's full amount rather than from count times unit
		// price; later changes recompute them locally.
		totalPrice = info.getOrgFullAmount();
		totalPayPrice = info.getOrgFullAmount();
		if (cart != null) {
			productNameView.setText(cart.getProdName() == null ? "" : cart
					.getProdName());
			productPriceView.setText("￥"
					+ StringFormatUtils.getFormatedDoubleString(cart
							.getProdPrice()));
			shopNameView.setText(cart.getStoreName() == null ? "" : cart
					.getStoreName());
			ImageOptionsManager
					.getInstance()
					.getImageLoader()
					.displayImage(cart.getProdImg(), itemImage,
							new ImageLoadListener());
		}
		couponCountView.setText(String.valueOf(cardCount) + "张优惠券");
		// When the server allows only full pay, the deposit option is hidden and payType is forced
		// to 2, overriding any earlier choice.
		if ("2".equals(finalPayType)) { // 2 为全额支付 1 为保证金支付
			depositeView.setVisibility(View.GONE);
			payType = 2;
		}

		totalProductPriceView.setText("￥"
				+ StringFormatUtils.getFormatedDoubleString(totalPrice));
		// The discount amount is shown as the server sent it, without the formatting used for the
		// other rows.
		totalCouponView.setText("-￥" + info.getDisFullAmount());
		totalBalanceView.setText("-￥0");
		totalCouponDiscountView.setVisibility(View.GONE);
		totalPayView.setText("￥"
				+ StringFormatUtils.getFormatedDoubleString(totalPayPrice));

	}

	private class SubmitOrderHttpListener extends
			SuperServiceHttpResponseHandler {

		@Override
		protected Class getClazz() {
			return SaveOrderResp.class;
		}

		@Override
		protected void onReturnSuccess(Object object) {
			SaveOrderResp resp = (SaveOrderResp) object;
			// An order with nothing left to pay goes straight to the order list. CLEAR_TOP closes
			// any screens above an existing order list. Otherwise the pay-mode screen is opened
			// with the pay number and amount, and this screen stays open.
			if (resp.hasMoney() && resp.getMoney() == 0f) {
				showShortToast("支付成功");
				Intent intent = new Intent(ServiceConfirmOrderActivity.this,
						ServiceMyOrderListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(ServiceConfirmOrderActivity.this,
						ActWealChoosePayModes.class);
				intent.putExtra("payNo", resp.getPayNo());
				intent.putExtra("amount", resp.getMoney());
				intent.putExtra("walletBat", 0);
				intent.putExtra("from", 1);
				startActivity(intent);
			}
		}

	}

	private class RequestPayInfoHandler extends ServiceHttpResponseHandler {

		@Override
		protected void onReturnSuccess(ByteString responseBody) {
			try {
				// If parsing fails the error is only printed, payInfoResp keeps its earlier value,
				// and the screen keeps its empty fields.
				payInfoResp = BuyToPayResp.parseFrom(responseBody);
				showData(payInfoResp);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled results and missing data are ignored, which keeps the previous coupons and
		// invoice.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 100: // 选择卡券
				selectedCards = (List<Card>) data
						.getSerializableExtra("picked_cards");
				changeCouponPay();
				break;
			case 200: // 发票
				billTitle = data.getStringExtra("name");
				billContent = data.getStringExtra("detail");
				billTypeView.setVisibility(View.VISIBLE);
				billTitleView.setVisibility(View.VISIBLE);
				billContentView.setVisibility(View.VISIBLE);
				billTypeView.setText("普通发票");
				billTitleView.setText(billTitle);
				billContentView.setText(billContent);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Works on the current totalPayPrice in place. With 45 due and a balance of 30, checking uses
	 * 30 and leaves 15; unchecking adds the 30 back and resets usedBalance to 0.
	 */
	private void changeBalancePay(boolean checked) {
		if (checked) {
			if (totalPayPrice > userBalance) {
				usedBalance = userBalance;
				totalPayPrice = totalPayPrice - userBalance;
			} else {
				usedBalance = totalPayPrice;
				totalPayPrice = 0;
			}
		} else {
			totalPayPrice += usedBalance;
			usedBalance = 0;
			totalBalanceView.setText("-￥0");
		}
		totalBalanceView.setText("-￥"
				+ StringFormatUtils.getFormatedDoubleString(usedBalance));
		totalPayView.setText("￥"
				+ StringFormatUtils.getFormatedDoubleString(totalPayPrice));
	}

	private void changeCouponPay() {
		// The previous coupon amount is added back first, so the new picks replace it instead of
		// stacking on it.
		totalPayPrice += usedCoupon;
		usedCoupon = 0;
		// If nothing is owed, for instance when the balance already covers the order, the picks
		// are dropped.
		if (totalPayPrice == 0) {
			selectedCards = null;
			couponView.setText("未使用");
		} else {
			if (!ListUtils.isEmpty(selectedCards)) {
				couponBalance = 0;
				for (Card card : selectedCards) {
					couponBalance += card.getCanUesBal();
				}
				// The coupon is capped at what is still owed. With 60 due and cards worth 10 and
				// 20, 30 is used and 30 remains; with 20 due, 20 is used and nothing remains.
				if (totalPayPrice > couponBalance) {
					usedCoupon = couponBalance;
					totalPayPrice -= usedCoupon;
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
			if (usedCoupon == 0) {
				totalCouponDiscountView.setVisibility(View.GONE);
			} else {
				totalCouponDiscountView.setVisibility(View.VISIBLE);
				totalCouponDiscountView.setText("(创业券减￥"
						+ StringFormatUtils.getFormatedDoubleString(usedCoupon)
						+ ")");
			}
		}
	}
}
