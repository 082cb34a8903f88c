/*
 * Collects how the winner of a bidding prize wants to receive it (delivery or pick-up), plus buyer
 * name, phone, address and payment method, then sends a create-order request through
 * BiddingApi.createOrder. setUpView fills its fields from the launching Intent's extras. Click
 * handlers and onActivityResult (request 100 for the address, 200 for the pay mode) set the
 * acceptType and payType state that submit later reads. AcceptPrizeHandler parses the response. On
 * success with balance pay it finishes with a paySuccess result; with AliPay it hands the new
 * order id back to the caller; error codes become toasts.
 */
package com.solvinia.bidding.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.Logger;
import com.solvinia.bidding.api.BiddingApi;
import com.solvinia.bidding.protocol.PayloadUtils;
import com.solvinia.boji.park.payment.crypto.PayDispatcher;
import com.solvinia.boji.park.payment.ui.ActSolviniaMarketChoosePayModes;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.image.ImageOptionsManager;

import solvinia.protobuf.circle.PhpMarket;

import org.apache.http.Header;

import pb.bidding.Bidding;

import pb_global.Global;

public class BiddingAcceptPrizeFragment extends BaseFragment2 implements View.OnClickListener, PayDispatcher.PaymentResultListener {

	/**
	 * Intent extra keys read in setUpView; BiddingBoxFragment uses the same keys to launch this
	 * screen. Price is read with getFloatExtra and fee with getIntExtra, so a caller must put
	 * those exact types or the value falls back to 0.
	 */
	public static final String EXTRA_BIDDING_DETAIL = "_bidding_detail_key";
	public static final String EXTRA_BIDDING_ID = "_bidding_id";
	public static final String EXTRA_WIN_USER_ID = "_win_user_id";
	public static final String EXTRA_SHOP_URL = "_shop_url";
	public static final String EXTRA_SHOP_NAME = "_shop_name";
	public static final String EXTRA_SHOP_PRICE = "_shop_price";
	public static final String EXTRA_FEE = "_shop_fee";

	private EditText buyerNameInput;
	private EditText buyerPhoneInput;
	private TextView addressSelectView;
	private EditText buyerAddressInput;
	private TextView payModesView;

	private ImageView packageIconView;
	private TextView packageNameView;
	private TextView packagePriceView;
	private TextView gainMoneyView;
	private TextView totalPriceView;

	private View submitView;

	private TextView deliveryTypeView;
	private TextView selfTypeView;
	private View personInfoContainer;

	/**
	 * Cache key written into BiddingRecordFragment.cache once a create-order response carries an
	 * order; stays empty if the extra is absent.
	 */
	private String biddingDetailKey = "";

	private long biddingId = 0;
	private long winUserId = 0;
	/**
	 * Defaults to logistics to match deliveryTypeView being selected in setUpView; the two must be
	 * changed together or submit validates the wrong case.
	 */
	private Bidding.AcceptType acceptType = Bidding.AcceptType.Type_ByLogistics;
	private String shopUrl = "";
	private String packageName = "";
	private float shopPrice = 0;
	private int fee = 0;

	/**
	 * Changed only by the pay-mode result (request 200); an unchosen mode submits as AliPay.
	 */
	private Bidding.PayType payType = Bidding.PayType.Type_AliPay;

	@Override
	protected int getInflateLayout() {
		return R.layout.bidding_accept_prize_frag;
	}

