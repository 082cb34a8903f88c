package com.solvinia.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.solvinia.Idle;
import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.dornelio.standin.Store;
import com.solvinia.android.account.UserSession;
import com.solvinia.oauth.http.OauthHttpClient;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * A guest signs in on the authorize screen, sees the app and themself (switching account returns to the form),
 * authorizes, and the calling app gets the client's token. The test plays the web engine: it loads the pages the screen opens and calls the bridge as their scripts do.
 */
@RunWith(RobolectricTestRunner.class)
public class ActBojiAuthorizeLoginTest {

	@Test
	public void aGuestSignsInAndAuthorizesTheApp() throws Exception {
		// The store is kept so that the issued code and token rows can be read later.
		Store store = BackendServer.start().store();
		UserSession.getInstance().setLoginPass(false);
		Intent start = new Intent().putExtra("client_id", "rooms-app").putExtra("client_secret", "rooms-secret-1");
		// `setup()` drives the activity through create, start and resume, so its views exist
		// before the form is filled.
		Activity login = Robolectric.buildActivity(ActBojiAuthorizeLogin.class, start).setup().get();
		((EditText) login.findViewById(R.id.id_et_account)).setText("13800000001");
		((EditText) login.findViewById(R.id.id_et_password)).setText("secret123");
		login.findViewById(R.id.id_login).performClick();
		// A one-element array lets the lambda store the started intent.
		// `getNextStartedActivityForResult` removes the entry, so this is the only copy kept.
		IntentForResult[] opened = new IntentForResult[1];
		assertTrue(Idle.until(() -> (opened[0] = shadowOf(login).getNextStartedActivityForResult()) != null));
		// Both `receiveResult` calls below reuse this intent, so the result arrives under this
		// request code.
		assertEquals(1000, opened[0].requestCode);
		assertEquals("token-10001", UserSession.getInstance().getTgtToken());

		// A first authorize screen only presses "change". Its result code and intent become the
		// login screen's answer.
		Activity other = Robolectric.buildActivity(ActOparkAuthorize.class, opened[0].intent).setup().get();
		other.findViewById(R.id.id_change).performClick();
		shadowOf(login).receiveResult(opened[0].intent, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
		assertFalse(login.isFinishing()); // switching account goes back to the form

		// A second screen from the same intent plays the pass where the account is kept.
		ActOparkAuthorize authorize = Robolectric.buildActivity(ActOparkAuthorize.class, opened[0].intent).setup().get();
		TextView user = authorize.findViewById(R.id.id_user_name);
		TextView app = authorize.findViewById(R.id.id_third_app_name);
		// Both names arrive asynchronously, so the test waits until the user name begins with "Lin
		// Ana(" and the app is shown as "Meeting Rooms".
		assertTrue(Idle.until(() -> user.getText().toString().startsWith("Lin Ana(") && "Meeting Rooms".equals(app.getText().toString())));
		authorize.findViewById(R.id.id_authorize).performClick();
		WebView web = authorize.findViewById(R.id.webView);
		// This is the object the screen registered with the web view under the name the pages'
		// scripts call.
		Oauth2AuthorizeJSCallBack bridge = (Oauth2AuthorizeJSCallBack) shadowOf(web).getJavascriptInterface("OparkClientLoginJS");
		// The page the web view was pointed at is fetched, and the quoted argument of its
		// `getCode` call is passed to the bridge as the script would.
		bridge.getCode(call(load(shadowOf(web).getLastLoadedUrl(), null), "getCode"));
		// Draining the main looper runs whatever `getCode` posted, which must happen before a code
		// row can be read.
		shadowOf(Looper.getMainLooper()).idle();
		// The newest row of `oauth_codes` is the code that this authorization just issued.
		String code = store.rows("oauth_codes").get(store.rows("oauth_codes").size() - 1).get("code").toString();
		// The code is exchanged by posting the client's id and secret. The `authoRized` argument
		// from the reply page completes the bridge call.
		bridge.authoRized(call(load(OauthHttpClient.SERVICE_URL + "?client_id=rooms-app&code=" + code,
				"client_id=rooms-app&client_secret=rooms-secret-1"), "authoRized"));
		assertTrue(authorize.isFinishing());
		String token = shadowOf(authorize).getResultIntent().getStringExtra("access_token");
		// The returned token maps back to uid 10001 in the store.
		assertEquals(10001L, ((Number) store.first("oauth_tokens", "token", token).get("uid")).longValue());

		shadowOf(login).receiveResult(opened[0].intent, shadowOf(authorize).getResultCode(), shadowOf(authorize).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(token, shadowOf(login).getResultIntent().getStringExtra("access_token"));
		assertTrue(login.isFinishing());
	}

	/** The page at the address (posted the form when given one). */
	private static String load(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The argument the page's script hands the bridge method. */
	private static String call(String page, String method) {
		// For example, a page containing `OparkClientLoginJS.getCode('abc')` yields "abc". The
		// argument may not contain a single quote.
		Matcher m = Pattern.compile("OparkClientLoginJS\\." + method + "\\('([^']*)'\\)").matcher(page);
		// The page is the failure message, so a missing call shows what was actually served.
		assertTrue(page, m.find());
		return m.group(1);
	}
}
