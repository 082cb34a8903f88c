/*
 * Shows one mall order and drives its actions through an OrderPayPresenter2 set as the fragment's
 * control. onCreate reads the uuid and payStatus from the activity's intent. setUpView binds the
 * views, hides every action and starts loadOrder. Replies come back through the public show, bind,
 * handle and mark methods. showOrder must run before updateCountdown and bindBalanceToggle,
 * because both test visibility that showActions sets.
 */
package com.solvinia.weal.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.AppContext;
import com.solvinia.common.share.ShareManager;
import com.solvinia.weal.ui.act.ActWealChoosePayModes;
import com.solvinia.weal.ui.act.ActWealOrderTrace;
import com.solvinia.weal.ui.cart.OrderPayPresenter2;
import com.solvinia.weal.ui.dialog.DialogListener;
import com.solvinia.weal.ui.dialog.MessageDialog;
import com.solvinia.weal.ui.widget.WealOrderDetailProductItemLayout;

import pb.oshop.api.protobuf.store.StoreBody;

/**
 * One mall order (extras "uuid" and "payStatus"): its state, latest delivery step, consignee,
 * goods, invoice and payment, with the actions its state allows. A cancel or a confirmed
 * receipt goes back to the order list as the result ("is_cancel", "is_confirm", "uuid").
 */
public class OrderDetailFragment extends BaseFragment2 implements OnClickListener {

	private OrderPayPresenter2 presenter;
	private String uuid;
	private int payStatus;
	private StoreBody.ViewOrder order;
	private float balance;
	private CountDownTimer countDownTimer;

	private View loadingView;
	private View errorView;
	private TextView statusView;
	private TextView countdownView;
	private View traceLayout;
	private TextView traceInfoView;
	private TextView traceDateView;
	private TextView consigneeNameView;
	private TextView consigneePhoneView;
	private TextView consigneeAddressView;
	private LinearLayout productContainer;
	private TextView billTitleView;
	private TextView billContentView;
	private TextView orderSnView;
	private TextView orderDateView;
	private TextView paymentView;
	private View balanceLayout;
	private CheckBox balanceToggle;
	private TextView balanceView;
	private View cancelButton;
	private View callButton;
	private View confirmButton;
	private View shareButton;
	private View payButton;

	@Override
	protected int getInflateLayout() {
		return R.layout.weal_order_detail_frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uuid = getActivity().getIntent().getStringExtra("uuid");
		// A missing payStatus is read as 0.
		payStatus = getActivity().getIntent().getIntExtra("payStatus", 0);
		presenter = new OrderPayPresenter2();
		setControl(presenter);
	}

	@Override
	protected void setUpView(View v) {
		setBackButton(v.findViewById(R.id.id_back));
		((TextView) v.findViewById(R.id.id_title)).setText("订单详情");
		loadingView = v.findViewById(R.id.bottom_view);
		errorView = v.findViewById(R.id.error_view);
		statusView = (TextView) v.findViewById(R.id.tv_order_status);
		countdownView = (TextView) v.findViewById(R.id.tv_pay_countdown);
		traceLayout = v.findViewById(R.id.order_trace_layout);
		traceInfoView = (TextView) v.findViewById(R.id.tv_trace_info);
		traceDateView = (TextView) v.findViewById(R.id.tv_trace_date);
		consigneeNameView = (TextView) v.findViewById(R.id.tv_consignee_name);
		consigneePhoneView = (TextView) v.findViewById(R.id.tv_consignee_phone);
		consigneeAddressView = (TextView) v.findViewById(R.id.tv_consignee_address);
		productContainer = (LinearLayout) v.findViewById(R.id.order_product_container);
		billTitleView = (TextView) v.findViewById(R.id.tv_bill_title);
		billContentView = (TextView) v.findViewById(R.id.tv_bill_content);
		orderSnView = (TextView) v.findViewById(R.id.tv_order_sn);
		orderDateView = (TextView) v.findViewById(R.id.tv_order_time);
		paymentView = (TextView) v.findViewById(R.id.tv_total_price);
		balanceLayout = v.findViewById(R.id.balance_layout);
		balanceToggle = (CheckBox) v.findViewById(R.id.cb_use_balance);
		balanceView = (TextView) v.findViewById(R.id.tv_balance);
		cancelButton = v.findViewById(R.id.btn_cancel_order);
		callButton = v.findViewById(R.id.btn_call_seller);
		confirmButton = v.findViewById(R.id.btn_confirm_order);
		shareButton = v.findViewById(R.id.btn_share_order);
		payButton = v.findViewById(R.id.btn_pay_order);
		// The retry button is wired here too; onClick lets it through even before an order has
		// loaded.
		for (View button : new View[] { traceLayout, cancelButton, callButton, confirmButton, shareButton, payButton,
				v.findViewById(R.id.button_retry) }) {
			button.setOnClickListener(this);
		}
		// With a null order, every action, the balance row and the countdown start hidden until a
		// reply arrives.
		showActions(null);
		loadOrder();
	}

