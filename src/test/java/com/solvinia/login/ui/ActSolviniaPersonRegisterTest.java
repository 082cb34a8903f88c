/*
 * Opens the register screen and checks that its web view loaded the register page address with
 * channel_id=110 appended. It then calls the framework fragment's submitRegister, as the page's
 * script would. A too-short password must be refused with the illegal-password toast. A valid one
 * must sign the new account in and start the main screen. A booking form opened afterwards must
 * show the account as the user's phone, which proves the session carries the account.
 */
package com.solvinia.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.solvinia.ActSolviniaMain;
import com.solvinia.Idle;
import com.solvinia.android.account.UserSession;
import com.solvinia.market.ui.ActSolviniaMarketSubscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The register page's script hands the new account to the app, which signs it in and opens the main screen; the market's booking form then shows its phone. */
@RunWith(RobolectricTestRunner.class)
public class ActSolviniaPersonRegisterTest {

	@Test
	public void theRegisteredAccountIsSignedIn() throws Exception {
		BackendServer.start();
		// Stamped before the main screen can start, as the finds test does for the same screen.
		UserSession.getInstance().setAutoCheckUpdateTime(System.currentTimeMillis());
		ActSolviniaPersonRegister screen = Robolectric.buildActivity(ActSolviniaPersonRegister.class).setup().get();
		WebView page = (WebView) screen.findViewById(R.id.wv_person_register);
		assertEquals(screen.getString(R.string.personal_register_url) + "&channel_id=110", shadowOf(page).getLastLoadedUrl());
		// The fragment in the framework container is the bridge object whose methods the page's
		// script calls.
		PersonRegisterFragment bridge = (PersonRegisterFragment) screen.getSupportFragmentManager().findFragmentById(R.id.id_framework);

		bridge.submitRegister("13800000001", "123");
		// The toast is checked right away with no waiting, so the password rule is applied before
		// any request is sent.
		assertEquals(screen.getString(R.string.et_password_illegal), ShadowToast.getTextOfLatestToast());

		bridge.submitRegister("13800000001", "secret123");
		// Registration and sign-in complete asynchronously, so the login flag is polled.
		assertTrue(Idle.until(() -> UserSession.getInstance().isLoginPass()));
		assertEquals(10001L, UserSession.getInstance().getUserId());
		// peekNextStartedActivity leaves the intent queued, so the next line can take it and check
		// its class.
		assertTrue(Idle.until(() -> shadowOf(screen).peekNextStartedActivity() != null));
		assertEquals(ActSolviniaMain.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("13800000001", UserSession.getInstance().getAccount());
		ActSolviniaMarketSubscribe book = Robolectric.buildActivity(ActSolviniaMarketSubscribe.class).setup().get();
		assertEquals("13800000001", ((TextView) book.findViewById(R.id.tv_user_phone)).getText().toString());
	}
}
