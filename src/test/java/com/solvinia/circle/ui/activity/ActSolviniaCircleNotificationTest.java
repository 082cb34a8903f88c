/*
 * Seeds one reply comment to user 10001, plus a notification row that points at it, then follows
 * the app's path from the park timeline to the messages screen. The timeline header shows an
 * unread count of 1, the avatar opens the personal page, and its confirm button opens the
 * messages. Opening the messages lists the reply and empties the server's notifications for the
 * user. The reply then opens its wave, where answering it stores a comment to the sender, and the
 * messages confirm button empties the list. The next helper is shared with other tests to follow
 * started intents.
 */
package com.solvinia.circle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.dornelio.standin.Store;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;
import com.solvinia.circle.bean.ui.WaveComment;
import com.solvinia.circle.bean.ui.WaveItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A reply to me, learnt with the park timeline (its header counts it), is listed from my page's messages and the server's are cleared; it
 * opens its wave, where I answer it; "清空" empties the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ActSolviniaCircleNotificationTest {

	@Test
	public void myPageListsRepliesToMeAndClearsThem() throws Exception {
		// The backend is started and seeded before sign-in, so the timeline's first load already
		// sees the reply.
		Store store = BackendServer.start().store();
		// Map.of gives an immutable map, and the HashMap copy makes the inserted row mutable.
		Map<String, Object> reply = new HashMap<>(Map.of("type", "Type_Comment", "wave_id", 502L, "from_passport_id", 10002L,
				"to_passport_id", 10001L, "created_at", System.currentTimeMillis(),
				"body", Map.of("items", List.of(Map.of("type", "Type_Text", "text", "See you there")))));
		// The notification links uid 10001 to the comment id that the insert returned.
		store.insert("notifications", new HashMap<>(Map.of("uid", 10001L, "comment_id", store.insert("wave_comments", reply).get("id"))));
		SignedIn.as(10001L);
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, false);

		ActSolviniaCircleTimeline timeline = Robolectric.setupActivity(ActSolviniaCircleTimeline.class);
		ListView waves = (ListView) timeline.findViewById(R.id.lv_circle_home);
		assertTrue(Idle.until(() -> ActSolviniaCircleTimelineTest.texts(waves).contains("Lunch run")));
		TextView unread = (TextView) timeline.findViewById(R.id.tv_header_unread);
		// The header badge must be visible and must read exactly 1 for the single seeded
		// notification.
		assertTrue(Idle.until(() -> unread.getVisibility() == View.VISIBLE && "1".contentEquals(unread.getText())));
		timeline.findViewById(R.id.iv_header_avatar).performClick();
		Activity home = next(timeline, ActSolviniaPersonalHomePage.class);
		home.findViewById(R.id.id_confirm).performClick();
		Activity messages = next(home, ActSolviniaCircleNotification.class);
		ListView list = (ListView) messages.findViewById(R.id.notification_list);
		assertTrue(Idle.until(() -> replies(list).equals("See you there\n")));
		// Opening the messages is expected to clear the server's notifications for this user.
		assertTrue(Idle.until(() -> store.find("notifications", "uid", 10001L).isEmpty()));

		// the reply opens its wave, where a tap on it answers its sender
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every WaveItem row is clicked; only one reply is seeded, so this starts one wave
			// detail.
			if (list.getAdapter().getItem(i) instanceof WaveItem) {
				list.getAdapter().getView(i, null, list).performClick();
			}
		}
		ListView comments = (ListView) next(messages, ActSolviniaWaveDetail.class).findViewById(R.id.lv_wave_detail);
		assertTrue(Idle.until(() -> row(comments, "See you there") != null));
		// Tapping the reply's comment row opens the comment dialog that is then filled in and
		// sent.
		row(comments, "See you there").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_comment)).setText("Great");
		dialog.findViewById(R.id.btn_send_comment).performClick();
		// The stored answer is matched by its recipient 10002, the sender of the original reply.
		assertTrue(Idle.until(() -> store.find("wave_comments", "to_passport_id", 10002L).toString().contains("Great")));

		// The confirm button on the messages screen empties the list, and the wait is for no reply
		// text at all.
		messages.findViewById(R.id.id_confirm).performClick();
		assertTrue(Idle.until(() -> replies(list).isEmpty()));
	}

	/**
	 * Returns a fresh view for the first WaveComment whose first body item has this text, or null.
	 */
	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof WaveComment && text.equals(((WaveComment) item).getComment().getBody().getItems(0).getText())) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		return null;
	}

	/**
	 * Joins the first body text of each WaveItem with a trailing newline, so one reply gives "See
	 * you there\n" and none gives an empty string.
	 */
	private static String replies(ListView list) {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof WaveItem) {
				all.append(((WaveItem) list.getAdapter().getItem(i)).getComment().getComment().getBody().getItems(0).getText()).append('\n');
			}
		}
		return all.toString();
	}

	/**
	 * Takes the next started intent, checks its target class and builds that activity from it; it
	 * fails if a different screen was started.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
