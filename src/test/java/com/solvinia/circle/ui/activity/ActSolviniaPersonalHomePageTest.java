/*
 * Opens ActSolviniaPersonalHomePage as a user timeline (TYPE_NORMAL, or no type at all) and as a
 * park timeline (TYPE_SYSTEM), and compares the texts in its list with the waves on the server.
 * The open helper sets the activity class on an intent that holds only extras, and returns the
 * timeline list. Loading is awaited with Idle.until before any text is checked. BackendServer is
 * stopped after each test; the paging test starts it itself so it can insert waves before signing
 * in.
 */
package com.solvinia.circle.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.dornelio.standin.Store;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;
import com.solvinia.circle.ui.widget.homepagelistview.TimelineListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A user's timeline lists only that user's waves, a park's (system sender's) only the park's; each loads its older page. */
@RunWith(RobolectricTestRunner.class)
public class ActSolviniaPersonalHomePageTest {

	@After
	public void leaveTheSeed() {
		BackendServer.stop();
	}

	@Test
	public void userAndParkTimelinesListTheirOwnWaves() throws Exception {
		SignedIn.as(10001L);
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, false);

		// User 10002's timeline must show that user's seeded wave, and it must leave out the
		// park's wave.
		ListView user = open(new Intent().putExtra("author_id", 10002L).putExtra("type", ActSolviniaPersonalHomePage.TYPE_NORMAL));
		assertTrue(Idle.until(() -> ActSolviniaCircleTimelineTest.texts(user).contains("Lunch run at noon")));
		// This is checked only after the expected wave has arrived, so a park wave loaded in the
		// same batch would already be in the list.
		assertFalse(ActSolviniaCircleTimelineTest.texts(user).contains("canteen"));

		// A park timeline takes its author id from the park id, 1, and its name and avatar from
		// extras; the avatar here is empty.
		ListView park = open(new Intent().putExtra("author_id", 1L).putExtra("system_name", "North Gate Science Park")
				.putExtra("system_avatar", "").putExtra("type", ActSolviniaPersonalHomePage.TYPE_SYSTEM));
		assertTrue(Idle.until(() -> ActSolviniaCircleTimelineTest.texts(park).contains("canteen opens")));
		assertFalse(ActSolviniaCircleTimelineTest.texts(park).contains("Lunch run"));
	}

	// a wave the system sent under the user's id is left out of that user's own timeline
	@Test
	public void userTimelineLeavesOutWavesTheSystemSent() throws Exception {
		// The wave has 10002 as its sender but also carries a system_sender of type Type_Park. The
		// maps are wrapped in HashMap because a Map.of map cannot be changed.
		SignedIn.as(10001L).insert("waves", new HashMap<>(Map.of("type", "Type_Common", "sender_passport_id", 10002L, "park_id", 1L,
				"system_sender", Map.of("id", 10002L, "type", "Type_Park"),
				"body", Map.of("items", List.of(Map.of("type", "Type_Text", "text", "Gate B closes early today"))))));
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, false);

		ListView user = open(new Intent().putExtra("author_id", 10002L).putExtra("type", ActSolviniaPersonalHomePage.TYPE_NORMAL));
		assertTrue(Idle.until(() -> ActSolviniaCircleTimelineTest.texts(user).contains("Lunch run at noon")));
		// Idle.until with a bound of 1000 returns false when the text never appears, so this waits
		// out the whole bound; the user's own wave was already seen above, so the load has run.
		assertFalse(Idle.until(() -> ActSolviniaCircleTimelineTest.texts(user).contains("Gate B closes"), 1000));
	}

	@Test
	public void bothTimelinesLoadTheirOlderPage() throws Exception {
		// Starts the server here so that eleven extra waves for each timeline sit on top of the
		// seeded ones before SignedIn signs in.
		Store store = BackendServer.start().store();
		// Numbering 1 to 11 makes the first page hold at least the waves numbered 11 down to 2,
		// while the older seeded wave stays off it.
		for (int i = 1; i <= 11; i++) {
			store.insert("waves", new HashMap<>(Map.of("type", "Type_Common", "sender_passport_id", 10002L, "park_id", 1L,
					"body", Map.of("items", List.of(Map.of("type", "Type_Text", "text", "Tomas " + i))))));
			store.insert("waves", new HashMap<>(Map.of("type", "Type_Common", "park_id", 1L, "system_sender", Map.of("id", 1L, "type", "Type_Park"),
					"body", Map.of("items", List.of(Map.of("type", "Type_Text", "text", "Park " + i))))));
		}
		SignedIn.as(10001L);
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, false);
		// The first intent has no type extra and so gets the default user timeline for 10002; the
		// second asks for park 1's system timeline.
		for (Intent intent : List.of(new Intent().putExtra("author_id", 10002L),
				new Intent().putExtra("author_id", 1L).putExtra("type", ActSolviniaPersonalHomePage.TYPE_SYSTEM))) {
			intent.setClass(RuntimeEnvironment.getApplication(), ActSolviniaPersonalHomePage.class);
			ActSolviniaPersonalHomePage page = Robolectric.buildActivity(ActSolviniaPersonalHomePage.class, intent).setup().get();
			ListView list = (ListView) page.findViewById(R.id.lv_circle_home);
			// Only the park intent carries "type", so hasExtra tells which seeded wave is the
			// oldest for this timeline.
			String oldest = intent.hasExtra("type") ? "canteen opens" : "Lunch run";
			// " 2\n" matches "Tomas 2" or "Park 2" as the last text of a line, which shows that
			// the first page has arrived.
			assertTrue(Idle.until(() -> ActSolviniaCircleTimelineTest.texts(list).contains(" 2\n")));
			// Next, the fragment in id_framework is cast to the list's load-more listener and
			// called directly, as reaching the list end would do; only that call may bring in the
			// oldest wave.
			assertFalse(ActSolviniaCircleTimelineTest.texts(list).contains(oldest));
			((TimelineListView.OnLoadMoreListener) page.getSupportFragmentManager().findFragmentById(R.id.id_framework)).onLoadMore();
			assertTrue(Idle.until(() -> ActSolviniaCircleTimelineTest.texts(list).contains(oldest)));
		}
	}

	/**
	 * The caller's intents carry only extras, so the target class is set here before the activity
	 * is built and resumed.
	 */
	private static ListView open(Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), ActSolviniaPersonalHomePage.class);
		return (ListView) Robolectric.buildActivity(ActSolviniaPersonalHomePage.class, intent).setup().get().findViewById(R.id.lv_circle_home);
	}
}
