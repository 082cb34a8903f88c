/*
 * Walks the me tab through settings, then through the password change and exit. User 10002 with a
 * stored account opens the main activity on the mine tab and clicks the settings entry; the
 * settings screen is built from the intent that click started. Settings must show the new-version
 * tip once its check completes. The password screen is filled with the stored old password and a
 * matching new one, and its submit must toast success and start the login screen flagged with
 * _modify_pwd. Exit from settings must start login, finish settings and clear the login-pass flag.
 */
package com.solvinia.boji.park.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dornelio.R;
import com.solvinia.ActSolviniaMain;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;
import com.solvinia.login.ui.ActSolviniaLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The me tab's settings find the newer version; there the password is changed (then login again), and exit signs out to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ActParkSettingTest {

	@Test
	public void changesThePasswordAndExitsToLogin() throws Exception {
		SignedIn.as(10002L);
		// The old password typed below must equal the one stored here for the change to succeed.
		UserSession.getInstance().setAccount("13800000002", "another456");
		ActSolviniaMain main = Robolectric.buildActivity(ActSolviniaMain.class,
				new Intent().putExtra("tab_index", ActSolviniaMain.TAB_MINE)).setup().get();
		main.findViewById(R.id.setting_view).performClick();
		ActParkSetting setting = Robolectric.buildActivity(ActParkSetting.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The tip is filled in after setup returns, so it is polled rather than read at once.
		assertTrue(Idle.until(() -> "发现新版本".contentEquals(((android.widget.TextView) setting.findViewById(R.id.tv_new_version_tip)).getText())));

		setting.findViewById(R.id.ll_middle_container).performClick();
		ActParkModifyPwd modify = Robolectric.buildActivity(ActParkModifyPwd.class, shadowOf(setting).getNextStartedActivity()).setup().get();
		((EditText) modify.findViewById(R.id.id_et_password)).setText("another456");
		((EditText) modify.findViewById(R.id.et_new_password)).setText("changed789");
		((EditText) modify.findViewById(R.id.et_new_password_again)).setText("changed789");
		modify.findViewById(R.id.btn_sub_order).performClick();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
		// still take it; the start only comes after the server answers.
		assertTrue(Idle.until(() -> shadowOf(modify).peekNextStartedActivity() != null));
		assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());
		Intent relogin = shadowOf(modify).getNextStartedActivity();
		assertEquals(ActSolviniaLogin.class.getName(), relogin.getComponent().getClassName());
		assertTrue(relogin.getBooleanExtra("_modify_pwd", false));

		// The settings screen built earlier is reused, so the same intent queue is read for the
		// login start.
		setting.findViewById(R.id.exit_view).performClick();
		assertTrue(Idle.until(() -> shadowOf(setting).peekNextStartedActivity() != null));
		assertEquals(ActSolviniaLogin.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setting.isFinishing());
		assertFalse(UserSession.getInstance().isLoginPass());
	}
}
