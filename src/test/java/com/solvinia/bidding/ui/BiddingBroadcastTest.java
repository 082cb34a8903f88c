/*
 * Schedules a bidding reminder through BiddingAlarmScheduler and fires it under Robolectric. The
 * alarm's trigger time must equal the given opening time. Sending the alarm and idling the main
 * looper must post a notification whose content intent opens ActBiddingDetail for the same bidding
 * key.
 */
package com.solvinia.bidding.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solvinia.bidding.BiddingAlarmScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** A reminder set for a bidding's opening posts, when it goes off, a notification that opens the bidding's detail. */
@RunWith(RobolectricTestRunner.class)
public class BiddingBroadcastTest {

	@Test
	public void reminderNotifiesAndOpensTheDetail() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// 600000 ms is ten minutes from now, so the alarm lies in the future when it is scheduled.
		long opensAt = System.currentTimeMillis() + 600000;
		BiddingAlarmScheduler.scheduleAlarm(app, "qd503", "Umbrella opens soon", opensAt, "4000000000");
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(opensAt, alarm.getTriggerAtMs());
		// Sending the alarm's pending intent delivers its broadcast, and the idle lets the
		// receiver run and post the notification.
		alarm.operation.send();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(ActBiddingDetail.class.getName(), opens.getComponent().getClassName());
		assertEquals("qd503", opens.getStringExtra("_bidding_detail_key"));
	}
}
