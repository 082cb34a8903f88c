/*
 * Opens the member list for meet-up 701 as its creator, once for followers and once for sign-ups.
 * It waits until the followers grid has one entry and checks that entry's name and its visible
 * dial icon. It then waits for the sign-up list's no-data text.
 */
package com.solvinia.circle.event.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.Idle;
import com.solvinia.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A meet-up's followers (with the organiser's dial icon) and its empty sign-up list. */
@RunWith(RobolectricTestRunner.class)
public class ActEventMemberListTest {

	/**
	 * The type, event id 701 and creator flag go in as extras; each call builds and sets up a new
	 * activity.
	 */
	private static ActEventMemberList open(int type, boolean creator) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActEventMemberList.class)
				.putExtra("type", type).putExtra("event_id", 701L).putExtra("is_creator", creator);
		return Robolectric.buildActivity(ActEventMemberList.class, intent).setup().get();
	}

	@Test
	public void listsFollowersAndSaysWhenNobodySignedUp() throws Exception {
		SignedIn.user10001();
		ActEventMemberList followers = open(EventMemberFragment.TYPE_FOLLOWERS, true);
		GridView grid = (GridView) followers.findViewById(R.id.gridview);
		// The list fills asynchronously, so the test waits for exactly one follower before it
		// inflates row 0.
		assertTrue(Idle.until(() -> grid.getAdapter().getCount() == 1));
		View row = grid.getAdapter().getView(0, null, grid);
		assertEquals("Lin Ana", ((TextView) row.findViewById(R.id.name)).getText().toString());
		// The dial icon is expected to show, and the list was opened with the creator flag set to
		// true.
		assertEquals(View.VISIBLE, row.findViewById(R.id.dialing_icon).getVisibility());

		ActEventMemberList signups = open(EventMemberFragment.TYPE_SIGNUPS, true);
		TextView empty = (TextView) signups.findViewById(R.id.no_data);
		// With nobody signed up, the empty view holds this exact text instead of a grid row.
		assertTrue(Idle.until(() -> empty.getText().toString().equals("当前约吗还没有人报名")));
	}
}
