package com.solvinia.boji.park.payment.crypto;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付: builds the order from the trade the server registered, hands it to the Alipay SDK on a
 * worker thread, and reports on the UI thread whether it was paid (resultStatus 9000).
 */
public class PayDispatcher {

	public interface PaymentResultListener {
		void payResult(boolean success);
	}

	private static final String STATUS_PAID = "9000";

	private final Activity activity;
	private final PaymentResultListener listener;

	private PayDispatcher(Activity activity, PaymentResultListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public static PayDispatcher create(Activity activity, PaymentResultListener listener) {
		return new PayDispatcher(activity, listener);
	}

	public void pay(String subject, String body, String price, String tradeNo, String bizObject, String notifyUrl) {
		final String orderInfo = "out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"&notify_url=\"" + notifyUrl + "\"&biz_object=\"" + bizObject
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean paid = STATUS_PAID.equals(resultStatus(new PayTask(activity).pay(orderInfo, true)));
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.payResult(paid);
					}
				});
			}
		}).start();
	}

	/** The value of resultStatus={...} in the SDK's reply, or null. */
	private static String resultStatus(String result) {
		if (result == null) {
			return null;
		}
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				return part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
		return null;
	}
}
