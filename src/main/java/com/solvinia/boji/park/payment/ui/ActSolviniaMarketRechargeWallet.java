/*
 * Takes an amount the user types and sends a mobile recharge request for it. On a SUCCESS reply,
 * MobileRechargeCallback passes the trade number, notify URL and the amount captured at request
 * time to PayDispatcher, and payResult closes the activity when payment succeeds. A reply that
 * fails to parse, or a status other than SUCCESS, shows a failure toast instead.
 */
package com.solvinia.boji.park.payment.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.boji.park.payment.request.ChargeRequests;
import com.solvinia.boji.park.payment.crypto.PayDispatcher;
import com.solvinia.boji.park.payment.proto.ProtoParser;
import com.solvinia.common.http.ActivityResponseHandler;

import org.apache.http.Header;

import pb.pay.ali.jpkg.SolviniaPBPackageStub;
import pb.pay.ali.jpkg.charge.ChargeCMDStub;

public class ActSolviniaMarketRechargeWallet extends ActSolviniaFragmentBase implements View.OnClickListener, PayDispatcher.PaymentResultListener {
	private Button rechargeButton;
	private EditText amountInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_wallet_recharge);
		((TextView) findViewById(R.id.id_title)).setText("充值");
		setBackButton(findViewById(R.id.id_back));
		amountInput = (EditText) findViewById(R.id.et_money);
		// This button sends the recharge; it is the only view that has this activity as its click
		// listener.
		rechargeButton = (Button) findViewById(R.id.btn_ali);
		rechargeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == rechargeButton) {
			// Trimmed input is checked in order. "" and ".5" are rejected before parsing, "0" and
			// "0.00" are rejected because they parse to 0, and "12.5" is sent with 12.5 as both of
			// the first two arguments.
			if (!amountInput.getText().toString().trim().equals("") &&
					!amountInput.getText().toString().trim().startsWith(".") && Double.parseDouble(amountInput.getText().toString().trim()) != 0) {
				Logger.e("TW", "recharge:" + Double.parseDouble(amountInput.getText().toString().trim()));
				ChargeRequests.rechargeMobile(Double.parseDouble(amountInput.getText().toString().trim()), Double.parseDouble(amountInput.getText().toString().trim()),
						SolviniaPBPackageStub.Command.ChargeApiMobileRechargeRegiste, new MobileRechargeCallback(this, Double.parseDouble(amountInput.getText().toString().trim())));
			}
		}
	}

	public void startPay(String account, String name, String money, String tadeNo, String body, String notityUrl) {
		PayDispatcher.create(this, this).pay(body, body, money, tadeNo, body, notityUrl);
	}
	@Override
	public void payResult(boolean result) {
		if(result){
			finish();
		}
	}
	class MobileRechargeCallback extends ActivityResponseHandler<ActSolviniaMarketRechargeWallet> {
		/**
		 * The amount parsed when the request was made. Later edits to the field do not change what
		 * is paid. It becomes a string by concatenation, so 10 is sent as "10.0".
		 */
		double amount;

		public MobileRechargeCallback(ActSolviniaMarketRechargeWallet context, double amount) {
			super(context);
			this.amount = amount;
		}

		@Override
		public void onStart() {
			super.onStart();
			// The progress dialog covers the whole request and is dismissed in onFinish.
			showInteractingProgressDialog(null);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			// A null body returns without any toast.
			if (responseBody != null) {
				SolviniaPBPackageStub.Package pack = ProtoParser.parsePackage(responseBody);
				if (pack != null) {
					ChargeCMDStub.CmdChargeApiMobileRechargeResp resp = ProtoParser.parseMessage(pack.getPackageExtData(), ChargeCMDStub.CmdChargeApiMobileRechargeResp.class);
					if (resp != null) {
						if(pack.getStatus() == SolviniaPBPackageStub.CMDResultStatus.SUCCESS) {
							Logger.e("TW", "account:"+resp.getBizObject()+" -url:"+resp.getNotifyUrl()+" -no:"+resp.getTradeNo());
							startPay(resp.getBizObject(), resp.getBizObject(), amount + "", resp.getTradeNo(), resp.getBizObject(), resp.getNotifyUrl());
						}else{
							Toast.makeText(AppContext.getContext(), "充值失败", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(AppContext.getContext(), "充值失败", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(AppContext.getContext(), "充值失败", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Only delegates to the base handler; no failure toast is shown here.
			super.onFailure(statusCode, headers, responseBody, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissInteractingProgressDialog();
		}
	}
}
