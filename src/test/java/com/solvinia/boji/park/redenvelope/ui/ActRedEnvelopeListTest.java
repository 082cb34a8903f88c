/*
 * Grabs a park red packet by shaking, and shows how a started packet looks when the circle server
 * sends no server time. The first test lists park 1's packets, clicks grab on the open one, and
 * sends the shake screen an accelerometer event. It then confirms the result popup and checks the
 * packet's detail and the my-tickets list. The second test inserts a packet that started 2880
 * minutes ago and turns off the server clock, so that packet's row must show the ended label.
 */
package com.solvinia.boji.park.redenvelope.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.dornelio.standin.Store;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.HashMap;
import java.util.Map;

/** The park's open red packet is grabbed by shaking; the ticket won opens its detail and is listed in my tickets. */
@RunWith(RobolectricTestRunner.class)
public class ActRedEnvelopeListTest {

	@Test
	public void shakesToGrabAnOpenPacketAndListsTheTicket() throws Exception {
		SignedIn.as(10001L);
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, true);
		ActRedEnvelopeList list = Robolectric.buildActivity(ActRedEnvelopeList.class).setup().get();
		ListView packets = (ListView) list.findViewById(R.id.listview_redenvelope);
		// Two packets must be listed once header and footer rows are left out.
		assertTrue(Idle.until(() -> packets.getCount() - packets.getHeaderViewsCount() - packets.getFooterViewsCount() == 2));
		int open = packets.getHeaderViewsCount() + 1; // newest first: the coffee day opens later, the welcome bonus is open
		// getView builds a fresh row for that position, and its grab area is clicked directly
		// instead of a row on screen.
		packets.getAdapter().getView(open, null, packets).findViewById(R.id.grab_relative).performClick();
		Intent shakeIntent = shadowOf(list).getNextStartedActivity();
		// The shake screen must receive the chosen packet's id, 951, under its PACKET_ID_KEY
		// extra.
		assertEquals(951L, shakeIntent.getLongExtra(ActShakeForRedEnvelope.PACKET_ID_KEY, 0));

		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added before the shake screen is set up, so the sensor exists when
		// the screen starts.
		shadowOf(sensors).addSensor(accelerometer);
		ActShakeForRedEnvelope shake = Robolectric.buildActivity(ActShakeForRedEnvelope.class, shakeIntent).setup().get();
		// An x reading of 20 beside 9.8 on z is a jolt well beyond gravity, and the screen must
		// take it as a shake.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 20f, 0f, 9.8f }).build());
		assertTrue(Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
		PopupWindow result = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Confirming the popup starts the detail screen that is built next.
		result.getContentView().findViewById(R.id.btn_ok).performClick();

		ActRedEnvelopeDetail detail = Robolectric.buildActivity(ActRedEnvelopeDetail.class, shadowOf(shake).getNextStartedActivity()).setup().get();
		String won = ((TextView) detail.findViewById(R.id.tv_packet_desc)).getText().toString();
		assertTrue(won, won.endsWith("yuan from Welcome bonus"));

		ActMyRedEnvelope mine = Robolectric.buildActivity(ActMyRedEnvelope.class).setup().get();
		ListView tickets = (ListView) mine.findViewById(R.id.listview_redenvelope);
		// Exactly one ticket, the one just won, must be listed.
		assertTrue(Idle.until(() -> tickets.getCount() - tickets.getHeaderViewsCount() - tickets.getFooterViewsCount() == 1));
	}

	/** Without the server's time in the reply, a packet of the park that started two days ago shows as ended, not as one to grab. */
	@Test
	public void aPacketStartedTwoDaysAgoShowsAsEndedWithoutTheServersTime() throws Exception {
		Store store = SignedIn.as(10001L);
		try {
			// clock(null) on the circle frame leaves server_timestamp out of replies for the rest
			// of this test.
			BackendServer.start().circleFrame.clock(null); // a circle server that sends no server_timestamp
			UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, true);
			// starts_in of -2880 minutes and a start time 2880 minutes back both place the start
			// two days ago; Map.of is immutable, so it is copied into a HashMap for the insert.
			store.insert("red_packets", new HashMap<>(Map.of("id", 953, "park_id", 1, "type", 1, "title", "Spring fair", "count", 10,
					"starts_in", -2880, "start_timestamp", System.currentTimeMillis() - 2880 * 60_000L,
					"money_red_packet", Map.of("min_cost", 1, "max_cost", 2, "total_cost", 15, "actual_count", 10))));
			ActRedEnvelopeList list = Robolectric.buildActivity(ActRedEnvelopeList.class).setup().get();
			ListView packets = (ListView) list.findViewById(R.id.listview_redenvelope);
			// Three packets must now show: the two already there and this one.
			assertTrue(Idle.until(() -> packets.getCount() - packets.getHeaderViewsCount() - packets.getFooterViewsCount() == 3));
			// The first data row, right after the headers, is the packet just inserted.
			int ended = packets.getHeaderViewsCount(); // newest first
			TextView grab = (TextView) packets.getAdapter().getView(ended, null, packets).findViewById(R.id.btn_redlope_grab);
			assertEquals("活动已结束", grab.getText().toString());
		} finally {
			// Being in finally, the stop runs even when an assert fails, so later tests do not
			// inherit the missing clock.
			BackendServer.stop(); // the next start seeds the packets and sends the clock again
		}
	}
}
