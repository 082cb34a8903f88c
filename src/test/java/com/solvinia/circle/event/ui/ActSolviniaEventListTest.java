/*
 * Checks that the park's meet-up list shows meet-up 701 and that tapping its card starts the
 * detail activity for a result. A cancel result sent back to the list for that id makes the card's
 * cancel icon visible. The find helper turns a meet-up id into an adapter position, skipping
 * header and footer views.
 */
package com.solvinia.circle.event.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dornelio.R;
import com.solvinia.Idle;
import com.solvinia.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import solvinia.protobuf.circle.event.PhpEvents;

/** The park's meet-ups as cards; a card opens its detail, and a cancel there marks the card. */
@RunWith(RobolectricTestRunner.class)
public class ActSolviniaEventListTest {

	/**
	 * Returns the adapter position of the meet-up with this id, or -1 when it is absent.
	 */
	private static int find(ListView list, long id) {
		// Only positions between the headers and the footers are cast to PhpEvents.Event; header
		// and footer items are never cast.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			if (((PhpEvents.Event) list.getAdapter().getItem(i)).getId() == id) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void listsTheParksMeetUpsAndMarksOneCancelledInTheDetail() throws Exception {
		SignedIn.user10001();
		ActSolviniaEventList activity = Robolectric.buildActivity(ActSolviniaEventList.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.id_listview);
		// The list loads asynchronously, so the test waits until 701 is present before reading or
		// clicking it.
		assertTrue(Idle.until(() -> find(list, 701) >= 0));
		assertEquals("Friday badminton", ((PhpEvents.Event) list.getAdapter().getItem(find(list, 701))).getSubject());
		// A click on a freshly inflated card starts the detail activity for a result and passes
		// the id as the "event_id" extra.
		list.getAdapter().getView(find(list, 701), null, list).performClick();
		Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ActCircleEventDetail.class.getName(), next.getComponent().getClassName());
		assertEquals(701L, next.getLongExtra("event_id", 0));

		Intent cancelled = new Intent().putExtra("action", EventAction.event_cancelled).putExtra("event_id", 701L);
		// The result carries the action and the id, the same extras the detail screen is expected
		// to return.
		shadowOf(activity).receiveResult(next, Activity.RESULT_OK, cancelled);
		// The card is inflated again after the result, so the cancel icon reflects the list's
		// updated data.
		View card = list.getAdapter().getView(find(list, 701), null, list);
		assertEquals(View.VISIBLE, card.findViewById(R.id.event_cancel_icon).getVisibility());
	}
}
