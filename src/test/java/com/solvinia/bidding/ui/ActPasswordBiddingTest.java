/*
 * Types event codes on the number pad of ActPasswordBidding by calling its keyboard action
 * listener, fetched by reflection, with one onKey per character. A wrong code must bring a toast.
 * The event's code must start the biddings list, titled with the event and holding only that
 * event's one bidding.
 */
package com.solvinia.bidding.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.widget.ListView;

import com.dornelio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import pb.bidding.Bidding;

/** A wrong code typed on the number pad is refused and cleared; the event's code opens its own biddings. */
@RunWith(RobolectricTestRunner.class)
public class ActPasswordBiddingTest {

	@Test
	public void eventCodeOpensTheEventsBiddings() throws Exception {
		Screens.signIn();
		Activity code = Robolectric.buildActivity(ActPasswordBidding.class).setup().get();
		// The listener is read through getOnKeyboardActionListener, so keys are sent without
		// touching the pad's own views.
		KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(code.findViewById(R.id.keyboard_view), "getOnKeyboardActionListener");
		type(keys, "1357");
		Screens.waitForToast("wrong code");
		type(keys, "2468");
		Screens.waitFor(() -> org.robolectric.Shadows.shadowOf(code).peekNextStartedActivity() != null);
		Activity list = Screens.next(code);
		assertEquals("Spring code hunt", list.getIntent().getStringExtra("eventTitle"));
		ListView rows = list.findViewById(R.id.id_listview);
		Screens.waitFor(() -> Screens.rows(rows) > 0);
		assertEquals(1, Screens.rows(rows));
		assertEquals("qd504", ((Bidding.PBQiDi) rows.getItemAtPosition(rows.getHeaderViewsCount())).getKey());
	}

	private static void type(KeyboardView.OnKeyboardActionListener keys, String digits) {
		for (char c : digits.toCharArray()) {
			// Each character's value is passed as the key code, with no neighbouring key codes.
			keys.onKey(c, null);
		}
	}
}