	private void loadOrder() {
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		presenter.fetchOrderDetail(uuid, payStatus);
	}

	@Override
	public void onDestroy() {
		// The timer is cancelled so that it stops writing to views once the fragment is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	public void showOrder(StoreBody.ViewOrder order) {
		this.order = order;
		statusView.setText(statusText(order));
		orderSnView.setText("订单编号:" + order.getOrderSn());
		orderDateView.setText(order.getOrderDate());
		paymentView.setText("\u00a5" + order.getFactPayment());
		// The product views are rebuilt from scratch each time, so showing the order again after a
		// status change does not duplicate them.
		productContainer.removeAllViews();
		WealOrderDetailProductItemLayout products = new WealOrderDetailProductItemLayout(getActivity());
		products.bindViewOrder(order);
		productContainer.addView(products);
		// showActions runs last so that the buttons match the status just shown.
		showActions(order);
	}

	private static String statusText(StoreBody.ViewOrder order) {
		// ORDERZERO splits on payment state. ORDERFIVE, which markCancelled sets, and any other
		// status fall to the default cancelled text.
		switch (order.getStatus()) {
		case ORDERZERO:
			return order.getHasPay() == StoreBody.PayStatus.PAYING ? "支付中" : "待付款";
		case ORDERONE:
			return "待发货";
		case ORDERTWO:
			return "待收货";
		case ORDERTHREE:
			return "已完成";
		case ORDERFOUR:
			return "退款";
		default:
			return "已取消";
		}
	}

	/** The actions the order's state allows; none while no order is shown. */
	private void showActions(StoreBody.ViewOrder order) {
		StoreBody.OrderStatus status = order == null ? null : order.getStatus();
		// The && keeps a null order from being read: with a null status, unpaid is false. An order
		// whose hasPay is PAYING shows neither the pay nor the cancel button.
		boolean unpaid = status == StoreBody.OrderStatus.ORDERZERO && order.getHasPay() != StoreBody.PayStatus.PAYING;
		cancelButton.setVisibility(unpaid ? View.VISIBLE : View.GONE);
		payButton.setVisibility(unpaid ? View.VISIBLE : View.GONE);
		balanceLayout.setVisibility(unpaid ? View.VISIBLE : View.GONE);
		callButton.setVisibility(status == StoreBody.OrderStatus.ORDERONE ? View.VISIBLE : View.GONE);
		confirmButton.setVisibility(status == StoreBody.OrderStatus.ORDERTWO ? View.VISIBLE : View.GONE);
		shareButton.setVisibility(status == StoreBody.OrderStatus.ORDERTHREE ? View.VISIBLE : View.GONE);
		// An unpaid order's countdown is left as it is, for updateCountdown to show or showPayInfo
		// to hide.
		if (!unpaid) {
			countdownView.setVisibility(View.GONE);
		}
	}

	public void showOrderStatus(StoreBody.TraceOrder trace) {
		// A missing trace, or one with no text, hides the whole trace row, which also removes it
		// as a click target.
		if (trace == null || TextUtils.isEmpty(trace.getOrderInfo())) {
			traceLayout.setVisibility(View.GONE);
			return;
		}
		traceLayout.setVisibility(View.VISIBLE);
		traceInfoView.setText(trace.getOrderInfo());
		traceDateView.setText(trace.getOrderDate());
	}

