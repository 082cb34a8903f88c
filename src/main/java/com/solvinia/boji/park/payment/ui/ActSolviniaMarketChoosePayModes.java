/*
 * Lets the user choose how to pay for the cart: from the account balance, by Alipay, or by the
 * option tied to PayType.Type_ToPay. The caller passes the current PayType and the account balance
 * as intent extras. onCreate uses these to decide whether the balance option is offered and which
 * option is highlighted. Clicking an option stores its PayType, refreshes the highlight and hands
 * that type back to the caller under PAY_MODE_TAG before finishing. payType and balance survive
 * recreation through the saved-state bundle.
 */
package com.solvinia.boji.park.payment.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.boji.park.image.NumberFormatter;
import com.solvinia.boji.park.market.cache.CartCache;

import solvinia.protobuf.circle.PhpMarket.PayType;

public class ActSolviniaMarketChoosePayModes extends ActSolviniaFragmentBase
		implements OnClickListener {

	/**
	 * This one key serves for the incoming selection, the returned result and the saved state.
	 */
	public static final String PAY_MODE_TAG = "pay_mode_tag";

	public static final String ACCOUNT_BALANCE_KEY = "account_balance";

	private TextView accountPayText;

	private TextView accountPayNoText;

	private TextView aliPayText;

	private TextView currentPayText;

	private LinearLayout payModesLayout;

	private PayType payType;
	
	private double balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_market_pay_modes_layout);

		((TextView) findViewById(R.id.id_title)).setText("支付方式");
		setBackButton(findViewById(R.id.id_back));

		this.accountPayText = (TextView) findViewById(R.id.id_account_pay);
		this.accountPayNoText = (TextView) findViewById(R.id.id_account_pay_no);
		this.aliPayText = (TextView) findViewById(R.id.id_ali_pay);
		this.currentPayText = (TextView) findViewById(R.id.id_current_pay);
		this.payModesLayout = (LinearLayout) findViewById(R.id.id_linearlayout);

		this.accountPayText.setOnClickListener(this);
		this.aliPayText.setOnClickListener(this);
		this.currentPayText.setOnClickListener(this);

		// Without extras, payType stays null and no option is highlighted.
		if (getIntent().getExtras() != null) {
			payType = (PayType) getIntent().getExtras().get(PAY_MODE_TAG);
			// 初始化账户余额
			balance = getIntent().getExtras().getDouble(ACCOUNT_BALANCE_KEY);
			// When the balance cannot cover the cart, the balance option is hidden and a shortfall
			// label shows instead; with a balance of 20.0 and a total of 35.5, only the label
			// appears.
			if (balance < CartCache.getInstance().getTotalPrice()) {
				this.accountPayNoText.setText("余额不足："
						+ NumberFormatter.formatDouble(balance) + "元");
				this.accountPayNoText.setVisibility(View.VISIBLE);
				this.accountPayText.setVisibility(View.GONE);
			} else {
				this.accountPayNoText.setVisibility(View.GONE);
				this.accountPayText.setText("账户余额："
						+ NumberFormatter.formatDouble(balance) + "元");
				this.accountPayText.setVisibility(View.VISIBLE);
			}
			// In bidding mode the other options are hidden and the balance option is shown with a
			// plain label, even if the check above hid it; the selection comes from the "payType"
			// string, where "wallet" means balance and any other value means Alipay.
			if( getIntent().getExtras().get("bidding") != null){
				if(getIntent().getExtras().getBoolean("bidding")){
					payModesLayout.setVisibility(View.GONE);
					this.accountPayNoText.setVisibility(View.GONE);
					this.accountPayText.setText("账户余额");
					this.accountPayText.setVisibility(View.VISIBLE);
					if(getIntent().getExtras().getString("payType").equals("wallet")){
						payType = PayType.Type_Balance;
					}else{
						payType = PayType.Type_AliPay;
					}
					Logger.e("TW", getIntent().getExtras().getString("payType")+"");
					
				}else{
					payModesLayout.setVisibility(View.VISIBLE);
				}
			}
			
		}
		updatePayModeViews();
	}

	@Override
	public void onClick(View v) {
		if (v == accountPayText) {
			payType = PayType.Type_Balance;
			updatePayModeViews();
		} else if (v == aliPayText) {
			payType = PayType.Type_AliPay;
			updatePayModeViews();
		} else if (v == currentPayText) {
			payType = PayType.Type_ToPay;
			updatePayModeViews();
		}
		// This runs on every click, so choosing an option closes the screen at once with the new
		// result.
		setResultAndFinish();
	}

	/**
	 * Marks exactly one of the three options as selected to match payType; a null payType leaves
	 * the selection as it was.
	 */
	public void updatePayModeViews() {
		if (this.payType == PayType.Type_Balance) {
				this.accountPayText.setSelected(true);
				this.aliPayText.setSelected(false);
				this.currentPayText.setSelected(false);
		} else if (this.payType == PayType.Type_AliPay) {
				this.accountPayText.setSelected(false);
				this.aliPayText.setSelected(true);
				this.currentPayText.setSelected(false);
		} else if (this.payType == PayType.Type_ToPay) {
				this.accountPayText.setSelected(false);
				this.aliPayText.setSelected(false);
				this.currentPayText.setSelected(true);
		}
	}

	public void setResultAndFinish() {
		Intent data = new Intent();
		// PayType is stored as a serializable extra, and the caller reads it back under the same
		// key.
		data.putExtra(PAY_MODE_TAG, this.payType);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState
				.putSerializable(ActSolviniaMarketChoosePayModes.PAY_MODE_TAG,
						this.payType);
		outState.putDouble("balance", balance);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Android calls this after onCreate, so the restored values replace those read from the
		// intent.
		if (savedInstanceState != null) {
			payType = (PayType) savedInstanceState
					.getSerializable(PAY_MODE_TAG);
			this.balance = savedInstanceState.getDouble("balance");
		}
	}
}
