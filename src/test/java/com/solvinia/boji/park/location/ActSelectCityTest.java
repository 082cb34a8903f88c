/*
 * Starts the backend server, fixes the reported location through a system property, and waits for
 * the city screen to start the park-location screen for a result with the located city id. That
 * screen lists the city's parks, and picking one sets the current park and returns OK; handing
 * that result back makes the city screen open the main activity and finish. A second part searches
 * parks by keyword: a word with no match shows the no-data text, and a matching word lists one
 * park, whose pick becomes current and finishes the search screen.
 */
package com.solvinia.boji.park.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.solvinia.Idle;
import com.solvinia.ActSolviniaMain;
import com.solvinia.android.account.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;


/** The located city opens its parks nearest first; picking one (or one found by name) makes it the current park. */
@RunWith(RobolectricTestRunner.class)
public class ActSelectCityTest {

	@Test
	public void locatedCityListsNearbyParksAndSearchPicksOne() throws Exception {
		BackendServer.start();
		System.setProperty("location.fix", "31.205,121.495,Shanghai");
		ActSelectCity select = Robolectric.buildActivity(ActSelectCity.class).setup().get();
		ShadowActivity.IntentForResult located = null;
		// Polls for up to 20 seconds: each pass advances the main looper by 100 ms of scheduled
		// time, then sleeps 10 ms of real time so work on other threads can post back, and stops
		// at the first intent started for a result. If none arrives, located stays null and the
		// next line throws a NullPointerException.
		for (long deadline = System.currentTimeMillis() + 20000; located == null && System.currentTimeMillis() < deadline; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			located = shadowOf(select).getNextStartedActivityForResult();
		}
		assertEquals(ActParkLocation.class.getName(), located.intent.getComponent().getClassName());
		assertEquals(310100L, located.intent.getLongExtra("_cur_city_id", 0));

		ActParkLocation nearby = Robolectric.buildActivity(ActParkLocation.class, located.intent).setup().get();
		ListView parks = (ListView) nearby.findViewById(R.id.list_view);
		// Both parks must be listed before the first row is clicked.
		Idle.until(() -> parks.getCount() == 2);
		shadowOf(parks).performItemClick(0);
		assertEquals("Riverside Business Park", UserSession.getInstance().getCurrentParkName());
		assertEquals(Activity.RESULT_OK, shadowOf(nearby).getResultCode());
		// Robolectric does not route one activity's result to another, so the result is handed
		// back by hand with the same intent that was started for it.
		shadowOf(select).receiveResult(located.intent, Activity.RESULT_OK, shadowOf(nearby).getResultIntent());
		assertEquals(ActSolviniaMain.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
		assertTrue(select.isFinishing());

		ActSearchPark search = Robolectric.buildActivity(ActSearchPark.class).setup().get();
		EditText keyword = (EditText) search.findViewById(R.id.id_et_search);
		shadowOf(search).setCurrentFocus(keyword); // Robolectric names no focused view by itself
		keyword.setText("nowhere");
		// onEditorAction with IME_ACTION_SEARCH runs the screen's search as if the keyboard's
		// search key were pressed.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TextView noData = (TextView) search.findViewById(R.id.tv_no_data);
		assertTrue(Idle.until(() -> noData.getVisibility() == View.VISIBLE));
		assertEquals("没有找到园区", noData.getText().toString());
		keyword.setText("north");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = (ListView) search.findViewById(R.id.list_view);
		// Exactly one park must match; picking it makes park 1 current and finishes the search
		// screen.
		Idle.until(() -> found.getCount() == 1);
		shadowOf(found).performItemClick(0);
		assertEquals(1L, UserSession.getInstance().getCurrentParkId());
		assertTrue(search.isFinishing());
	}
}
