/*
 * Opens the my-parks list for a signed-in user, waits for the list to fill, then checks the row
 * count and that the first row is a park entry with the expected park name.
 */
package com.solvinia.boji.park.allparks.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solvinia.Idle;
import com.dornelio.R;
import com.solvinia.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import solvinia.protobuf.circle.PhpParks;

/** My parks lists the signed-in user's own parks from the park server. */
@RunWith(RobolectricTestRunner.class)
public class ActMyParksTest {

	@Test
	public void listsTheUsersOwnParks() throws Exception {
		SignedIn.as(10001L);
		ActMyParks activity = Robolectric.buildActivity(ActMyParks.class).setup().get();
		// The ListView's adapter is a HeaderViewListAdapter, so the test unwraps it to count and
		// index data rows without the header or footer rows.
		ListAdapter list = ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.parksListview)).getAdapter()).getWrappedAdapter();
		// The wait ends at three or more rows, so a longer list still stops the wait and then
		// fails the exact count check below.
		Idle.until(() -> list.getCount() >= 3);
		assertEquals(3, list.getCount());
		assertTrue(list.getItem(0) instanceof PhpParks.CustomParkLists);
		assertEquals("North Gate Science Park", ((PhpParks.CustomParkLists) list.getItem(0)).getParkName());
	}
}
