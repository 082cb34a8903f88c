/*
 * Opens ActSolviniaWaveDetail for a wave by another user and checks the wave and its comments from
 * the server. It also sends a comment through the comment dialog, takes back a like and gives it
 * again, deletes the signed-in user's comment, and deletes a wave of their own after the confirm
 * dialog. A third test taps the content of waves of type activity and link that carry no link. The
 * texts helper joins comment texts from the list adapter, and every check polls it with
 * Idle.until. The second test first loads the park timeline so that the wave's likes are stored
 * before the detail opens.
 */
package com.solvinia.circle.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvinia.Idle;
import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.dornelio.standin.Store;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;
import com.solvinia.circle.bean.ui.WaveComment;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.activity.ActSolviniaCircleTimeline;
import com.solvinia.circle.ui.activity.ActSolviniaWaveDetail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

/**
 * A wave's detail shows the wave and its comments from the circle server (nothing is
 * stored yet), and a comment sent from it joins them. The like is taken back and given again, my comment and my
 * own wave are deleted after asking.
 */
@RunWith(RobolectricTestRunner.class)
public class WaveDetailFragmentTest {

	@After
	public void leaveTheSeed() {
		BackendServer.stop();
	}

	@Test
	public void detailListsCommentsAndAddsTheOneSent() throws Exception {
		BackendServer.start();
		// This test sets the session's user id and token by hand instead of using SignedIn.as.
		UserSession.getInstance().setUserId(10001L);
		UserSession.getInstance().setAccessToken("token-10001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActSolviniaWaveDetail.class);
		intent.putExtra("wave_id", 502L);
		intent.putExtra("author_id", 10002L);
		// Wave 502 is by 10002, not the signed-in 10001.
		ActSolviniaWaveDetail activity = Robolectric.buildActivity(ActSolviniaWaveDetail.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_wave_detail);
		assertTrue(Idle.until(() -> texts(list).contains("Count me in.")));
		final TextView content = (TextView) activity.findViewById(R.id.text_content);
		// contentEquals compares the CharSequence returned by getText without turning it into a
		// String.
		assertTrue(Idle.until(() -> "Lunch run at noon, anyone?".contentEquals(content.getText())));
		// the author of the wave is someone else, so it cannot be deleted here
		assertEquals(android.view.View.GONE, activity.findViewById(R.id.btn_delete_wave).getVisibility());

		// Tapping the comment container opens the comment dialog, which is the latest dialog
		// shown.
		activity.findViewById(R.id.make_comment_container).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_comment)).setText("On my way");
		dialog.findViewById(R.id.btn_send_comment).performClick();
		assertTrue(Idle.until(() -> texts(list).contains("On my way")));
		// After a successful send, the dialog has closed.
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void detailUnlikesLikesAndDeletesMine() throws Exception {
		Store store = SignedIn.as(10001L);
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, false);
		// opened from the park timeline's row, which has stored the wave's likes
		ListView waves = (ListView) Robolectric.setupActivity(ActSolviniaCircleTimeline.class).findViewById(R.id.lv_circle_home);
		// Waits for exactly two WaveInfo rows; adapter items of other types are skipped by the
		// filter.
		assertTrue(Idle.until(() -> IntStream.range(0, waves.getAdapter().getCount()).filter(i -> waves.getAdapter().getItem(i) instanceof WaveInfo).count() == 2));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActSolviniaWaveDetail.class);
		ActSolviniaWaveDetail activity = Robolectric.buildActivity(ActSolviniaWaveDetail.class,
				intent.putExtra("wave_id", 502L).putExtra("author_id", 10002L)).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_wave_detail);
		final android.view.View like = activity.findViewById(R.id.like_tag);
		// A TRUE tag shows that 10001 already likes wave 502 when the detail opens.
		assertTrue(Idle.until(() -> texts(list).contains("Count me in.") && Boolean.TRUE.equals(like.getTag())));
		// Taking the like back must delete row 602 from wave_comments and flip the tag to FALSE.
		activity.findViewById(R.id.like_container).performClick();
		assertTrue(Idle.until(() -> store.first("wave_comments", "id", 602L) == null && Boolean.FALSE.equals(like.getTag())));
		// Liking again must add a Type_Like row for wave 502.
		activity.findViewById(R.id.like_container).performClick();
		assertTrue(Idle.until(() -> store.find("wave_comments", "wave_id", 502L).toString().contains("Type_Like")));

		// Every comment row is clicked; the confirm dialog taken next is the latest one opened.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof WaveComment) {
				list.getAdapter().getView(i, null, list).performClick();
			}
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.id_confirm).performClick();
		// After confirming, comment 601 ("Count me in.") is gone from both the list and the
		// server.
		assertTrue(Idle.until(() -> !texts(list).contains("Count me in.") && store.first("wave_comments", "id", 601L) == null));

		// This wave's sender is 10001, the signed-in user, which makes the delete button usable on
		// its detail.
		Map<String, Object> mine = store.insert("waves", new HashMap<>(Map.of("type", "Type_Common", "sender_passport_id", 10001L,
				"park_id", 1L, "body", Map.of("items", List.of(Map.of("type", "Type_Text", "text", "Lost keys at gate B"))))));
		// new Intent(intent) copies the first intent, and putExtra then replaces its wave_id and
		// author_id.
		activity = Robolectric.buildActivity(ActSolviniaWaveDetail.class, new Intent(intent).putExtra("wave_id", (Long) mine.get("id"))
				.putExtra("author_id", 10001L)).setup().get();
		activity.findViewById(R.id.btn_delete_wave).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.id_confirm).performClick();
		ActSolviniaWaveDetail detail = activity;
		assertTrue(Idle.until(detail::isFinishing));
		// Deleting from the detail removes the wave's row on the server.
		assertTrue(store.first("waves", "id", mine.get("id")) == null);
	}

	// tapping the content of an activity wave or a share wave (a link wave) that carries no link opens nothing
	@Test
	public void tappingAWaveWithoutALinkOpensNothing() throws Exception {
		Store store = SignedIn.as(10001L);
		// Both types are inserted with a text item only, so neither wave has a link.
		for (String type : List.of("Type_Activity", "Type_Link")) {
			Map<String, Object> wave = store.insert("waves", new HashMap<>(Map.of("type", type, "sender_passport_id", 10002L,
					"park_id", 1L, "body", Map.of("items", List.of(Map.of("type", "Type_Text", "text", "Badminton on Friday"))))));
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActSolviniaWaveDetail.class)
					.putExtra("wave_id", (Long) wave.get("id")).putExtra("author_id", 10002L);
			ActSolviniaWaveDetail activity = Robolectric.buildActivity(ActSolviniaWaveDetail.class, intent).setup().get();
			ViewGroup content = (ViewGroup) activity.findViewById(R.id.content_container);
			TextView text = (TextView) activity.findViewById(R.id.text_content);
			// The wait also needs a child in content_container, so that there is a view to tap.
			assertTrue(Idle.until(() -> "Badminton on Friday".contentEquals(text.getText()) && content.getChildCount() > 0));
			content.getChildAt(0).performClick();
			// The type is the assertion message, naming which wave started an activity.
			assertNull(type, shadowOf(activity).getNextStartedActivity());
		}
	}

	/**
	 * Only WaveComment items count; each adds its first body item's text and a newline. For
	 * example, comments "Count me in." and "On my way" give "Count me in.\nOn my way\n".
	 */
	private static String texts(ListView list) {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof WaveComment) {
				all.append(((WaveComment) item).getComment().getBody().getItems(0).getText()).append('\n');
			}
		}
		return all.toString();
	}
}
