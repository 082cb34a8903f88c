/*
 * Opens the find-password screen with the backend server running and checks that its web view
 * loaded the configured page. That page's HTML must refer to the "pickPersonManager" bridge and
 * call returnAccount. The first test then calls the registered bridge object directly, as the
 * page's script would, and expects the screen to finish with RESULT_OK and the account and new
 * password as extras. The second test calls showMessage from another thread and expects its text
 * as the latest toast.
 */
package com.solvinia.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.solvinia.Idle;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The find-password page hands the account and its new password back through the screen's bridge. */
@RunWith(RobolectricTestRunner.class)
public class ActSolviniaFindBackPswTest {

	@Test
	public void thePageReturnsTheAccountAndNewPassword() throws Exception {
		BackendServer.start();
		ActSolviniaFindBackPsw activity = Robolectric.buildActivity(ActSolviniaFindBackPsw.class).setup().get();
		WebView web = activity.findViewById(R.id.wv_forget_pwd);
		String page = shadowOf(web).getLastLoadedUrl();
		assertEquals(activity.getString(R.string.find_psw_url), page);
		// The page is fetched over its URL to inspect the served HTML, since the WebView shadow
		// only records the loaded address.
		String html = new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(html.contains("window.pickPersonManager") && html.contains("B.returnAccount(a,p)"));

		((FindBackPswFragment) shadowOf(web).getJavascriptInterface("pickPersonManager")).returnAccount("13800000002", "fresh789");
		// returnAccount must set the result code and both extras before the screen finishes.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("13800000002", result.getStringExtra("user_account"));
		assertEquals("fresh789", result.getStringExtra("user_pwd"));
		assertTrue(activity.isFinishing());
	}

	// The page reports a message through the bridge on the WebView's own thread: it is shown as a toast.
	@Test
	public void thePageShowsAMessageFromTheBridgeThread() throws Exception {
		BackendServer.start();
		ActSolviniaFindBackPsw activity = Robolectric.buildActivity(ActSolviniaFindBackPsw.class).setup().get();
		WebView web = activity.findViewById(R.id.wv_forget_pwd);
		// The object registered under "pickPersonManager" is a FindBackPswFragment; the cast fails
		// if another object is bound.
		FindBackPswFragment bridge = (FindBackPswFragment) shadowOf(web).getJavascriptInterface("pickPersonManager");
		// The call runs on another thread, as a page's script reaches the bridge, and the helper's
		// result must be null.
		assertNull(Idle.afterCallOnItsOwnThread(() -> bridge.showMessage("验证码错误")));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
	}
}
