/*
 * Schedules a wake-up alarm that, at the given wall-clock time in milliseconds, sends a broadcast
 * to BiddingBroadcast carrying the key, content, time and service phone number as intent extras.
 */
package com.solvinia.bidding;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solvinia.android.util.Logger;
import com.solvinia.bidding.ui.widget.BiddingBroadcast;
import com.solvinia.common.util.DateUtil;

public class BiddingAlarmScheduler {
	/**
	 * 注册一个闹铃
	 * 
	 * @param context
	 *            : 当前context
	 * @param key
	 *            : 之后传递到闹铃中的key值
	 * @param alarmDate
	 *            : 闹铃开始时间（毫秒）
	 */

	public static void scheduleAlarm(Context context, String key, String content, long alarmDate, String biddingServiceNumber) {

		Intent intent = new Intent();
		intent.putExtra("key", key);
		intent.putExtra("content", content);
		intent.putExtra("time", alarmDate);
		intent.putExtra("_bidding_service_phone", biddingServiceNumber);

		Logger.log("ZLOVE", "key--2222--" + key);
		Logger.e("TW", "openAlarm:" + key + "  " + content + "  " + DateUtil.formatDate(alarmDate, "yyyy-MM-dd HH:mm:ss"));

		intent.setClass(context, BiddingBroadcast.class);
		// Request code 0 and the same target class make every call resolve to one PendingIntent,
		// with FLAG_UPDATE_CURRENT swapping in the new extras, so scheduling again replaces the
		// earlier alarm instead of adding a second one.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Schedule the alarm!
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		am.setRepeating(AlarmManager.RTC_WAKEUP, alarmDate, 0, sender);

	}
}