	@Override
	protected void setUpView(View rootView) {
		// Each field keeps its default when its extra is missing, e.g. no fee extra leaves fee at
		// 0.
		Intent i = getActivity().getIntent();
		if (i != null) {
			if (i.hasExtra(EXTRA_BIDDING_DETAIL)) {
				biddingDetailKey = i.getStringExtra(EXTRA_BIDDING_DETAIL);
			}
			if (i.hasExtra(EXTRA_BIDDING_ID)) {
				biddingId = i.getLongExtra(EXTRA_BIDDING_ID, 0);
			}
			if (i.hasExtra(EXTRA_WIN_USER_ID)) {
				winUserId = i.getLongExtra(EXTRA_WIN_USER_ID, 0);
			}

			if (i.hasExtra(EXTRA_SHOP_NAME)) {
				packageName = i.getStringExtra(EXTRA_SHOP_NAME);
			}
			if (i.hasExtra(EXTRA_SHOP_URL)) {
				shopUrl = i.getStringExtra(EXTRA_SHOP_URL);
			}
			if (i.hasExtra(EXTRA_SHOP_PRICE)) {
				shopPrice = i.getFloatExtra(EXTRA_SHOP_PRICE, 0);
			}
			if (i.hasExtra(EXTRA_FEE)) {
				fee = i.getIntExtra(EXTRA_FEE, 0);
			}
		}
		setBackButton(rootView.findViewById(R.id.id_back));
		TextView txtTitle = (TextView) rootView.findViewById(R.id.id_title);
		txtTitle.setText("");
		this.buyerNameInput = (EditText) rootView.findViewById(R.id.buyer_name);
		this.buyerPhoneInput = (EditText) rootView.findViewById(R.id.buyer_phone);
		this.buyerAddressInput = (EditText) rootView.findViewById(R.id.buyer_address);
		this.addressSelectView = (TextView) rootView.findViewById(R.id.tv_select_addr);
		this.addressSelectView.setOnClickListener(this);
		this.buyerNameInput.setText(UserSession.getInstance().getUserName());
		this.buyerPhoneInput.setText(UserSession.getInstance().getAccount());
		// The filter is installed after setText, so it limits later edits to 11 characters but
		// does not trim the prefilled account.
		this.buyerPhoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		this.payModesView = (TextView) rootView.findViewById(R.id.tv_pay_modes);
		this.payModesView.setOnClickListener(this);

		this.packageIconView = (ImageView) rootView.findViewById(R.id.iv_package_icon);
		this.packageNameView = (TextView) rootView.findViewById(R.id.tv_package_name);
		this.packagePriceView = (TextView) rootView.findViewById(R.id.tv_package_price);
		this.gainMoneyView = (TextView) rootView.findViewById(R.id.tv_gain_money);
		this.totalPriceView = (TextView) rootView.findViewById(R.id.total_price);

		this.submitView = rootView.findViewById(R.id.submit);
		this.submitView.setOnClickListener(this);

		this.deliveryTypeView = (TextView) rootView.findViewById(R.id.accept_type_delivery);
		this.selfTypeView = (TextView) rootView.findViewById(R.id.accept_type_self);
		this.personInfoContainer = rootView.findViewById(R.id.person_info_container);
		this.deliveryTypeView.setOnClickListener(this);
		this.selfTypeView.setOnClickListener(this);
		this.deliveryTypeView.setSelected(true);

		ImageOptionsManager.getInstance().getImageLoader().displayImage(shopUrl, packageIconView, ImageOptionsManager.getInstance().getRectangleOptions());
		packageNameView.setText(packageName);
		packagePriceView.setText("" + shopPrice);
		gainMoneyView.setText("" + fee);
		// The int fee is promoted to float before adding, e.g. price 99.5 and fee 10 show "109.5".
		totalPriceView.setText("" + (shopPrice + fee));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Passes the current choice to the chooser as "wallet" for balance and "oubi" for anything
		// else; the pick returns through onActivityResult under request 200.
		case R.id.tv_pay_modes: {
			Intent intent = new Intent(getActivity(), ActSolviniaMarketChoosePayModes.class);
			intent.putExtra("bidding", true);
			if (payType == Bidding.PayType.Type_Balance) {
				intent.putExtra("payType", "wallet");
			} else {
				intent.putExtra("payType", "oubi");
			}
			startActivityForResult(intent, 200);
			break;
		}
		case R.id.tv_select_addr: {
			// Address picker; its "address" extra comes back under request 100.
			startActivityForResult(new Intent(getActivity(), ActhuhooBiddingSelectAddres.class), 100);
			break;
		}
		case R.id.accept_type_delivery:
			acceptType = Bidding.AcceptType.Type_ByLogistics;
			deliveryTypeView.setSelected(true);
			selfTypeView.setSelected(false);
			personInfoContainer.setVisibility(View.VISIBLE);
			break;
		// Self pick-up only hides the person-info views; submit still sends whatever name, phone
		// and address text they hold.
		case R.id.accept_type_self:
			acceptType = Bidding.AcceptType.Type_ByMySelf;
			deliveryTypeView.setSelected(false);
			selfTypeView.setSelected(true);
			personInfoContainer.setVisibility(View.GONE);
			break;
		case R.id.submit:
			if (payType == null && winUserId == 0) {
				return;
			}

			// Only logistics requires both the picked address and the trimmed detail address to be
			// non-empty; self pick-up submits even with both blank.
			String addr = this.addressSelectView.getText().toString();
			String detailAddr = this.buyerAddressInput.getText().toString().trim();
			if (acceptType == Bidding.AcceptType.Type_ByLogistics) {
				if (detailAddr.equals("") || addr.equals("")) {
					showShortToast("");
					return;
				}
			}

			// The address is sent as the picked address followed directly by the detail text, with
			// no separator: "A" and "B" become "AB".
			BiddingApi.createOrder(winUserId, buyerNameInput.getText().toString(), buyerPhoneInput.getText().toString(), payType, addr + "" + detailAddr,
					biddingId, acceptType, new AcceptPrizeHandler(this));
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a progress dialog in onStart and dismisses it in onFinish, so the dialog spans the
	 * whole request whatever its outcome.
	 */
	class AcceptPrizeHandler extends HttpResponseHandlerFragment<BiddingAcceptPrizeFragment> {

		private Dialog progressDialog;

		public AcceptPrizeHandler(BiddingAcceptPrizeFragment c) {
			super(c);
		}

		@Override
		public void onStart() {
			super.onStart();
			progressDialog = showProgressDialog("", progressDialog);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] payload) {
			super.onSuccess(statusCode, headers, payload);
			if (payload != null) {
				Global.Payload p = PayloadUtils.parsePayload(payload);
				if (p != null) {
					Logger.e("", "FetchCreateOrderHandler:" + p.toString());
					if (p.getExtentionData() != null) {
						// The cache entry is written whenever an order is present, before the
						// head's error code is checked.
						Bidding.PBCreateOrderResp resp = PayloadUtils.parseMessage(p.getExtentionData(), Bidding.PBCreateOrderResp.class);
						final Bidding.PBQiDiOrder order = resp.getOrder();
						if (order != null) {
							BiddingRecordFragment.cache.put(biddingDetailKey, "");
						}
						// Only a present head with Err_Nil counts as success. Balance pay finishes
						// at once. AliPay returns "_bidding_order_id" so the caller can open the
						// order detail; if order is null nothing happens and the screen stays
						// open.
						if (p.getHead() != null && p.getHead().getErrorCode() == Global.PBErr.Err_Nil) {
							if (payType == Bidding.PayType.Type_Balance) {
								BiddingAcceptPrizeFragment.this.showShortToast("");
								BiddingAcceptPrizeFragment.this.finishWithSuccess();
							} else if (payType == Bidding.PayType.Type_AliPay) {
								Logger.debug("PRIZE", "AcceptPrize---Type_AliPay");
								if(order != null){
									Logger.debug("PRIZE", "Order Not Null");
									Intent data = new Intent();
									data.putExtra("_bidding_order_id", order.getId());
									BiddingAcceptPrizeFragment.this.finishActivity(data);
								}
							}
						} else {
							// The balance-shortage message is used only when paying by balance; an
							// existing-order code gets its own message, and any other code shows
							// the server's text.
							if (p.getHead().getErrorCode() == Global.PBErr.ErrQiDi_PayAccBalacneNotEnough
									&& payType == Bidding.PayType.Type_Balance) {
								BiddingAcceptPrizeFragment.this.showShortToast("账户余额不足");
							} else if (p.getHead().getErrorCode() == Global.PBErr.ErrQiDi_QiDiOrderExist) {
								BiddingAcceptPrizeFragment.this.showShortToast("您已领取过了");
							} else {
								BiddingAcceptPrizeFragment.this.showShortToast(p.getHead().getErrorMsg());
							}
						}
					} else {
						// No extension data: the head's error message is shown instead.
						BiddingAcceptPrizeFragment.this.showShortToast(p.getHead().getErrorMsg());
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			// A transport failure is only logged; the user sees no toast, just the dialog closing
			// in onFinish.
			Logger.e("", "onFailure:" + statusCode);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissProgressDialog(progressDialog);
		}
	}

	public void finishWithSuccess() {
		// isAdded guards against finishing after the fragment has been detached, e.g. when a late
		// payment callback arrives.
		if (isAdded()) {
			final Intent data = new Intent();
			data.putExtra("paySuccess", true);
			finishActivity(data);
		}
	}

	@Override
	public void payResult(boolean success) {
		if (isAdded() && success) {
			finishWithSuccess();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen closed without a result returns null data, which is ignored.
		if (data == null) {
			return;
		}

		if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
			if (requestCode == 100) {
				String addr = data.getExtras().getString("address");
				// An empty address result keeps the earlier selection.
				if (!TextUtils.isEmpty(addr)) {
					this.addressSelectView.setText(addr);
				}
			} else if (requestCode == 200) {
				// The chooser returns a PhpMarket.PayType, which is mapped to the matching
				// Bidding.PayType; any other value leaves payType unchanged.
				PhpMarket.PayType payMode = (PhpMarket.PayType) data.getExtras().get("pay_mode_tag");
				if (payMode != null) {
					if (payMode == PhpMarket.PayType.Type_Balance) {
						payType = Bidding.PayType.Type_Balance;
						payModesView.setText("");
					} else if(payMode == PhpMarket.PayType.Type_AliPay){
						payType = Bidding.PayType.Type_AliPay;
						payModesView.setText("");
					}
				}
			}
		}
	}

}
