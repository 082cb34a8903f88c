/*
 * Shows a package payment screen built from the title, price and currency passed in the intent.
 * The user picks wallet or Alipay, and tapping Pay sends a coin card recharge registration.
 * CoinCardRechargeHandler reads payType when the reply arrives. A successful wallet reply goes
 * straight to payResult. A successful Alipay registration is handed to PayDispatcher, which
 * reports back through payResult. payResult then replaces this screen with the wallet balance
 * screen.
 */
package com.solvinia.bidding.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.Logger;
import com.solvinia.boji.park.payment.request.ChargeRequests;
import com.solvinia.boji.park.payment.crypto.PayDispatcher;
import com.solvinia.boji.park.payment.crypto.PayDispatcher.PaymentResultListener;
import com.solvinia.boji.park.payment.proto.ProtoParser;
import com.solvinia.boji.park.payment.ui.ActSolviniaMyWalletBalance;
import com.solvinia.boji.park.payment.ui.FragMyWalletBalance;
import com.solvinia.common.http.HttpResponseHandlerFragment;

import org.apache.http.Header;

import pb.pay.ali.jpkg.SolviniaPBPackageStub.Command;
import pb.pay.ali.jpkg.SolviniaPBPackageStub.Package;
import pb.pay.ali.jpkg.charge.ChargeCMDStub.CmdChargeApiCoinCardRechargeResp;
import pb.pay.ali.jpkg.charge.ChargeCMDStub.CurrencyType;
import pb.pay.ali.jpkg.charge.ChargeCMDStub.PayRechargeType;

public class BiddingPackagePayFragment extends BaseFragment2 implements OnClickListener, PaymentResultListener {

	/**
	 * Intent extra keys read once in setUpView; a missing extra leaves the field default below.
	 */
	public static final String TITLE_EXTRA = "_package_title";
	public static final String PRICE_EXTRA = "_package_price";
	public static final String CURRENCY_EXTRA = "_package_currency";

	private String title = "";
	/**
	 * Zero until the intent supplies a value; the pay button sends nothing while price or currency
	 * is not above zero.
	 */
	private double price = 0;
	private double currency = 0;

	/**
	 * Starts as WALLET to match the wallet row selected in setUpView; onClick keeps this field and
	 * the two selected states in step.
	 */
	private PayRechargeType payType = PayRechargeType.WALLET;

	private TextView accountPayView;
	private TextView aliPayView;

	private ImageView packageIcon;
	private TextView nameView;
	private TextView priceView;
	private TextView countView;

	private TextView payMoneyView;

	private Button payButton;

	@Override
	protected int getInflateLayout() {
		return R.layout.bidding_frag_package_pay;
	}

