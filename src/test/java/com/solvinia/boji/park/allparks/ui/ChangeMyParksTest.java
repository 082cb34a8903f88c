/*
 * Seeds the store with an account that owns parks 1 (the default) and 3, signs that account in,
 * and walks four park screens in turn. Picking a row on my parks switches the current park; the
 * update screen swaps one joined park for another; the add screen adds one more; the change screen
 * returns the picked park as its result. Each screen is built from the intent the previous one
 * started. The test waits for each screen to finish before checking, and reads the user's
 * custom_parks rows as a sorted set, so the order in which rows are written does not matter.
 */
package com.solvinia.boji.park.allparks.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.solvinia.Idle;
import com.dornelio.standin.Store;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/** From my parks the user switches the current park, replaces one of their parks and adds one; a pick of ActChangePark comes back. */
@RunWith(RobolectricTestRunner.class)
public class ChangeMyParksTest {

	@Test
	public void switchReplaceAndAddParks() throws Exception {
		Store store = BackendServer.start().store();
		store.insert("accounts", row("uid", 10170L, "access_token", "token-10170"));
		store.insert("custom_parks", row("uid", 10170L, "park_id", 1L, "is_default", 1));
		store.insert("custom_parks", row("uid", 10170L, "park_id", 3L, "is_default", 0));
		SignedIn.as(10170L);
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, true);

		Activity mine = myParks();
		// Clicking row 1 opens a confirm dialog; confirming it must make park 3 the current park.
		rows(mine, R.id.parksListview).getView(1, null, null).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.id_confirm).performClick();
		// The screen finishes once the switch is done, so waiting for isFinishing orders the
		// session read after it.
		Idle.until(mine::isFinishing);
		assertEquals(3L, UserSession.getInstance().getCurrentParkId());

		mine = myParks();
		mine.findViewById(R.id.change_park_btn).performClick();
		org.robolectric.android.controller.ActivityController<ActUpdatePark> updating = Robolectric.buildActivity(ActUpdatePark.class,
				shadowOf(mine).getNextStartedActivity()).setup();
		Activity update = updating.get();
		// Both lists are waited on because either may fill first; clicks before that would hit
		// missing rows.
		Idle.until(() -> rows(update, R.id.parksListview).getCount() == 6 && rows(update, R.id.parksListview_joined).getCount() == 3);
		rows(update, R.id.parksListview_joined).getView(1, null, null).findViewById(R.id.park_change_img).performClick(); // park 1 out
		rows(update, R.id.parksListview).getView(2, null, null).findViewById(R.id.park_change_img).performClick(); // park 2 in
		updating.pause().resume(); // the screen goes off and on: the edits stay
		update.findViewById(R.id.id_confirm).performClick();
		Idle.until(update::isFinishing);
		// Park 1 was removed and park 2 added, leaving 2 and 3; TreeSet's toString prints the ids
		// in ascending order inside brackets.
		assertEquals("[2, 3]", parksOf(store).toString());

		mine = myParks();
		mine.findViewById(R.id.add_park_btn).performClick();
		Activity add = Robolectric.buildActivity(ActAddPark.class, shadowOf(mine).getNextStartedActivity()).setup().get();
		Idle.until(() -> rows(add, R.id.parksListview).getCount() == 6);
		// Unlike rows(), performItemClick uses the ListView's own positions, which count the
		// header row.
		shadowOf((ListView) add.findViewById(R.id.parksListview)).performItemClick(6); // park 4, below the list's header
		add.findViewById(R.id.id_confirm).performClick();
		Idle.until(add::isFinishing);
		assertEquals("[2, 3, 4]", parksOf(store).toString());

		// ActChangePark is built without an intent and only returns a choice, so nothing is read
		// from the store; the result intent is read right after the confirm.
		Activity change = Robolectric.buildActivity(ActChangePark.class).setup().get();
		Idle.until(() -> rows(change, R.id.parksListview).getCount() == 6);
		// Picking row 5 and confirming must return park 4 under the parkId extra.
		rows(change, R.id.parksListview).getView(5, null, null).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.id_confirm).performClick();
		assertEquals(4L, shadowOf(change).getResultIntent().getLongExtra("parkId", 0));
	}

	/**
	 * Builds my parks and waits until at least one data row exists, so callers can click rows at
	 * once.
	 */
	private static Activity myParks() throws InterruptedException {
		Activity mine = Robolectric.buildActivity(ActMyParks.class).setup().get();
		Idle.until(() -> rows(mine, R.id.parksListview).getCount() > 0);
		return mine;
	}

	/**
	 * Returns the list's adapter without its header and footer rows; the cast assumes the
	 * ListView's adapter is a HeaderViewListAdapter and fails otherwise.
	 */
	private static ListAdapter rows(Activity activity, int list) {
		return ((HeaderViewListAdapter) ((ListView) activity.findViewById(list)).getAdapter()).getWrappedAdapter();
	}

	/**
	 * Collects the park_id of each custom_parks row for user 10170 into an ascending set; going
	 * through Number accepts ids stored as either Integer or Long.
	 */
	private static TreeSet<Long> parksOf(Store store) {
		TreeSet<Long> ids = new TreeSet<Long>();
		for (Map<String, Object> p : store.find("custom_parks", "uid", 10170L)) {
			ids.add(((Number) p.get("park_id")).longValue());
		}
		return ids;
	}

	/**
	 * Builds a map from alternating keys and values: row("uid", 10170L, "park_id", 1L) gives
	 * uid=10170 and park_id=1. An odd number of arguments throws on the last key, and a repeated
	 * key keeps its last value.
	 */
	private static Map<String, Object> row(Object... pairs) {
		Map<String, Object> row = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}
}
