/*
 * Animates a money amount in a TextView. It counts up in whole cents from 80% of the target, one
 * step per CountDownTimer tick, and writes the exact amount with two decimals when the timer
 * finishes. The four-argument constructor sets the start value and the step. onTick adds the step
 * and shows the result through formatValue, and onFinish replaces it with the formatted float.
 */
package com.solvinia.boji.park.payment.ui.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.DecimalFormat;

public class AmountCountDownTimer extends CountDownTimer {

	private TextView amountView;
	private float amount;
	private static int counter = 0;
	private long millisInFuture;
	private long countDownInterval;
	private int step;
	private int currentValue = 0;
	
	public AmountCountDownTimer(long millisInFuture, long countDownInterval) {
		//millisInFuture 倒计时的总时长，以毫秒为单位
        //countDownInterval 回调一次的间隔时长，以毫秒为单位
		super(millisInFuture, countDownInterval);
	}
	
	public AmountCountDownTimer(long millisInFuture, long countDownInterval, TextView amountView, float amount) {
		super(millisInFuture, countDownInterval);
		this.amountView = amountView;
		this.amount = amount;
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
		// 从金额的80%开始，分8步递增
		currentValue = (int) ((int)(100*amount)*0.80);
		step = ((((int)(100*amount)) - currentValue)/8);
	}
	
    /**
     * 计时完毕时触发
     */
	@Override
	public void onFinish() {
		//转换成格式化字符串，保留两位小数
		DecimalFormat format = new DecimalFormat("##0.00");
	    String amountStr = format.format(amount);
		amountView.setText(amountStr);
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		currentValue += step;
		amountView.setText(formatValue(currentValue));
	}

	/**
	 * Turns cents into a yuan string by putting a point before the last two digits: 5 gives 0.05,
	 * 42 gives 0.42 and 1031 gives 10.31.
	 */
	public String formatValue(int intValue) {
		String amountStr = "";
		if (intValue < 10) {
			amountStr = "0.0" + intValue;
		} else if (intValue < 100) {
			amountStr = "0." + intValue;
		} else {
			String digits = String.valueOf(intValue);
			int length = digits.length();
			digits = digits.substring(length-2);
			amountStr = String.valueOf(intValue).substring(0, length - 2) + "." + digits;
		}
		return amountStr;
	}
}
