/*
 * Runs the order-confirmation screen. It reads a SettleTmpBean and a buy-now flag from the
 * launching intent and asks OrderConfirmPresenter for the balance, the confirm-order data and the
 * addresses. The public show/set methods then render the results into these views. Price state
 * lives in totalPrice, totalProductsPrice and balanceAmount. showBalance seeds it, each store
 * row's onPriceChanged shifts it, and updateTotal redraws the payable and deduction labels from
 * it. The address and invoice editors run as child activities under request codes 100 and 200.
 * Submit collects one PayOrder per store row before calling commitOrder.
 */
package com.solvinia.weal.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dornelio.R;
import com.solvinia.SolviniaChatApplication;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.ListUtils;
import com.solvinia.boji.park.image.NumberFormatter;
import com.solvinia.service.utils.StringFormatUtils;
import com.solvinia.weal.bean.SettleTmpBean;
import com.solvinia.weal.manager.CityManager;
import com.solvinia.weal.ui.act.ActWealChoosePayModes;
import com.solvinia.weal.ui.act.ActWealEditTickets;
import com.solvinia.weal.ui.act.ActWealMyOrder;
import com.solvinia.weal.ui.act.ActWealOwnerInfo;
import com.solvinia.weal.ui.cart.OrderConfirmPresenter;
import com.solvinia.weal.ui.dialog.DialogListener;
import com.solvinia.weal.ui.dialog.MessageDialog;
import com.solvinia.weal.ui.widget.WealConfirmOrderStoreLayout;
import com.solvinia.weal.ui.widget.WealConfirmOrderStoreLayout.OnPriceChangeListener;

import java.util.ArrayList;
import java.util.List;

import pb.oshop.api.protobuf.store.StoreBody;
import pb.oshop.api.protobuf.store.StoreBody.AreaType;
import pb.oshop.api.protobuf.store.StoreBody.CMDAddVisitorOrderListResponse;
import pb.oshop.api.protobuf.store.StoreBody.CMDFetchBalanceListResponse;
import pb.oshop.api.protobuf.store.StoreBody.Consignee;
import pb.oshop.api.protobuf.store.StoreBody.OrderStu;
import pb.oshop.api.protobuf.store.StoreBody.OrderTo;
import pb.oshop.api.protobuf.store.StoreBody.PayMode;
import pb.oshop.api.protobuf.store.StoreBody.PayStatus;

public class ConfirmOrderFragment extends BaseFragment2 implements OnClickListener, OnPriceChangeListener {

	private OrderConfirmPresenter orderController;
	private LinearLayout storeLayout;
	private LinearLayout accountLayout;
	private RelativeLayout addressView;
	private RelativeLayout addressLayout;
	private RelativeLayout ticketLayout;
	private TextView addressEmptyText;
	private TextView nameAndPhoneText;
	private TextView addressText;
	private TextView billNameText;
	private TextView billContentText;
	private TextView payOnlineText;
	private TextView payAcceptText;
	private TextView productPriceText;
	private TextView transformPriceText;
	private TextView minisPriceText;
	private TextView balanceText;
	private TextView totalPriceText;
	private ToggleButton balanceToggle;
	private View balanceContainer;
	private Button submitButton;

