/*
 * Covers the office joints screen: listing received joints, opening and commenting on one, and
 * creating a joint for a picked worker. It also covers emptying the list by pulling down and
 * commenting from the tracked tab. Other office tests reuse two helpers here: office() builds the
 * corp and worker launch extras, and pullDown plays a finger drag on a PullListView. Tests that
 * change server data stop the BackendServer in a finally block, which runs even when an assertion
 * fails.
 */
package com.solvinia.oa.joint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvinia.Idle;
import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.dornelio.standin.Store;
import com.solvinia.SignedIn;
import com.solvinia.chat.ui.activity.ActSolviniaWorkersPick;
import com.solvinia.common.constants.ActResultAction;
import com.solvinia.common.session.AppSession;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppJointTest {

	/** Signs in and enters the office as its launcher does: the corp and its workers are learned from the server. */
	public static Store enterOffice() throws Exception {
		Store store = SignedIn.as(10001L);
		Robolectric.buildActivity(AppJoint.class, office()).setup();
		// The office counts as entered only once AppSession.corp exists and holds at least one
		// worker; the activity itself is not returned.
		assertTrue(Idle.until(() -> AppSession.corp != null && !AppSession.corp.getWorkers().isEmpty()));
		return store;
	}

	public static Intent office() {
		// Both ids go in as strings: cid 301 is the corp and wid 10001 the worker, matching the
		// worker these tests sign in as.
		return new Intent().putExtra("cid", "301").putExtra("wid", "10001");
	}

	/** The received joint is listed, opens its detail, and a comment on it is stored and returns "remove". */
	@Test
	public void aReceivedJointIsOpenedAndCommented() throws Exception {
		Store store = SignedIn.as(10001L);
		Activity joints = Robolectric.buildActivity(AppJoint.class, office()).setup().get();
		ListView list = joints.findViewById(R.id.pull_listview);
		// The null check comes first, and the count must pass header plus footer views so that a
		// real joint is listed.
		assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
		// Position getHeaderViewsCount() is the first joint below the headers.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		// The one-element array lets the lambda keep the intent it found. getNextStartedActivity
		// removes what it returns, so a second call would not see it.
		Intent[] opened = new Intent[1];
		assertTrue(Idle.until(() -> (opened[0] = shadowOf(joints).getNextStartedActivity()) != null));
		assertEquals(JointMainContainer.class.getName(), opened[0].getComponent().getClassName());

		// The detail is built from the started intent so it gets the extras the list click set.
		Activity detail = Robolectric.buildActivity(JointMainContainer.class, opened[0]).setup().get();
		detail.findViewById(R.id.post_comments).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText)).setText("Fine by me");
		dialog.findViewById(R.id.sendBtn).performClick();
		// Exactly one stored reply with this text is required, so a send that stored twice would
		// fail.
		assertTrue(Idle.until(() -> store.find("joint_replies", "content", "Fine by me").size() == 1));
		assertTrue(Idle.until(() -> !dialog.isShowing()));
		// Back after a comment must finish the detail with action remove and the joint id 401 as
		// item, which is the result the list receives.
		detail.findViewById(R.id.id_back).performClick();
		assertTrue(detail.isFinishing());
		assertEquals(ActResultAction.remove, shadowOf(detail).getResultIntent().getSerializableExtra("action"));
		assertEquals("401", shadowOf(detail).getResultIntent().getStringExtra("item"));
	}

	/** A joint is created for a colleague picked from the corp's workers. */
	@Test
	public void aJointIsSentToAPickedWorker() throws Exception {
		Store store = SignedIn.as(10001L);
		Activity joints = Robolectric.buildActivity(AppJoint.class, office()).setup().get();
		joints.findViewById(R.id.id_plus).performClick();
		Activity add = Robolectric.buildActivity(AddNewJointActivity.class, shadowOf(joints).getNextStartedActivityForResult().intent).setup().get();
		((EditText) add.findViewById(R.id.et_joint_title)).setText("Desk move");
		((EditText) add.findViewById(R.id.et_joint_content)).setText("Friday at ten");
		// The picker lists the corp's workers, so all three must be loaded before it opens.
		assertTrue(Idle.until(() -> AppSession.corp.getWorkers().size() == 3));
		add.findViewById(R.id.ll_joint_people_add).performClick();
		IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(ActSolviniaWorkersPick.class, pick.intent).setup().get();
		ListView workers = picker.findViewById(R.id.lv_list);
		// Picker row 1 is the worker stored later as 10002.
		workers.performItemClick(null, 1, 1);
		picker.findViewById(R.id.id_confirm).performClick();
		// The picker's result reaches the add screen only through this receiveResult with the
		// request intent.
		shadowOf(add).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The add screen shows the picked worker's name once it has the result.
		assertEquals("Ruiz Tomas", ((TextView) add.findViewById(R.id.tv_joint_people_name)).getText().toString());
		add.findViewById(R.id.btn_sure).performClick();
		assertTrue(Idle.until(add::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		Map<String, Object> joint = store.first("joints", "title", "Desk move");
		// to holds the recipients; ids are turned into long so the stored Number type does not
		// affect the comparison.
		assertEquals(List.of(10002L), ((List<?>) joint.get("to")).stream().map(w -> ((Number) w).longValue()).toList());
	}

	/** Once the office's joints are gone from the server, pulling the received list down leaves no joint listed. */
	@Test
	public void pullingDownWhenNoJointIsLeftEmptiesTheList() throws Exception {
		Store store = SignedIn.as(10001L);
		try {
			Activity joints = Robolectric.buildActivity(AppJoint.class, office()).setup().get();
			PullListView list = joints.findViewById(R.id.pull_listview);
			// empty is the adapter count of a list with no joints: its header and footer views
			// only.
			int empty = list.getHeaderViewsCount() + list.getFooterViewsCount();
			assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > empty));
			// Deleting corp 301's joints leaves the refresh nothing to load.
			store.delete("joints", "cid", 301);
			pullDown(list);
			// refreshing must be set right after the drag, which shows the pull triggered a
			// refresh rather than a scroll.
			assertTrue(list.refreshing);
			assertTrue(Idle.until(() -> !list.refreshing));
			// When the refresh ends, the adapter holds only the header and footer views again.
			assertEquals(empty, list.getAdapter().getCount());
		} finally {
			BackendServer.stop(); // the next start seeds the joints again
		}
	}

	/** The user replied to joint 401, so it is both received and tracked; opened and commented on from the tracked tab, it leaves that tab only. */
	@Test
	public void aCommentFromTheTrackedTabRemovesTheJointThere() throws Exception {
		Store store = SignedIn.as(10001L);
		try {
			// A reply by 10001 to joint 401 is inserted before the screen loads, so 401 also
			// appears on the tracked tab. The row goes in as a mutable HashMap copy because Map.of
			// is immutable.
			store.insert("joint_replies", new HashMap<>(Map.of("cot_id", 401, "wid", 10001, "content", "Noted.", "created", 1765879200)));
			FragmentActivity joints = Robolectric.buildActivity(AppJoint.class, office()).setup().get();
			// Each of the first two tabs must list exactly one joint, the same 401.
			assertTrue(Idle.until(() -> listed(joints, 0) == 1 && listed(joints, 1) == 1));
			((ViewPager) joints.findViewById(R.id.viewpager)).setCurrentItem(1);
			ListView tracked = tab(joints, 1);
			// Tab 1 is the tracked list; its first joint is opened.
			tracked.performItemClick(null, tracked.getHeaderViewsCount(), 0);
			IntentForResult[] opened = new IntentForResult[1];
			// From this tab the detail is started for a result, so the request intent is kept for
			// routing the result back.
			assertTrue(Idle.until(() -> (opened[0] = shadowOf(joints).getNextStartedActivityForResult()) != null));
			Activity detail = Robolectric.buildActivity(JointMainContainer.class, opened[0].intent).setup().get();
			detail.findViewById(R.id.post_comments).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.editText)).setText("Still fine");
			dialog.findViewById(R.id.sendBtn).performClick();
			assertTrue(Idle.until(() -> !dialog.isShowing()));
			detail.findViewById(R.id.id_back).performClick();
			// Handing the detail's result to the joints activity is what updates the tabs.
			shadowOf(joints).receiveResult(opened[0].intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
			// The remove result takes 401 off the tracked tab only, while received still lists it.
			assertEquals(0, listed(joints, 1));
			assertEquals(1, listed(joints, 0));
		} finally {
			BackendServer.stop(); // the next start seeds the replies again
		}
	}

	/** Pulls the list down with the finger, as a user asks for a refresh. */
	public static void pullDown(PullListView list) {
		// All three events share one timestamp; the drag runs from y 10 to y 600, a downward pull
		// of 590 pixels.
		long t = SystemClock.uptimeMillis();
		// DOWN, MOVE and UP go straight through dispatchTouchEvent, so the list's own touch
		// handling sees a complete gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	/** The list of the tab at the position (0 received, 1 tracked, 2 sent). */
	private static ListView tab(FragmentActivity joints, int position) {
		// The tag follows the name FragmentPagerAdapter gives its fragments, so the tab's fragment
		// must already exist, or findFragmentByTag returns null.
		return joints.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView()
				.findViewById(R.id.pull_listview);
	}

	/** How many joints the tab at the position lists. */
	private static int listed(FragmentActivity joints, int position) {
		ListView list = tab(joints, position);
		// A missing adapter counts as zero joints; otherwise header and footer views are
		// subtracted, so one header, one footer and three adapter items give 1.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
