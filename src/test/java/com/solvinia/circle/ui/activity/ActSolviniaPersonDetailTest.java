/*
 * Walks a signed-in user from the park timeline to another user's home page and then to that
 * user's person-detail web page. The timeline runs first, and every one of its rows is drawn, so
 * the author's profile is stored before the home page opens. The test then fetches the URL the web
 * view was asked to load, checks that the page names the author, and calls the script bridge's
 * timeline jump. Each step waits with Idle.until for the state the step before it produces.
 */
package com.solvinia.circle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.dornelio.R;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;
import com.solvinia.circle.ui.fragment.PersonDetailFragment;
import com.solvinia.db.UserInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A user's page header opens the person-detail page, signed so that the server shows it; its timeline link closes it. */
@RunWith(RobolectricTestRunner.class)
public class ActSolviniaPersonDetailTest {

	@Test
	public void headerOpensTheSignedDetailPage() throws Exception {
		SignedIn.as(10001L);
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, false);
		// the timeline's rows, as they are drawn, store their authors' profiles
		ListView list = (ListView) Robolectric.setupActivity(ActSolviniaCircleTimeline.class).findViewById(R.id.lv_circle_home);
		assertTrue(Idle.until(() -> ActSolviniaCircleTimelineTest.texts(list).contains("Lunch run")));
		// getView is called for every adapter position rather than only the laid-out ones, so each
		// row's author gets stored even if the row would sit off screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			list.getAdapter().getView(i, null, list);
		}
		// Polls until user 10002, the author opened next, has a stored profile with full name, so
		// the home page starts with that profile present.
		assertTrue(Idle.until(() -> UserInfoDao.getUserInfoWithAllName(10002L) != null));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActSolviniaPersonalHomePage.class).putExtra("author_id", 10002L);
		// setup() drives the activity through create, start and resume, so the header avatar
		// exists and can take a click.
		Activity home = Robolectric.buildActivity(ActSolviniaPersonalHomePage.class, intent).setup().get();
		home.findViewById(R.id.iv_header_avatar).performClick();
		// Takes the activity that the avatar click started, expecting it to be an
		// ActSolviniaPersonDetail.
		Activity detail = ActSolviniaCircleNotificationTest.next(home, ActSolviniaPersonDetail.class);
		WebView web = (WebView) detail.findViewById(R.id.wv_person_detail);
		// the space in the name goes out as the web view sends it
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl().replace(" ", "%20")).openConnection();
		// Robolectric's web view only records the URL passed to loadUrl; the test opens that URL
		// itself, and 200 shows the server accepted the request as built by the detail page.
		assertEquals(200, page.getResponseCode());
		try (InputStream in = page.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Ruiz Tomas"));
		}
		((PersonDetailFragment) shadowOf(web).getJavascriptInterface("SolviniaJSCallBacks")).jumpToPersonDynamic();
		// The object registered under "SolviniaJSCallBacks" is the detail fragment; calling its
		// timeline jump directly, as a page script would, must close the detail activity.
		assertTrue(detail.isFinishing());
	}
}
