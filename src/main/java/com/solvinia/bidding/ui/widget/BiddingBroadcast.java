/*
 * Turns a broadcast carrying a bidding key and a message into a system notification that opens the
 * bidding detail screen when tapped. Intents without a key are dropped. The key and the service
 * phone extras are passed on to the detail screen, and the content extra becomes the notification
 * text.
 */
package com.solvinia.bidding.ui.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.Logger;
import com.solvinia.bidding.ui.ActBiddingDetail;

public class BiddingBroadcast extends BroadcastReceiver {
	private NotificationManager notificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String key = intent.getExtras().getString("key");
		if (TextUtils.isEmpty(key)) {
			return;
		}
		Logger.log("ZLOVE", "key--3333--" + key);
		String content = intent.getExtras().getString("content");
		String phone = intent.getExtras().getString("_bidding_service_phone");
		NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "夺宝提醒";
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.audioStreamType = -1;
		Intent it = new Intent(context, ActBiddingDetail.class);
		// A unique action for each broadcast keeps this PendingIntent distinct from earlier ones,
		// so the detail screen gets this broadcast's key.
		it.setAction(String.valueOf(System.currentTimeMillis()));
		it.putExtra("_bidding_detail_key", key);
		it.putExtra("_bidding_service_phone", phone);
		Logger.e("TW", "openAlarm:" + key + "  " + content + "  " + intent.getExtras().getLong("time"));
		notification.setLatestEventInfo(context, "夺宝提醒", content, PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT));
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Every reminder reuses the same tag and id, so a new one replaces the previous one and at
		// most one is shown at a time.
		manager.cancel("bidding", R.string.app_name);
		manager.notify("bidding", R.string.app_name, notification);
	}

}
