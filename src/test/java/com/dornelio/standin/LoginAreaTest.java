package com.dornelio.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvinia.Idle;
import com.solvinia.android.account.UserSession;
import com.solvinia.login.UserInfoApi;
import com.solvinia.oauth.http.OauthHttpClient;
import com.solvinia.visit.VisitTracker;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pb.im.global.Global;

/** The sign-in server as the app reaches it: a registered account signs in and authorizes an app; visits are logged. */
@RunWith(RobolectricTestRunner.class)
public class LoginAreaTest {

	@Test
	public void aRegisteredAccountSignsInAndItsOauthTicketNamesIt() throws Exception {
		Store store = BackendServer.start().store();
		String page = RuntimeEnvironment.getApplication().getString(com.dornelio.R.string.personal_register_url) + "&channel_id=110";
		assertEquals("{\"result\":\"1\"}", post(page, "action=register&account=13900000077&realname=Kai&password=kai12345"));
		assertTrue(post(page, "action=register&account=13900000077&realname=Kai&password=kai12345").contains("\"0\""));

		Global.Payload signIn = Global.Payload.parseFrom(Replies.of(h -> UserInfoApi.login("13900000077", "kai12345", "kai12345", h)));
		long uid = Global.PBRespSignIn.parseFrom(signIn.getExtentionData()).getPassportId();
		assertEquals(store.first("accounts", "account", "13900000077").get("uid"), uid);

		String ticket = new String(Replies.of(h -> OauthHttpClient.login(null, "13900000077", "kai12345", h)), StandardCharsets.UTF_8);
		assertTrue(new String(Replies.of(h -> OauthHttpClient.fetchUserInfo(null, ticket, h)), StandardCharsets.UTF_8).contains("\"uname\":\"Kai\""));
		assertEquals(0, Replies.of(h -> OauthHttpClient.login(null, "13900000077", "wrong", h)).length);
	}

	@Test
	public void aGuestGetsOneVisitorKeyAndASignedInVisitIsLoggedByUser() throws Exception {
		Store store = BackendServer.start().store();
		UserSession.getInstance().setUserId(0L);
		UserSession.getInstance().setExtra("");
		int visits = store.rows("visits").size();
		int keys = store.rows("uv_keys").size();
		VisitTracker.trackVisit("st-201", "g-3001");
		Object key = await(store, visits + 1).get("uvKey");
		assertEquals(UserSession.getInstance().getExtra(), key);
		VisitTracker.trackVisit("st-201", "g-3002");
		assertEquals(key, await(store, visits + 2).get("uvKey"));
		UserSession.getInstance().setUserId(10001L);
		VisitTracker.trackVisit("st-201", "g-3003");
		assertEquals(10001L, await(store, visits + 3).get("uid"));
		assertEquals(keys + 1, store.rows("uv_keys").size());
	}

	private static Map<String, Object> await(Store store, int visits) throws InterruptedException {
		Idle.until(() -> store.rows("visits").size() >= visits);
		return store.rows("visits").get(visits - 1);
	}

	/** Posts a form as the register page's script does; the JSON answer. */
	private static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
