/*
 * Drives the joint tab container, whose detail, attachment and reply tabs are child screens of a
 * LocalActivityManager. The configured ShadowLocalActivityManager starts each child as its own
 * resumed activity, so getCurrentActivity returns the one shown. The test follows the tab buttons
 * and checks that the shown tab's button is disabled. It then sends a comment from the opinion bar
 * and checks that back opens the joints list.
 */
package com.solvinia.oa.joint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.Store;
import com.solvinia.SignedIn;
import com.solvinia.Idle;
import com.solvinia.oa.ShadowLocalActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The joint's tabs show its detail, attachments and replies, and a comment sent from the bar is stored. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class JointTabContainerTest {

	@Test
	public void theTabsSwitchAndACommentIsSent() throws Exception {
		Store store = SignedIn.as(10001L);
		// hasAttach is passed as an int, unlike the string ids, and feeds the middle tab's label.
		JointTabContainer tabs = Robolectric.buildActivity(JointTabContainer.class, new Intent().putExtra("cid", "301")
				.putExtra("wid", "10001").putExtra("id", "401").putExtra("title", "Release plan").putExtra("hasAttach", 2)).setup().get();
		Activity detail = tabs.getLocalActivityManager().getCurrentActivity();
		assertTrue(detail instanceof AppJointDetails);
		assertEquals("Release plan", ((TextView) detail.findViewById(R.id.jointDetailsTitle)).getText().toString());
		// The attachment count from hasAttach appears in brackets in the middle tab's label.
		assertEquals("附件(2)", ((TextView) tabs.findViewById(R.id.joint_middle)).getText().toString());
		// The button of the tab being shown, here the left one, is disabled.
		assertFalse(tabs.findViewById(R.id.joint_left).isEnabled());

		tabs.findViewById(R.id.joint_middle).performClick();
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof AppJointAttach);
		tabs.findViewById(R.id.joint_right).performClick();
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof AppJointReplys);
		// Once replies show, the right button is the disabled one.
		assertFalse(tabs.findViewById(R.id.joint_right).isEnabled());

		tabs.findViewById(R.id.joint_single).performClick();
		// The single button opens the opinion bar.
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.ll_joint_opinion).getVisibility());
		((EditText) tabs.findViewById(R.id.eT_Joint_editText)).setText("Agreed");
		tabs.findViewById(R.id.iB_jointReply_send).performClick();
		assertTrue(Idle.until(() -> store.find("joint_replies", "content", "Agreed").size() == 1));
		// After the send the bar hides again.
		assertTrue(Idle.until(() -> tabs.findViewById(R.id.ll_joint_opinion).getVisibility() == View.GONE));
		// cot_id ties the reply to joint 401 from the id extra.
		assertEquals(401L, ((Number) store.first("joint_replies", "content", "Agreed").get("cot_id")).longValue());

		// Back from the tabs must start the joints list activity, not only finish.
		tabs.onBackPressed();
		assertEquals(AppJoint.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}
}