	public void showConsignee(StoreBody.Consignee consignee) {
		consigneeNameView.setText(consignee.getConsigneeName());
		consigneePhoneView.setText(consignee.getConsigMobile());
		// A park address reads as the park name and then the address. Other addresses join
		// province, city and district with no separator before the street address.
		if (consignee.getConsigType() == StoreBody.AreaType.PARK) {
			consigneeAddressView.setText(consignee.getParkName() + " " + consignee.getConsigAddress());
		} else {
			consigneeAddressView.setText(consignee.getProvinceName() + consignee.getCityName()
					+ consignee.getDistrictName() + " " + consignee.getConsigAddress());
		}
	}

	public void showOrderBill(StoreBody.OrderBill bill) {
		// An empty title shows the no-invoice text and blanks the content line.
		if (TextUtils.isEmpty(bill.getBillTitle())) {
			billTitleView.setText("不开发票");
			billContentView.setText("");
		} else {
			billTitleView.setText(bill.getBillTitle());
			billContentView.setText(bill.getBillContent());
		}
	}

	public void showPayInfo(StoreBody.OrderPay pay) {
		// This only ever hides the countdown; showing it is left to updateCountdown.
		if (!pay.hasDeadline()) {
			countdownView.setVisibility(View.GONE);
		}
	}

