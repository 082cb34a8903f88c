/*
 * Shows a grid of coin cards fetched from the charge API, lets the user pick one card and a
 * payment method, and sends a recharge request for that card. onResume fetches the cards while the
 * adapter list is empty, and CoinCardsCallback parses the protobuf reply into the adapter. The pay
 * button sends the request with the current payType. CoinRechargeCallback then either reports a
 * wallet payment itself or, for the ALI type, passes the trade number, notify URL and totalPrice
 * to PayDispatcher, whose payResult closes the screen on success. totalPrice is shared between
 * onClick and that callback and survives state save and restore.
 */
package com.solvinia.boji.park.payment.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.bidding.ui.adapter.OubiCardAdapter;
import com.solvinia.boji.park.payment.request.ChargeRequests;
import com.solvinia.boji.park.payment.crypto.PayDispatcher;
import com.solvinia.boji.park.payment.proto.ProtoParser;
import com.solvinia.common.http.ActivityResponseHandler;
import com.solvinia.common.util.DensityUtil;
import com.solvinia.common.util.ScreenUtil;
import com.solvinia.common.wediget.GridViewInScrollView;

import java.util.ArrayList;

import org.apache.http.Header;

import pb.pay.ali.jpkg.SolviniaPBPackageStub;
import pb.pay.ali.jpkg.charge.ChargeCMDStub;

public class ActSolviniaMarketOuBiRechargeWallet extends ActSolviniaFragmentBase implements View.OnClickListener, PayDispatcher.PaymentResultListener {
	private GridViewInScrollView gridView;
	private OubiCardAdapter coinAdapter;
	private Button aliPayButton;
	/**
	 * Price of the card last sent for recharge: written in onClick, and read by
	 * CoinRechargeCallback to build the amount string for PayDispatcher.
	 */
	private double totalPrice;
	private TextView priceText;
	/**
	 * Defaults to ALI, which matches aliPayView being marked selected at the end of onCreate.
	 */
	private ChargeCMDStub.PayRechargeType payType = ChargeCMDStub.PayRechargeType.ALI;
	private TextView accountPayView;
	private TextView aliPayView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// narrow screens get the compact layout
		int[] screenSize = DensityUtil.getScreenSize(AppContext.getContext());
		// A first size value of 480 or less picks bidding_oubi_recharge2, and 481 or more picks
		// bidding_oubi_recharge.
		if( screenSize[0] <= 480 ){
			setContentView(R.layout.bidding_oubi_recharge2);
		}else{
			setContentView(R.layout.bidding_oubi_recharge);
		}
		((TextView) findViewById(R.id.id_title)).setText("选择金额");
		setBackButton(findViewById(R.id.id_back));
		gridView = (GridViewInScrollView) findViewById(R.id.id_gridview);
		accountPayView = (TextView) findViewById(R.id.id_account_pay);
		aliPayView = (TextView) findViewById(R.id.id_ali_pay);