	private StoreBody.Consignee consignee;
	private StoreBody.OrderBill orderBill;
	private List<StoreBody.PayOrder> payOrders;
	private SettleTmpBean settleBean;
	/**
	 * Payable amount before any balance deduction. showBalance sets it to sale plus fare, and
	 * onPriceChanged shifts it. It is normalised through NumberFormatter.formatFloat after each
	 * change.
	 */
	private float totalPrice = 0f;
	private float totalProductsPrice = 0f;
	private float lastAmount = -1;
	private PayMode payMode = PayMode.ONLINE;
	/**
	 * Copied from the balance response's isPay. While it is false, submit shows the no-stock
	 * dialog instead of committing.
	 */
	private boolean paid;
	private boolean buyNow;
	private CMDFetchBalanceListResponse balanceResponse;
	/**
	 * Wallet balance set by setBalanceAmount. Both updateTotal and submit deduct at most this
	 * amount.
	 */
	private float balanceAmount;
	private View errorView;
	private View retryButton;
	private RelativeLayout bottomView;
	/**
	 * countErrorRetry hides the bottom bar once retryCount reaches this value. The retry button
	 * resets retryCount to 0.
	 */
	private int maxRetry = 3;
	private int retryCount = 0;
	/**
	 * Free-shipping state from the previous onPriceChanged call. It starts false, so the first
	 * free-shipping report subtracts the fare once.
	 */
	private boolean fareWaived = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without intent extras settleBean stays null, and loadData then requests nothing.
		if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
			settleBean = (SettleTmpBean) getActivity().getIntent().getExtras().getSerializable("settleTmpBean");
			buyNow = getActivity().getIntent().getExtras().getBoolean("isBuyNow", false);
		}
		orderController = new OrderConfirmPresenter();
		setControl(orderController);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.weal_confirm_order_frag;
	}

	@Override
	protected void setUpView(View v) {
		setBackButton(v.findViewById(R.id.id_back));
		((TextView) v.findViewById(R.id.id_title)).setText("确认订单");
		addressLayout = (RelativeLayout) v.findViewById(R.id.id_address_and_person);
		addressView = (RelativeLayout) v.findViewById(R.id.id_address_view);
		addressEmptyText = (TextView) v.findViewById(R.id.id_address_empty);
		nameAndPhoneText = (TextView) v.findViewById(R.id.id_name_phone);
		addressText = (TextView) v.findViewById(R.id.id_address);
		storeLayout = (LinearLayout) v.findViewById(R.id.confirm_order_store_layout);
		balanceContainer = v.findViewById(R.id.balance_container);
		payOnlineText = (TextView) v.findViewById(R.id.id_pay_online);
		payAcceptText = (TextView) v.findViewById(R.id.id_pay_accept);
		accountLayout = (LinearLayout) v.findViewById(R.id.id_accout_layout);
		ticketLayout = (RelativeLayout) v.findViewById(R.id.id_ticket_view);
		balanceText = (TextView) v.findViewById(R.id.id_user_accout);
		balanceToggle = (ToggleButton) v.findViewById(R.id.id_togglebtn);
		billNameText = (TextView) v.findViewById(R.id.id_bill_name);
		billContentText = (TextView) v.findViewById(R.id.id_bill_content);
		// For areaType 2 the deduction is always cleared, whatever the checked state.
		balanceToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (settleBean.areaType == 2) {
					updateTotal(false);
				} else {
					updateTotal(isChecked);
				}
			}

		});
		productPriceText = (TextView) v.findViewById(R.id.id_product_price);
		transformPriceText = (TextView) v.findViewById(R.id.id_transform_price);
		minisPriceText = (TextView) v.findViewById(R.id.id_minis_price);
		totalPriceText = (TextView) v.findViewById(R.id.id_total_price);
		submitButton = (Button) v.findViewById(R.id.id_submit);
		// areaType 1 shows only online payment, with the balance row visible and the toggle
		// checked. Any other area type shows only cash and hides the balance. This block runs
		// after the price TextViews are bound because setChecked can fire the listener above,
		// which writes to them.
		if (settleBean != null) {
			if (settleBean.areaType == 1) {
				payAcceptText.setVisibility(View.GONE);
				payOnlineText.setVisibility(View.VISIBLE);
				payOnlineText.setSelected(true);
				accountLayout.setVisibility(View.VISIBLE);
				balanceToggle.setChecked(true);
				payMode = PayMode.ONLINE;
			} else {
				payOnlineText.setVisibility(View.GONE);
				payAcceptText.setVisibility(View.VISIBLE);
				payAcceptText.setSelected(true);
				accountLayout.setVisibility(View.GONE);
				balanceToggle.setChecked(false);
				payMode = PayMode.CASH;
			}
		}
		addressLayout.setOnClickListener(this);
		payOnlineText.setOnClickListener(this);
		payAcceptText.setOnClickListener(this);
		ticketLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Placeholder until a consignee is shown. The same text is sent as the owner extra to the
		// address editor.
		nameAndPhoneText
				.setText(UserSession.getInstance().getUserName() + "  " + UserSession.getInstance().getAccount());

		bottomView = (RelativeLayout) v.findViewById(R.id.bottom_view);
		errorView = v.findViewById(R.id.error_view);
		retryButton = v.findViewById(R.id.button_retry);
		retryButton.setOnClickListener(this);

		// Requests are issued only after every view is bound, because the methods that render the
		// results write to these fields.
		loadData();
	}

	/**
	 * With b set, deducts min(totalPrice, balanceAmount). For example, a total of 30.00 with a
	 * balance of 12.50 shows ¥ 17.50 payable and -¥ 12.50 deducted, while a balance of 40 shows ¥
	 * 0.00 and -¥ 30.00. With b clear, the full total is payable and the deduction reads zero.
	 * Only labels change here, and submit recomputes the deduction itself.
	 */
	private void updateTotal(boolean b) {
		if (b) {
			if (totalPrice > balanceAmount) {
				totalPriceText.setText("¥ " + StringFormatUtils.getFormatedDoubleString(totalPrice - balanceAmount));
				minisPriceText.setText("-¥ " + StringFormatUtils.getFormatedDoubleString(balanceAmount));
			} else {
				minisPriceText.setText("-¥ " + StringFormatUtils.getFormatedDoubleString(totalPrice));
				totalPriceText.setText("¥ 0.00");
			}
		} else {
			totalPriceText.setText("¥ " + StringFormatUtils.getFormatedDoubleString(totalPrice));
			minisPriceText.setText("-¥ 0.00");
		}
	}

	public void loadData() {
		if (settleBean == null) {
			return;
		}
		if (orderController != null) {
			orderController.fetchBalance();
			orderController.fetchConfirmOrder(settleBean);
			// For areaType 1 the address request passes 0 rather than the bean's areaId.
			orderController.fetchAddress(settleBean.areaType == 1 ? 0L : settleBean.areaId);
		}
	}

	/**
	 * Sets totalPrice to sale plus fare and totalProductsPrice to sale, then rebuilds one
	 * WealConfirmOrderStoreLayout per OrderTo with this fragment as the row's price listener. An
	 * empty order list returns right after the price labels, so the old rows and the total label
	 * stay as they were.
	 */
	public void showBalance(CMDFetchBalanceListResponse balanceResp) {
		if (balanceResp != null) {
			balanceResponse = balanceResp;
			paid = balanceResp.getIsPay();
			totalPrice = balanceResp.getSumSaleAmount() + balanceResp.getSumFareAmount();
			totalProductsPrice = balanceResp.getSumSaleAmount();
			productPriceText.setText("¥ " + StringFormatUtils.getFormatedDoubleString(balanceResp.getSumSaleAmount()));
			if (balanceResp.getSumFareAmount() == 0) {
				transformPriceText.setText("免运费");
			} else {
				transformPriceText.setText("¥ "
						+ StringFormatUtils.getFormatedDoubleString(balanceResp.getSumFareAmount()));
			}
			if (ListUtils.isEmpty(balanceResp.getBalanceListList())) {
				return;
			}
			// Created once and reused, so submit can clear and refill it. It stays null if no
			// response with orders ever arrives.
			if (payOrders == null) {
				payOrders = new ArrayList<StoreBody.PayOrder>();
			}
			// Clears old rows first so that a repeated call does not stack duplicate stores.
			storeLayout.removeAllViews();
			// Sum of goodsPrice × payQuantity over every line of every store, used only when the
			// response totals are zero. For example, two units at 9.90 plus one at 5.00 give
			// 24.80.
			float tmpPrice = 0f;
			for (final OrderTo to : balanceResp.getBalanceListList()) {
				WealConfirmOrderStoreLayout confirmOrderStoreLayout = new WealConfirmOrderStoreLayout(getActivity());
				confirmOrderStoreLayout.setDeliveryMode(settleBean.areaType);
				confirmOrderStoreLayout.setOrder(to, buyNow);
				confirmOrderStoreLayout.setPriceChangeListener(this);
				storeLayout.addView(confirmOrderStoreLayout);
				for (OrderStu stu : to.getStuListList()) {
					float goodsPrice = stu.getGoodsPrice();
					int quantity = stu.getPayQuantity();
					tmpPrice += goodsPrice * quantity;
				}
			}
			if (totalPrice == 0) {
				totalPrice = tmpPrice;
			}
			totalPrice = Float.parseFloat(NumberFormatter.formatFloat(totalPrice));
			// The balance container is only ever made visible here, never hidden.
			if (balanceResp.getIsPay()) {
				balanceContainer.setVisibility(View.VISIBLE);
			}
			if (settleBean == null) {
				return;
			}
			if (settleBean.areaType == 2) {
				updateTotal(false);
			} else {
				updateTotal(balanceToggle.isChecked());
			}
		}
	}

	/**
	 * Only the first consignee is used. A CITY-type address is adopted at once, and if its city
	 * differs from CityManager's current city a dialog offers to switch. Other types are adopted
	 * only when both name and mobile are present; otherwise the method returns and leaves the
	 * address views untouched.
	 */
	public void showConsignee(List<Consignee> consigneeList) {
		final Consignee first = consigneeList.get(0);
		if (first.getConsigType() == AreaType.CITY) {
			consignee = first;
			if (first.getConsigCity() != CityManager.getInstance().getCityId()) {
				MessageDialog dialog = new MessageDialog(getActivity(), new DialogListener() {

					// Opens the address editor under request code 100, the same path as tapping
					// the address row.
					@Override
					public void onRightClick() {
						Intent intent = new Intent(getActivity(), ActWealOwnerInfo.class);
						intent.putExtra("owner", nameAndPhoneText.getText().toString());
						intent.putExtra("areaType", settleBean.areaType);
						startActivityForResult(intent, 100);
					}

					@Override
					public void onLeftClick() {
						// Switches the bean and CityManager to the address's city, forces areaType
						// 1 and refetches the confirm-order data for that city.
						if (settleBean == null) {
							return;
						}
						if (orderController != null) {
							settleBean.areaId = first.getConsigCity();
							settleBean.areaType = 1;
							CityManager.getInstance().setCity(first.getConsigCity(), first.getCityName());
							orderController.fetchConfirmOrder(settleBean);
						}
					}
				}, "",
						"您在浏览商品过程中选择了配送地：" + CityManager.getInstance().getCityName() + "，是否使用"
								+ CityManager.getInstance().getCityName() + "作为新的的收货地址", "", "取消", "确定", false,
						false);
				dialog.showCentered();
			}
		} else {
			if (!TextUtils.isEmpty(first.getConsigneeName()) && !TextUtils.isEmpty(first.getConsigMobile())) {
				consignee = first;
			} else {
				return;
			}
		}
		addressView.setVisibility(View.VISIBLE);
		addressEmptyText.setVisibility(View.GONE);
		nameAndPhoneText.setText(first.getConsigneeName() + "  " + first.getConsigMobile());
		// areaType 1 shows the full province, city, district and street address. Other types
		// prefix the bean's areaName.
		if (settleBean.areaType == 1) {
			addressText.setText(first.getProvinceName() + first.getCityName() + first.getDistrictName()
					+ first.getConsigAddress());
		} else {
			addressText.setText(settleBean.areaName + " " + first.getConsigAddress());
		}
	}

	/**
	 * Outside areaType 2, the toggle becomes checked exactly when the balance is positive. A state
	 * change also fires the toggle listener before the explicit updateTotal call.
	 */
	public void setBalanceAmount(float f) {
		balanceAmount = f;
		balanceText.setText("¥ " + NumberFormatter.formatFloat(balanceAmount));
		if (settleBean == null) {
			return;
		}
		if (settleBean.areaType == 2) {
			updateTotal(false);
		} else {
			if (f > 0) {
				balanceToggle.setChecked(true);
			} else {
				balanceToggle.setChecked(false);
			}
			updateTotal(balanceToggle.isChecked());
		}
	}

	/**
	 * Re-enables submit, then routes on the outcome. A cash order with no pay number, a HASPAY
	 * result, or a cash order with a pay number each open ActWealMyOrder and finish this activity.
	 * An online order with a pay number opens ActWealChoosePayModes with payNo, amount and
	 * walletBat, without finishing. Any other success with an empty payNo shows the no-stock
	 * dialog. A failure toasts when it has no message and shows the no-stock dialog when it has
	 * one. Every navigation path also calls onAppExit.
	 */
	public void onOrderSubmitted(CMDAddVisitorOrderListResponse resp, boolean hasError, String errorMessage) {
		submitButton.setEnabled(true);
		if (!hasError) {
			if (payMode == PayMode.CASH && TextUtils.isEmpty(resp.getPayNo())) {
				showShortToast("提交成功!");
				startActivity(new Intent(getActivity(), ActWealMyOrder.class));
				getActivity().finish();
				SolviniaChatApplication.getInstance().onAppExit();
			} else {
				if (resp.getPayReslut() == PayStatus.HASPAY) {
					startActivity(new Intent(getActivity(), ActWealMyOrder.class));
					showShortToast("支付成功!");
					getActivity().finish();
					SolviniaChatApplication.getInstance().onAppExit();
				} else {
					if (TextUtils.isEmpty(resp.getPayNo())) {
						showNoStockDialog();
					} else {
						if (payMode == PayMode.CASH) {
							startActivity(new Intent(getActivity(), ActWealMyOrder.class));
							getActivity().finish();
							SolviniaChatApplication.getInstance().onAppExit();
						} else {
							Intent intent = new Intent(getActivity(), ActWealChoosePayModes.class);
							intent.putExtra("payNo", resp.getPayNo());
							intent.putExtra("amount", resp.getAmount());
							intent.putExtra("walletBat", resp.getPayWalletBat());
							intent.putExtra("from", 0);
							startActivity(intent);
							SolviniaChatApplication.getInstance().onAppExit();
						}
					}
				}
			}
		} else {
			if (TextUtils.isEmpty(errorMessage)) {
				showShortToast("很遗憾,提交失败!");
			} else {
				showNoStockDialog();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Passes the current consignee if there is one; otherwise, for areaType 2, passes the
		// bean's park name and id.
		if (v == addressLayout) {
			Intent intent = new Intent(getActivity(), ActWealOwnerInfo.class);
			intent.putExtra("owner", nameAndPhoneText.getText().toString());
			if (consignee != null) {
				intent.putExtra("consignee", consignee);
			} else if (settleBean.areaType == 2) {
				intent.putExtra("parkName", settleBean.areaName);
				intent.putExtra("parkId", settleBean.areaId);
			}
			intent.putExtra("areaType", settleBean.areaType);
			startActivityForResult(intent, 100);
		} else if (v == payOnlineText) {
			// Online payment shows the balance row but leaves the toggle and the totals as they
			// were.
			payMode = PayMode.ONLINE;
			payOnlineText.setSelected(true);
			payAcceptText.setSelected(false);
			accountLayout.setVisibility(View.VISIBLE);
		} else if (v == payAcceptText) {
			// Unchecking fires the toggle listener when the toggle was checked, which redraws the
			// total with no deduction.
			payMode = PayMode.CASH;
			accountLayout.setVisibility(View.GONE);
			balanceToggle.setChecked(false);
			payOnlineText.setSelected(false);
			payAcceptText.setSelected(true);
		} else if (v == ticketLayout) {
			Intent intent = new Intent(getActivity(), ActWealEditTickets.class);
			// The current labels are sent so the editor can prefill them. The result returns under
			// request code 200.
			intent.putExtra("name", billNameText.getText().toString());
			intent.putExtra("detail", billContentText.getText().toString());
			startActivityForResult(intent, 200);
		} else if (v == submitButton) {
			if (!paid) {
				showNoStockDialog();
			} else {
				// Rebuild the pay orders from the current store layouts on every submit
				if (payOrders != null) {
					payOrders.clear();
				}
				// buildPayOrder is called twice per row, once to test and once to add; rows that
				// return null are skipped.
				int count = storeLayout.getChildCount();
				for (int i = 0; i < count; i++) {
					WealConfirmOrderStoreLayout child = (WealConfirmOrderStoreLayout) storeLayout.getChildAt(i);
					if (child.buildPayOrder() != null) {
						payOrders.add(child.buildPayOrder());
					}
				}
				// A missing name, a missing mobile and an empty order list all produce the same
				// address prompt.
				if (consignee == null || TextUtils.isEmpty(consignee.getConsigneeName())
						|| TextUtils.isEmpty(consignee.getConsigMobile()) || ListUtils.isEmpty(payOrders)) {
					showShortToast("请填写收货地址");
					return;
				}
				// Stays disabled until onOrderSubmitted re-enables it, which blocks a second
				// submit in the meantime.
				submitButton.setEnabled(false);
				// Same rule as updateTotal: with the toggle checked the balance used is
				// min(totalPrice, balanceAmount). For example, a total of 30 and a balance of 12.5
				// commit 12.5, and a balance of 40 commits 30.
				float finalPayBal = 0f;
				if (balanceToggle.isChecked()) {
					if (totalPrice > balanceAmount) {
						finalPayBal = balanceAmount;
					} else {
						finalPayBal = totalPrice;
					}
				}
				// Both amount arguments are totalPrice, and each value goes through
				// getFormatedDoubleString and back to Float.
				orderController.commitOrder(payMode, Float.valueOf(StringFormatUtils
						.getFormatedDoubleString(totalPrice)), Float.valueOf(StringFormatUtils
						.getFormatedDoubleString(totalPrice)), Float.valueOf(StringFormatUtils
						.getFormatedDoubleString(finalPayBal)), consignee, orderBill, payOrders);
			}
		} else if (v == retryButton) {
			// A manual retry restarts the failure count and hides the error view before reloading.
			retryCount = 0;
			errorView.setVisibility(View.GONE);
			loadData();
		}
	}

	/**
	 * Dialog whose right-click handler closes the screen only outside buy-now mode. In buy-now
	 * mode the user stays on this screen.
	 */
	public void showNoStockDialog() {
		MessageDialog dialog = new MessageDialog(getActivity(), new DialogListener() {

			@Override
			public void onRightClick() {
				if (!buyNow) {
					getActivity().finish();
				}
			}

			@Override
			public void onLeftClick() {
			}
		}, "所选商品无货或库存不足，无法进行结算操作", 1, "我知道了", false, false);
		dialog.showCentered();
	}

	/**
	 * Counts failures only while the error view is hidden. The bottom bar is hidden exactly when
	 * the count equals maxRetry, so later counts change nothing.
	 */
	public void countErrorRetry() {
		if (errorView.getVisibility() == View.GONE) {
			retryCount++;
			if (retryCount == maxRetry) {
				bottomView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Requires a visible bottom bar, so once countErrorRetry has hidden it after maxRetry
	 * failures, the error view is no longer shown.
	 */
	public void showErrorView() {
		if (bottomView.getVisibility() == View.VISIBLE) {
			if (errorView.getVisibility() == View.GONE) {
				errorView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onEmptyResult() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without extras are ignored for both request codes.
		if (data == null || resultCode != Activity.RESULT_OK || data.getExtras() == null) {
			return;
		}
		if (requestCode == 100) {
			String owner = data.getExtras().getString("owner");
			if (!TextUtils.isEmpty(owner)) {
				nameAndPhoneText.setText(owner);
			}
			// A returned consignee replaces the current one.
			if (data.getExtras().getSerializable("consignee") != null) {
				Consignee consigneeR = (Consignee) data.getExtras().getSerializable("consignee");
				if (consigneeR != null) {
					consignee = consigneeR;
					if (settleBean.areaType == 1) {
						addressText.setText(consigneeR.getProvinceName() + consigneeR.getCityName()
								+ consigneeR.getDistrictName() + consigneeR.getConsigAddress());
						// Only a positive city id that differs from CityManager's triggers the
						// switch, a bean update and a refetch of the confirm-order data.
						if (consigneeR.getConsigCity() > 0
								&& CityManager.getInstance().getCityId() != consigneeR.getConsigCity()) {
							CityManager.getInstance().setCity(consigneeR.getConsigCity(), consigneeR.getCityName());
							if (settleBean != null) {
								settleBean.areaId = consigneeR.getConsigCity();
								settleBean.areaType = 1;
								orderController.fetchConfirmOrder(settleBean);
							}
						}
					} else {
						addressText.setText(settleBean.areaName + consigneeR.getConsigAddress());
					}
				}
			}
			// The address views are revealed even when no consignee came back, as long as the
			// result was OK.
			addressView.setVisibility(View.VISIBLE);
			addressEmptyText.setVisibility(View.GONE);
		} else if (requestCode == 200) {
			String billName = data.getExtras().getString("name");
			// A new bill is built on every return, so an empty name or detail leaves that field
			// unset in the bill while its label keeps the previous text.
			StoreBody.OrderBill.Builder billBuilder = StoreBody.OrderBill.newBuilder();
			if (!TextUtils.isEmpty(billName)) {
				billBuilder.setBillTitle(billName);
				billNameText.setText(billName);
			}
			String billDetail = data.getExtras().getString("detail");
			if (!TextUtils.isEmpty(billDetail)) {
				billBuilder.setBillContent(billDetail);
				billContentText.setText(billDetail);
			}
			orderBill = billBuilder.build();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("settleTmpBean", settleBean);
		outState.putFloat("totalPrice", totalPrice);
		outState.putFloat("totalProductsPrice", totalProductsPrice);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			settleBean = (SettleTmpBean) savedInstanceState.getSerializable("settleTmpBean");
			totalPrice = savedInstanceState.getFloat("totalPrice");
			totalProductsPrice = savedInstanceState.getFloat("totalProductsPrice");
		}
	}

	@Override
	public void onPriceChanged(float price, boolean toFreePost) {
		float sumFareAmount = balanceResponse.getSumFareAmount();
		if (toFreePost) {
			transformPriceText.setText("免运费");
		} else {
			transformPriceText.setText("¥ " + StringFormatUtils.getFormatedDoubleString(balanceResponse.getSumFareAmount()));
		}
		// The fare is added back or taken off when the free-shipping state changes
		if (fareWaived == toFreePost) {
			// The free-shipping state is unchanged, so only the delta applies.
			totalPrice += price;
			totalProductsPrice += price;
			totalPrice = Float.parseFloat(NumberFormatter.formatFloat(totalPrice));
			totalProductsPrice = Float.parseFloat(NumberFormatter.formatFloat(totalProductsPrice));
			productPriceText.setText("¥ " + StringFormatUtils.getFormatedDoubleString(totalProductsPrice));
		} else if (fareWaived && !toFreePost) {
			// Leaving free shipping: the fare returns. For example, 42.00 + 2.00 + 8.00 fare =
			// 52.00.
			totalPrice = totalPrice + price + sumFareAmount;
			totalProductsPrice += price;
			totalPrice = Float.parseFloat(NumberFormatter.formatFloat(totalPrice));
			totalProductsPrice = Float.parseFloat(NumberFormatter.formatFloat(totalProductsPrice));
			productPriceText.setText("¥ " + StringFormatUtils.getFormatedDoubleString(totalProductsPrice));
		} else {
			// Entering free shipping: for example, a total of 50.00 with an 8.00 fare and a +2.00
			// delta gives 50 + 2 − 8 = 44.00, while products rise by 2.00.
			totalPrice = totalPrice + price - sumFareAmount;
			totalProductsPrice += price;
			totalPrice = Float.parseFloat(NumberFormatter.formatFloat(totalPrice));
			totalProductsPrice = Float.parseFloat(NumberFormatter.formatFloat(totalProductsPrice));
			productPriceText.setText("¥ " + StringFormatUtils.getFormatedDoubleString(totalProductsPrice));
		}
		if (settleBean != null) {
			if (settleBean.areaType == 2) {
				updateTotal(false);
			} else {
				updateTotal(balanceToggle.isChecked());
			}
		}
		fareWaived = toFreePost;
	}

}
