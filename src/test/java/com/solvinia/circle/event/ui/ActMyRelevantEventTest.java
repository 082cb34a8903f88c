/*
 * Opens the signed-in user's meet-up overview, waits for the followed group to fill, and checks
 * its first title and its count of 1. Tapping the group starts ActEventMyFiltedList. The test
 * builds that activity from the captured intent and checks that its first data row is meet-up 701.
 */
package com.solvinia.circle.event.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.Idle;
import com.solvinia.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import solvinia.protobuf.circle.event.PhpEvents;

/** My meet-ups in groups; the followed group opens its own list. */
@RunWith(RobolectricTestRunner.class)
public class ActMyRelevantEventTest {

	@Test
	public void groupsMyMeetUpsAndOpensTheFollowedList() throws Exception {
		SignedIn.user10001();
		ActMyRelevantEvent a = Robolectric.buildActivity(ActMyRelevantEvent.class).setup().get();
		// Followed meet-ups are inflated as children of this group, so a child count above zero
		// means the load has finished.
		ViewGroup followed = (ViewGroup) a.findViewById(R.id.my_liked_events);
		assertTrue(Idle.until(() -> followed.getChildCount() > 0));
		assertEquals("Friday badminton", ((TextView) followed.getChildAt(0).findViewById(R.id.event_title)).getText().toString());
		assertEquals("1", ((TextView) a.findViewById(R.id.my_liked_event_count)).getText().toString());
		// Tapping the container only records a started intent; the list activity is built from
		// that intent just below.
		a.findViewById(R.id.my_liked_event_container).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActEventMyFiltedList.class.getName(), next.getComponent().getClassName());

		ActEventMyFiltedList list = Robolectric.buildActivity(ActEventMyFiltedList.class, next).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// The wait is for more adapter items than headers and footers together, which means at
		// least one real row.
		assertTrue(Idle.until(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount()));
		// The first real row sits right after the header views, so its index equals the header
		// count.
		assertEquals(701L, ((PhpEvents.Event) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getId());
	}
}
