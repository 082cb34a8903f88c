/*
 * Opens the meet-up detail screen by event id and checks sign-up and follow, then the organiser's
 * close and cancel. The guest test toggles sign-up and follow on event 701 and reopens it to see
 * that the server kept both, then toggles them back. The organiser test inserts its own meet-up
 * with user 10001 as creator, closes sign-up, then cancels and reads the result intent.
 */
package com.solvinia.circle.event.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.Idle;
import com.solvinia.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** A meet-up's detail; signing up and following; its organiser closes sign-up and cancels it. */
@RunWith(RobolectricTestRunner.class)
public class ActCircleEventDetailTest {

	/**
	 * Runs before each test, so every screen opens as user 10001; the organiser test calls
	 * user10001 again to get the store for its insert.
	 */
	@Before
	public void signIn() throws Exception {
		SignedIn.user10001();
	}

	/**
	 * Returns only once the event name is non-empty, so callers read loaded fields; if loading
	 * times out, the assert fails the test.
	 */
	private static ActCircleEventDetail open(long id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActCircleEventDetail.class).putExtra("event_id", id);
		ActCircleEventDetail a = Robolectric.buildActivity(ActCircleEventDetail.class, intent).setup().get();
		TextView name = (TextView) a.findViewById(R.id.tv_event_name);
		assertTrue(Idle.until(() -> name.getText().length() > 0));
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aGuestOfTheEventSignsUpAndUnfollows() throws Exception {
		ActCircleEventDetail a = open(701);
		assertEquals("Ruiz Tomas", text(a, R.id.tv_laucher_name));
		// Event 701 starts out followed by this user, and the label shows that before any click.
		assertEquals("取消", text(a, R.id.like_text_view));
		a.findViewById(R.id.rl_event_sign_up).performClick();
		assertTrue(Idle.until(() -> text(a, R.id.is_signed_up).equals("取消报名")));
		// This user's sign-up raises the count to one.
		assertEquals("1人", text(a, R.id.tv_sign_up));
		a.findViewById(R.id.phone_container).performClick(); // signed up: the organiser can be called
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.solvinia.common.wediget.CallPhoneDialog);
		a.findViewById(R.id.rl_event_attention).performClick();
		assertTrue(Idle.until(() -> text(a, R.id.like_text_view).equals("感兴趣")));
		// Unfollowing drops the follow count to zero.
		assertEquals("0人", text(a, R.id.tv_event_attention));
		// the server keeps both: a new visit shows them
		ActCircleEventDetail again = open(701);
		assertEquals("取消报名", text(again, R.id.is_signed_up));
		assertEquals("感兴趣", text(again, R.id.like_text_view));
		again.findViewById(R.id.rl_event_sign_up).performClick();
		again.findViewById(R.id.rl_event_attention).performClick();
		// Both clicks go out back to back, and the wait covers both replies, which restore the
		// event's first state.
		assertTrue(Idle.until(() -> text(again, R.id.is_signed_up).equals("我要报名") && text(again, R.id.like_text_view).equals("取消")));
	}

	@Test
	public void theOrganiserClosesSignUpThenCancelsTheEvent() throws Exception {
		Map<String, Object> row = new HashMap<>();
		row.put("park_id", 1);
		row.put("creator_uid", 10001L);
		row.put("subject", "Lunch run");
		// The meet-up is scheduled one day ahead, in milliseconds.
		row.put("scheduled_at", System.currentTimeMillis() + 86400000L);
		// insert returns the stored row with its new id; the same row map is later read for
		// is_cancelled.
		long id = ((Number) SignedIn.user10001().insert("meet_ups", row).get("id")).longValue();
		ActCircleEventDetail a = open(id);
		assertEquals("自己", text(a, R.id.tv_laucher_name));
		a.findViewById(R.id.more).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.close_sign_up).performClick();
		// Closing sign-up finishes the screen, so a second screen is opened to see the closed
		// state.
		assertTrue(Idle.until(a::isFinishing));
		ActCircleEventDetail b = open(id);
		assertEquals(View.VISIBLE, b.findViewById(R.id.closed).getVisibility());
		b.findViewById(R.id.more).performClick();
		Dialog more = ShadowDialog.getLatestDialog();
		// Once sign-up is closed, the more dialog hides the close option.
		assertEquals(View.GONE, more.findViewById(R.id.close_sign_up).getVisibility());
		more.findViewById(R.id.cancel_event).performClick();
		assertTrue(Idle.until(b::isFinishing));
		Intent result = shadowOf(b).getResultIntent();
		// Cancelling returns the event_cancelled action and the event id to the caller.
		assertEquals(EventAction.event_cancelled, result.getSerializableExtra("action"));
		assertEquals(id, result.getLongExtra("event_id", 0));
		// The cancel is written to the stored row, so is_cancelled can be read from it.
		assertEquals(true, row.get("is_cancelled"));
	}
}
