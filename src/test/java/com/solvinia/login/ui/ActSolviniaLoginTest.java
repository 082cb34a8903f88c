/*
 * Each test starts the backend server, opens the login screen, types an account and password, and
 * clicks login through signIn. The right password must finish the screen with RESULT_OK, set the
 * session's login flag, user id and account, and load the user's three parks into the park cache.
 * A wrong password must show the app's refusal toast and leave the session signed out and the
 * screen open.
 */
package com.solvinia.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.solvinia.Idle;
import com.solvinia.android.account.UserSession;
import com.solvinia.boji.park.allparks.CustomParkCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing in with account and password fills the session and the user's parks; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class ActSolviniaLoginTest {

	/**
	 * Rebuilt by open before every test, so each sign-in starts from a new screen with an empty
	 * form.
	 */
	private ActSolviniaLogin screen;

	@Before
	public void open() throws Exception {
		BackendServer.start();
		screen = Robolectric.buildActivity(ActSolviniaLogin.class).setup().get();
	}

	private void signIn(String account, String password) {
		((EditText) screen.findViewById(R.id.id_et_account)).setText(account);
		((EditText) screen.findViewById(R.id.id_et_password)).setText(password);
		screen.findViewById(R.id.id_login).performClick();
	}

	@Test
	public void theRightPasswordSignsInAndLoadsTheUsersParks() throws Exception {
		signIn("13800000001", "secret123");
		// Sign-in completes asynchronously, so the test waits for the screen to finish before it
		// reads the session.
		assertTrue(Idle.until(screen::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(UserSession.getInstance().isLoginPass());
		assertEquals(10001L, UserSession.getInstance().getUserId());
		assertEquals("13800000001", UserSession.getInstance().getAccount());
		// The user's parks land in the shared park cache; three is the count this user has on the
		// server.
		assertEquals(3, CustomParkCache.getInstance().getParks().size());
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheAppsMessage() throws Exception {
		signIn("13800000001", "wrong-pass");
		// The toast is matched on its exact text, so changing the app's message string breaks this
		// test.
		assertTrue(Idle.until(() -> "账号或密码错误,请重新输入!".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(UserSession.getInstance().isLoginPass());
		assertFalse(screen.isFinishing());
	}
}