	/** Counts down to the deadline of an unpaid order, from the server's time now. */
	public void updateCountdown(long now, long deadline) {
		// Any earlier timer is cancelled first, so that only one timer ever writes the countdown.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Both times are in milliseconds, as CountDownTimer expects. Nothing runs unless the pay
		// button is showing, which only showActions sets, for an unpaid order.
		if (payButton.getVisibility() != View.VISIBLE || deadline <= 0) {
			return;
		}
		// A deadline at or before now expires the payment at once instead of starting a timer.
		long left = deadline - now;
		if (left <= 0) {
			expirePayment();
			return;
		}
		countdownView.setVisibility(View.VISIBLE);
		countDownTimer = new CountDownTimer(left, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// A tick with 125000 ms left gives 125 seconds, shown as 02:05; leftover
				// milliseconds are dropped, so 125999 ms shows the same.
				long seconds = millisUntilFinished / 1000;
				countdownView.setText(String.format("剩余支付时间 %02d:%02d", seconds / 60, seconds % 60));
			}

			@Override
			public void onFinish() {
				expirePayment();
			}
		}.start();
	}

	private void expirePayment() {
		// Only paying is withdrawn; the cancel button stays visible, so an expired order can still
		// be cancelled.
		countdownView.setVisibility(View.VISIBLE);
		countdownView.setText("支付已超时");
		payButton.setVisibility(View.GONE);
		balanceLayout.setVisibility(View.GONE);
	}

	/** An unpaid order may be paid partly from the wallet: its balance is fetched. */
	public void bindBalanceToggle(StoreBody.CMDFetchVisitorOrderDetailResponse response) {
		// The toggle starts unchecked each time. The balance is fetched only while the balance row
		// is visible, that is, for an unpaid order after showOrder.
		balanceToggle.setChecked(false);
		if (balanceLayout.getVisibility() == View.VISIBLE) {
			presenter.fetchBalance();
		}
	}

	public void showAccountBalance(float balance) {
		this.balance = balance;
		balanceView.setText("可用余额 \u00a5" + balance);
		// With no positive balance the toggle cannot be turned on, so a payment then takes nothing
		// from the wallet.
		balanceToggle.setEnabled(balance > 0);
	}

	public void setShareInfo(String shareUuid, String title) {
		if (TextUtils.isEmpty(shareUuid)) {
			showShortToast("暂时无法分享");
			return;
		}
		// The share link is the resource prefix with the share uuid appended directly.
		String url = AppContext.getContext().getString(R.string.opark_order_share_url) + shareUuid;
		ShareManager.getInstance(getActivity()).showShareDialog("", title, "", url);
	}

	public void handlePayResponse(StoreBody.CMDPayVisitorOrderResponse response) {
		// Only errorCode "1" together with a non-empty pay number opens the payment-mode screen
		// and finishes this activity; any other reply shows the response's error message.
		if (response.getErrorCode().equals("1") && !TextUtils.isEmpty(response.getPayNo())) {
			Intent intent = new Intent(getActivity(), ActWealChoosePayModes.class);
			intent.putExtra("payNo", response.getPayNo());
			intent.putExtra("amount", response.getPayAmount());
			intent.putExtra("walletBat", response.getWalletBat());
			intent.putExtra("from", 0);
			startActivity(intent);
			finishActivity();
		} else {
			showShortToast(response.getErrorMessage());
		}
	}

	public void markCancelled() {
		showShortToast("订单已取消");
		// ORDERFIVE has no case of its own in statusText, so it shows the default cancelled text.
		// Through showOrder, changeStatus also hides the pay and cancel buttons.
		changeStatus(StoreBody.OrderStatus.ORDERFIVE);
		setResult(true, false);
	}

	public void markConfirmed() {
		showShortToast("已确认收货");
		// Marking the order complete shows the share button in place of the confirm button.
		changeStatus(StoreBody.OrderStatus.ORDERTHREE);
		setResult(false, true);
	}

	private void changeStatus(StoreBody.OrderStatus status) {
		if (order != null) {
			// The order is rebuilt through a builder because protobuf messages cannot be changed
			// in place. With no order loaded, only the timer is stopped.
			showOrder(StoreBody.ViewOrder.newBuilder(order).setStatus(status).build());
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	private void setResult(boolean cancelled, boolean confirmed) {
		Intent data = new Intent();
		data.putExtra("is_cancel", cancelled);
		data.putExtra("is_confirm", confirmed);
		data.putExtra("uuid", uuid);
		// The result reaches the caller only when the activity finishes; a later call replaces an
		// earlier one.
		getActivity().setResult(Activity.RESULT_OK, data);
	}

	public void showErrorView() {
		errorView.setVisibility(View.VISIBLE);
	}

	/** The loading state ends. */
	public void hideBottomView() {
		loadingView.setVisibility(View.GONE);
	}

	private void confirmThen(String message, String action, final Runnable then) {
		// The left button does nothing here; only the right button runs the action.
		new MessageDialog(getActivity(), new DialogListener() {
			@Override
			public void onLeftClick() {
			}

			@Override
			public void onRightClick() {
				then.run();
			}
		}, "", message, "", "取消", action, false, true).showCentered();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_retry) {
			loadOrder();
		} else if (order == null) {
			return;
		} else if (id == R.id.order_trace_layout) {
			Intent intent = new Intent(getActivity(), ActWealOrderTrace.class);
			intent.putExtra("uuid", uuid);
			intent.putExtra("payStatus", payStatus);
			startActivity(intent);
		} else if (id == R.id.btn_cancel_order) {
			confirmThen("确定取消订单?", "确定", new Runnable() {
				public void run() {
					presenter.cancelOrder(uuid, payStatus);
				}
			});
		} else if (id == R.id.btn_confirm_order) {
			confirmThen("确认收货?", "确定", new Runnable() {
				public void run() {
					presenter.checkOrder(uuid);
				}
			});
		} else if (id == R.id.btn_call_seller) {
			final String phone = order.getOrderPhone();
			if (TextUtils.isEmpty(phone)) {
				showShortToast("抱歉，该店铺未设置客服热线");
				return;
			}
			confirmThen(phone, "拨打", new Runnable() {
				public void run() {
					// ACTION_CALL places the call directly instead of opening the dialer.
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
				}
			});
		} else if (id == R.id.btn_share_order) {
			presenter.fetchShareUuid(uuid);
		} else if (id == R.id.btn_pay_order) {
			// The wallet covers at most the order's payment: a balance of 30 against 50 sends 30,
			// and a balance of 80 sends 50. With the toggle unchecked, 0 is sent.
			float walletBat = balanceToggle.isChecked() ? Math.min(balance, order.getFactPayment()) : 0f;
			presenter.payOrder(uuid, walletBat);
		}
	}
}
