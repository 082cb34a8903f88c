package com.solvinia.oa.joint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.dornelio.standin.Store;
import com.solvinia.android.account.UserSession;
import com.solvinia.common.constants.ActResultAction;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppJointTest {

	static Store signIn() throws Exception {
		Store store = BackendServer.start().store();
		UserSession.getInstance().setLoginPass(true);
		UserSession.getInstance().setUserId(10001);
		UserSession.getInstance().setAccessToken("token-10001");
		return store;
	}

	static Intent office() {
		return new Intent().putExtra("cid", "301").putExtra("wid", "10001");
	}

	/** OA1 + OA2: the received joint is listed, opens its detail, and a comment on it is stored and returns "remove". */
	@Test
	public void aReceivedJointIsOpenedAndCommented() throws Exception {
		Store store = signIn();
		Activity joints = Robolectric.buildActivity(AppJoint.class, office()).setup().get();
		ListView list = joints.findViewById(R.id.pull_listview);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent[] opened = new Intent[1];
		await(() -> (opened[0] = shadowOf(joints).getNextStartedActivity()) != null);
		assertEquals(JointMainContainer.class.getName(), opened[0].getComponent().getClassName());

		Activity detail = Robolectric.buildActivity(JointMainContainer.class, opened[0]).setup().get();
		detail.findViewById(R.id.post_comments).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText)).setText("Fine by me");
		dialog.findViewById(R.id.sendBtn).performClick();
		await(() -> store.find("joint_replies", "content", "Fine by me").size() == 1);
		await(() -> !dialog.isShowing());
		detail.findViewById(R.id.id_back).performClick();
		assertTrue(detail.isFinishing());
		assertEquals(ActResultAction.remove, shadowOf(detail).getResultIntent().getSerializableExtra("action"));
		assertEquals("401", shadowOf(detail).getResultIntent().getStringExtra("item"));
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		boolean reached = false;
		for (long end = System.currentTimeMillis() + 20000; !(reached = done.getAsBoolean()) && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(reached);
	}
}
