/*
 * Covers the two actions reachable from the door scanner's buttons: authorising a visitor at a
 * door, and managing the park's members. Each test signs in as member 10001 in park 1 and builds a
 * fresh scanner screen. `next` presses a button and returns the screen it started. `row` finds a
 * member's position by name, so assertions do not depend on list order or header rows. The member
 * test cycles the list through pause and resume to make it load again after an add and after a
 * delete.
 */
package com.solvinia.opendoor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.pb.opendoor.IGuardManage.IGuardFrame.IguardMemberTo;
import com.solvinia.Idle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** D3, D4: from the door scanner a member authorises a visitor at a door, and the park's manager adds and deletes a member. */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorCaptureActivityTest {

	/**
	 * The scanner screen is rebuilt before every test, so started intents never carry over between
	 * tests.
	 */
	private OpenDoorCaptureActivity capture;

	@Before
	public void signIn() throws Exception {
		// This is the same sign-in as `OpenDoorActivityTest.signIn`: member 10001 in the park of
		// the doors.
		OpenDoorActivityTest.signIn(10001L);
		capture = Robolectric.buildActivity(OpenDoorCaptureActivity.class).setup().get();
	}

	/**
	 * The start may follow a server reply, so the method polls with `peek`, which leaves the entry
	 * in place, then takes it with `get`.
	 */
	private Intent next(int button) throws Exception {
		capture.findViewById(button).performClick();
		assertTrue(Idle.until(() -> shadowOf(capture).peekNextStartedActivity() != null));
		return shadowOf(capture).getNextStartedActivity();
	}

	/**
	 * Items that are not `IguardMemberTo`, such as headers, are skipped. The result is the first
	 * match, or -1 when no row has that name.
	 */
	private static int row(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof IguardMemberTo && name.equals(((IguardMemberTo) list.getItemAtPosition(i)).getMemberName())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void aVisitorIsAuthorisedAtAPickedDoor() throws Exception {
		VisitorAuthActivity auth = Robolectric.buildActivity(VisitorAuthActivity.class, next(R.id.visitor)).setup().get();
		GridView doors = (GridView) auth.findViewById(R.id.doors);
		// The picker shows the park's two doors once loaded.
		assertTrue(Idle.until(() -> doors.getCount() == 2));
		((CheckBox) doors.getAdapter().getView(0, null, doors).findViewById(R.id.door_name)).setChecked(true);
		((TextView) auth.findViewById(R.id.phone)).setText("13800000002");
		auth.findViewById(R.id.submit).performClick();
		assertTrue(Idle.until(auth::isFinishing));
		assertEquals(VisitorAuthSuccessActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theManagerAddsAMemberAndDeletesHim() throws Exception {
		// The controller is kept so the screen can later be paused and resumed.
		ActivityController<MemberListActivity> members = Robolectric.buildActivity(MemberListActivity.class, next(R.id.member_manager)).setup();
		ListView list = (ListView) members.get().findViewById(R.id.listview);
		assertTrue(Idle.until(() -> row(list, "Lin Ana") >= 0));
		members.get().findViewById(R.id.add_member).performClick();
		AddMemberActivity add = Robolectric.buildActivity(AddMemberActivity.class, shadowOf(members.get()).getNextStartedActivity()).setup().get();
		((TextView) add.findViewById(R.id.name)).setText("Wu Bo");
		((TextView) add.findViewById(R.id.phone)).setText("13800000002");
		add.findViewById(R.id.add).performClick();
		assertTrue(Idle.until(add::isFinishing));

		// A pause and resume makes the list load again, which is when the new member appears.
		members.pause().resume();
		assertTrue(Idle.until(() -> row(list, "Wu Bo") >= 0));
		list.getAdapter().getView(row(list, "Wu Bo"), null, list).findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// The deleted member leaves the list once the confirm dialog is accepted.
		assertTrue(Idle.until(() -> row(list, "Wu Bo") < 0));
		// After a reload, waiting for "Lin Ana" proves fresh data arrived. Only then does the
		// absence of "Wu Bo" show that the delete held on the backend.
		members.pause().resume();
		assertTrue(Idle.until(() -> row(list, "Lin Ana") >= 0));
		assertEquals(-1, row(list, "Wu Bo"));
	}
}