		priceText = (TextView) findViewById(R.id.tv_package_price);
		// Starts with an empty list so that onResume sees it as empty and requests the cards.
		coinAdapter = new OubiCardAdapter(new ArrayList<ChargeCMDStub.CoinCard>(), this);
		gridView.setAdapter(coinAdapter);
		gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen position is kept in the adapter because onClick reads it back from
				// there. notifyDataSetChanged redraws the cards so the highlight moves.
				coinAdapter.setSelectedIndex(position);
				coinAdapter.notifyDataSetChanged();
				ChargeCMDStub.CoinCard card = coinAdapter.getItem(position);
				if (card != null) {
					// The price label changes only when the position maps to a card; a null item
					// leaves the old price shown.
					priceText.setText("¥ " + card.getPrice());
				}
			}

		});
		aliPayButton = (Button) findViewById(R.id.btn_ali);
		aliPayButton.setOnClickListener(this);
		accountPayView.setOnClickListener(this);
		aliPayView.setOnClickListener(this);
		aliPayView.setSelected(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cards load once. While the list is still empty, because loading failed or returned
		// nothing, each resume sends the request again.
		if (ListUtils.isEmpty(coinAdapter.getmData())) {
			ChargeRequests.fetchCoinCards(SolviniaPBPackageStub.Command.ChargeApiFetchCoinCardsRegiste, ChargeCMDStub.CurrencyType.O_COIN, new CoinCardsCallback(this));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept so the ALI branch of a pending recharge still has the amount after recreation. On
		// restore a missing key gives 0.0.
		outState.putDouble("totalPrice", totalPrice);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		totalPrice = savedInstanceState.getDouble("totalPrice", 0.0);
	}

	@Override
	public void onClick(View view) {
		if (view == aliPayButton) {
			// With no card chosen, or a null item, the user sees the toast. A chosen card whose
			// price or value is 0 or less sends no request and shows nothing.
			if (coinAdapter.getSelectedIndex() > -1 && coinAdapter.getItem(coinAdapter.getSelectedIndex()) != null) {
				ChargeCMDStub.CoinCard cc = coinAdapter.getItem(coinAdapter.getSelectedIndex());
				if (cc.getPrice() > 0 && cc.getCurrValue() > 0) {
					// Set before the request is sent so that the callback formats the price of
					// this card and not a later selection.
					totalPrice = cc.getPrice();
					ChargeRequests.rechargeCoinCard(SolviniaPBPackageStub.Command.ChargeApiCoinCardRechargeRegiste, cc.getCurrValue(), cc.getPrice(), ChargeCMDStub.CurrencyType.O_COIN, payType,
							new CoinRechargeCallback(this));
				}
			} else {
				ScreenUtil.showToast("请选择欧币", false);
			}
		} else if (view == aliPayView) {
			// Each recharge callback keeps the payType in effect when its request was sent, and
			// that type picks the branch.
			payType = ChargeCMDStub.PayRechargeType.ALI;
			accountPayView.setSelected(false);
			aliPayView.setSelected(true);
		} else if (view == accountPayView) {
			// The WALLET type makes the recharge callback finish the screen itself on success,
			// without going through PayDispatcher.
			payType = ChargeCMDStub.PayRechargeType.WALLET;
			accountPayView.setSelected(true);
			aliPayView.setSelected(false);
		}
	}

	/**
	 * Passes body, money, the trade number and the notify URL to PayDispatcher.pay, with this
	 * activity as the listener that gets payResult.
	 */
	public void startPay(String account, String name, String money, String tadeNo, String body, String notityUrl) {
		PayDispatcher.create(this, this).pay(body, body, money, tadeNo, body, notityUrl);
	}

	@Override
	public void payResult(boolean result) {
		if (result) {
			finish();
		}
	}

	/**
	 * Loads the coin card list. The progress dialog shown in onStart is dismissed in onFinish.
	 */
	class CoinCardsCallback extends ActivityResponseHandler<ActSolviniaMarketOuBiRechargeWallet> {

		public CoinCardsCallback(ActSolviniaMarketOuBiRechargeWallet context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
			showInteractingProgressDialog(null);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			// A null body does nothing. A package or message that fails to parse, or a status
			// other than SUCCESS, shows the same toast.
			if (responseBody != null) {
				SolviniaPBPackageStub.Package pack = ProtoParser.parsePackage(responseBody);
				if (pack != null) {
					ChargeCMDStub.CmdChargeApiFetchCoinCardsResp resp = ProtoParser.parseMessage(pack.getPackageExtData(), ChargeCMDStub.CmdChargeApiFetchCoinCardsResp.class);
					if (resp != null) {
						if (pack.getStatus() == SolviniaPBPackageStub.CMDResultStatus.SUCCESS) {
							resp.getCoinCardsList();
							// Swaps in the server list. From then on onResume sees a non-empty
							// list and makes no new request.
							coinAdapter.updateData(resp.getCoinCardsList());
						} else {
							ScreenUtil.showToast("没有加载到礼包信息", false);
						}
					} else {
						ScreenUtil.showToast("没有加载到礼包信息", false);
					}
				} else {
					ScreenUtil.showToast("没有加载到礼包信息", false);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			// A failed request is only logged; the user gets no toast.
			Logger.e("TW", "onFailure:" + statusCode);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissInteractingProgressDialog();
		}

	}

	/**
	 * Handles the reply to one recharge request and picks the wallet or ALI branch by the payType
	 * it holds.
	 */
	class CoinRechargeCallback extends ActivityResponseHandler<ActSolviniaMarketOuBiRechargeWallet> {

		private Dialog progressDialog;
		/**
		 * The field initializer reads the outer payType when onClick builds this callback.
		 */
		private final ChargeCMDStub.PayRechargeType payType = ActSolviniaMarketOuBiRechargeWallet.this.payType;

		public CoinRechargeCallback(ActSolviniaMarketOuBiRechargeWallet context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
			// The dialog is kept in a field so that onFinish dismisses this same instance.
			progressDialog = showLoadingDialog(null, progressDialog);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (responseBody != null) {
				SolviniaPBPackageStub.Package pack = ProtoParser.parsePackage(responseBody);
				if (pack != null) {
					Logger.e("TW", "vvv:" + pack.getStatus() + "  :" + pack.toString());
					ChargeCMDStub.CmdChargeApiCoinCardRechargeResp resp = ProtoParser.parseMessage(pack.getPackageExtData(), ChargeCMDStub.CmdChargeApiCoinCardRechargeResp.class);
					if (resp != null) {
						// Wallet success shows a toast and calls payResult(true), which closes the
						// activity directly.
						if (payType == ChargeCMDStub.PayRechargeType.WALLET) {
							if (pack.getStatus() == SolviniaPBPackageStub.CMDResultStatus.SUCCESS) {
								ScreenUtil.showToast("付款成功", false);
								payResult(true);
							} else {
								ScreenUtil.showToast("付款失败", false);
							}
						} else if (payType == ChargeCMDStub.PayRechargeType.ALI) {
							if (pack.getStatus() == SolviniaPBPackageStub.CMDResultStatus.SUCCESS) {
								Logger.e("TW", "totalPrice:"+totalPrice);
								// The amount is formed by string concatenation, so a totalPrice of
								// 6.0 is sent as "6.0". The response's bizObject fills the body
								// argument.
								startPay(resp.getBizObject(), resp.getBizObject(), totalPrice + "", resp.getTradeNo(), resp.getBizObject(), resp.getNotifyUrl());

							} else {
								ScreenUtil.showToast("付款失败", false);
							}
						}
					} else {
						ScreenUtil.showToast("付款失败", false);
					}
				} else {
					ScreenUtil.showToast("付款失败", false);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Only logs the status; super is not called here and no toast is shown.
			Logger.e("TW", "onFailure:" + statusCode);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissLoadingDialog(progressDialog);
		}

	}
}
