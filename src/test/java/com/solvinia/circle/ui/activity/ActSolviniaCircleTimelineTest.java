/*
 * Loads the park 1 timeline from the backend and works with its rows by wave id. One test unlikes
 * wave 502 and comments on it, then waits for the counts and the row's comment text to change. The
 * other seeds eleven waves, checks that the oldest of them is missing from the first page, and
 * calls onLoadMore until it and the older waves appear. The texts helper is also used by the
 * notification and gallery tests.
 */
package com.solvinia.circle.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.fragment.CircleHomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The park timeline lists the park's waves from the circle server; a row unlikes and comments. */
@RunWith(RobolectricTestRunner.class)
public class ActSolviniaCircleTimelineTest {

	/**
	 * Stops the backend after each test, so a test that starts it itself begins again.
	 */
	@After
	public void leaveTheSeed() {
		BackendServer.stop();
	}

	@Test
	public void timelineListsWavesAndRowsLikeAndComment() throws Exception {
		SignedIn.as(10001L);
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, false);
		ActSolviniaCircleTimeline activity = Robolectric.setupActivity(ActSolviniaCircleTimeline.class);
		final ListView list = (ListView) activity.findViewById(R.id.lv_circle_home);
		// Both waves must be listed before any row is looked up by id.
		assertTrue(Idle.until(() -> texts(list).contains("Lunch run at noon") && texts(list).contains("canteen opens")));

		// the signed-in user liked wave 502: a tap on the row's like takes the like back
		assertTrue(wave(list, 502).getDbWave().getWaveAbstract().getLikeCommentCount() == 1);
		row(list, 502).findViewById(R.id.like_container).performClick();
		assertTrue(Idle.until(() -> wave(list, 502).getDbWave().getWaveAbstract().getLikeCommentCount() == 0));

		row(list, 502).findViewById(R.id.make_comment_container).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_comment)).setText("Save me a seat [2 people]");
		dialog.findViewById(R.id.btn_send_comment).performClick();
		// The count of 2 is the one text comment already on wave 502 plus the new one, and the row
		// must show the new text too.
		assertTrue(Idle.until(() -> wave(list, 502).getDbWave().getWaveAbstract().getTextCommentCount() == 2
				&& String.valueOf(((TextView) row(list, 502).findViewById(R.id.comment_listview)).getText()).contains("Save me a seat [2 people]")));
	}

	@Test
	public void loadMoreBringsTheOlderPage() throws Exception {
		Store store = BackendServer.start().store();
		// Eleven waves for park 1: the first page shows Notice 2 but not Notice 1, so one more
		// page is needed.
		for (int i = 1; i <= 11; i++) {
			store.insert("waves", new HashMap<>(Map.of("type", "Type_Common", "sender_passport_id", 10002L, "park_id", 1L,
					"body", Map.of("items", List.of(Map.of("type", "Type_Text", "text", "Notice " + i))))));
		}
		SignedIn.as(10001L);
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, false);
		ActSolviniaCircleTimeline activity = Robolectric.setupActivity(ActSolviniaCircleTimeline.class);
		final ListView list = (ListView) activity.findViewById(R.id.lv_circle_home);
		assertTrue(Idle.until(() -> texts(list).contains("Notice 2\n")));
		// Each match includes the newline, because "Notice 1" alone would also match "Notice 10"
		// and "Notice 11".
		assertFalse(texts(list).contains("Notice 1\n") || texts(list).contains("canteen"));
		((CircleHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.id_framework)).onLoadMore();
		assertTrue(Idle.until(() -> texts(list).contains("Notice 1\n") && texts(list).contains("Lunch run") && texts(list).contains("canteen")));
	}

	/**
	 * Returns the adapter's WaveInfo for this wave id, or null when that wave is not listed.
	 */
	private static WaveInfo wave(ListView list, long id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof WaveInfo && ((WaveInfo) item).getDbWave().getWave().getId() == id) {
				return (WaveInfo) item;
			}
		}
		return null;
	}

	private static View row(ListView list, long id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The match is by identity with the WaveInfo that wave returns, and the view is
			// inflated fresh on each call.
			if (list.getAdapter().getItem(i) == wave(list, id)) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		return null;
	}

	/**
	 * Joins the first body item text of each WaveInfo with a trailing newline, skipping other
	 * adapter items.
	 */
	static String texts(ListView list) {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof WaveInfo) {
				all.append(((WaveInfo) item).getDbWave().getWave().getBody().getItems(0).getText()).append('\n');
			}
		}
		return all.toString();
	}
}