	@Override
	protected void setUpView(View v) {

		if (getActivity().getIntent() != null) {
			Intent intent = getActivity().getIntent();

			if (intent.hasExtra(TITLE_EXTRA)) {
				title = intent.getStringExtra(TITLE_EXTRA);
			}

			if (intent.hasExtra(PRICE_EXTRA)) {
				price = intent.getDoubleExtra(PRICE_EXTRA, 0);
			}

			if (intent.hasExtra(CURRENCY_EXTRA)) {
				currency = intent.getDoubleExtra(CURRENCY_EXTRA, 0);
			}

		}

		setBackButton(v.findViewById(R.id.id_back));
		((TextView) v.findViewById(R.id.id_title)).setText("支付");

		accountPayView = (TextView) v.findViewById(R.id.id_account_pay);
		aliPayView = (TextView) v.findViewById(R.id.id_ali_pay);

		packageIcon = (ImageView) v.findViewById(R.id.iv_package_icon);
		nameView = (TextView) v.findViewById(R.id.tv_package_name);
		priceView = (TextView) v.findViewById(R.id.tv_package_price);
		countView = (TextView) v.findViewById(R.id.tv_package_count);

		payMoneyView = (TextView) v.findViewById(R.id.pay_money);

		payButton = (Button) v.findViewById(R.id.id_pay);

		accountPayView.setSelected(true);
		aliPayView.setSelected(false);

		nameView.setText(title);
		// The double is appended as it is, so a price of 30 shows as "¥ 30.0".
		priceView.setText("¥ " + price);
		payMoneyView.setText("¥ " + price);

		accountPayView.setOnClickListener(this);
		aliPayView.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v == accountPayView) {

			payType = PayRechargeType.WALLET;
			accountPayView.setSelected(true);
			aliPayView.setSelected(false);

		} else if (v == aliPayView) {

			payType = PayRechargeType.ALI;

			accountPayView.setSelected(false);
			aliPayView.setSelected(true);

		} else if (v == payButton) {
			Logger.error("TW", "p-c:" + price + " : " + currency);
			// Both amounts must be positive. If an extra is missing, the tap does nothing, not
			// even a toast.
			if (price > 0 && currency > 0) {
				// Sends currency ahead of price, with O_COIN as the currency type and the payment
				// type selected at the time of the tap.
				ChargeRequests.rechargeCoinCard(Command.ChargeApiCoinCardRechargeRegiste, currency, price, CurrencyType.O_COIN, payType,
						new CoinCardRechargeHandler(BiddingPackagePayFragment.this));
			}
		}

	}

	public void startAliPayment(String subject, String body, String price, String outTradeNo, String bizObject, String notifyUrl) {

		if (isAdded()) {
			// isAdded guards getActivity(). The price string comes from the fragment's double, for
			// example "30.0".
			PayDispatcher.create(getActivity(), this).pay(bizObject, bizObject, price, outTradeNo, bizObject, notifyUrl);
		}

	}

	@Override
	public void payResult(boolean success) {

		// The success flag is not read: both outcomes open the wallet balance screen with the
		// OUBI_BALANCE flag and finish the hosting activity.
		if (isAdded()) {
			Intent intent = new Intent(getActivity(), ActSolviniaMyWalletBalance.class);
			intent.putExtra("balance_flag", FragMyWalletBalance.BALANCE_FLAG.OUBI_BALANCE);
			startActivity(intent);
			getActivity().finish();
		}
	}

	class CoinCardRechargeHandler extends HttpResponseHandlerFragment<BiddingPackagePayFragment> {

		/**
		 * Shown in onStart and dismissed in onFinish, so it stays up for the whole request.
		 */
		private Dialog progressDialog;

		@Override
		public void onStart() {
			super.onStart();

			progressDialog = showProgressDialog(null, progressDialog);

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {

			if (body != null) {
				Package p = ProtoParser.parsePackage(body);
				if (p != null) {
					Logger.error("TW", "vvv:" + p.getStatus() + "  :" + p.toString());
					CmdChargeApiCoinCardRechargeResp regResp = ProtoParser.parseMessage(p.getPackageExtData(),
							CmdChargeApiCoinCardRechargeResp.class);
					if (regResp != null) {
						// payType is read when the reply arrives, so the branch follows the option
						// selected at that moment.
						if (payType == PayRechargeType.WALLET) {
							if (p.getStatus() == pb.pay.ali.jpkg.SolviniaPBPackageStub.CMDResultStatus.SUCCESS) {
								showShortToast("付款成功");
								payResult(true);

							} else {
								// A failed wallet payment shows the server's own error message,
								// while the Alipay branch shows a fixed text.
								showShortToast(regResp.getErrorMessage());
							}
						} else if (payType == PayRechargeType.ALI) {

							if (p.getStatus() == pb.pay.ali.jpkg.SolviniaPBPackageStub.CMDResultStatus.SUCCESS) {
								startAliPayment(regResp.getBizObject(), regResp.getBizObject(), String.valueOf(price), regResp.getTradeNo(),
										regResp.getBizObject(), regResp.getNotifyUrl());

							} else {

								showShortToast("付款失败");
							}

						}

					} else {
						showShortToast("付款失败");
					}

				} else {
					showShortToast("付款失败");
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
			// Logs the HTTP status, then shows the same payment-failed toast as a bad reply.
			Logger.error("TW", "onFailure:" + statusCode);
			showShortToast("付款失败");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissProgressDialog(progressDialog);

		}

		public CoinCardRechargeHandler(BiddingPackagePayFragment fragment) {
			super(fragment);
		}
	}
}
