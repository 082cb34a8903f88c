/*
 * Posts link waves for park 1 and reads the result from the store's waves table. One test goes
 * from the timeline's edit dialog to the link editor and then to the post screen, and feeds the
 * post's result back so the editor closes. Another opens the web view, copies its URL from the
 * share popup and then shares the page as a wave. A third stops the backend before posting and
 * expects a failure toast with the screen left open. The helpers fill in and send the post screen
 * and pull the link out of the newest wave.
 */
package com.solvinia.circle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.dornelio.standin.Store;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A link typed on the timeline, or shared from a web page's popup (which also copies it), goes up as a link wave of the park. */
@RunWith(RobolectricTestRunner.class)
public class ActSolviniaCirclePostLinkTest {

	/**
	 * Set before each test and used by linkOfLastWave to read the posted waves.
	 */
	private Store store;

	@Before
	public void signIn() throws Exception {
		// Every test signs in as 10001 and picks park 1 before it opens any screen.
		store = SignedIn.as(10001L);
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, false);
	}

	@Test
	public void typedLinkIsPostedAndClosesTheEditor() throws Exception {
		ActSolviniaCircleTimeline timeline = Robolectric.setupActivity(ActSolviniaCircleTimeline.class);
		timeline.findViewById(R.id.iv_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_link).performClick();
		// The link button in the timeline's edit dialog starts the link editor, which next checks
		// and builds.
		Activity edit = ActSolviniaCircleNotificationTest.next(timeline, ActSolviniaCircleEditLink.class);
		((EditText) edit.findViewById(R.id.et_release_text)).setText("http://news.park.test/canteen");
		edit.findViewById(R.id.tv_right_title).performClick();
		// The editor starts the post screen only after it handles the link, so the test waits
		// until an intent is queued.
		assertTrue(Idle.until(() -> shadowOf(edit).peekNextStartedActivity() != null));
		Intent postIntent = shadowOf(edit).getNextStartedActivity();
		Activity post = post(postIntent, "Canteen opens Monday");
		// The post's own result intent is fed back to the editor, and only that makes the editor
		// finish.
		shadowOf(edit).receiveResult(postIntent, Activity.RESULT_OK, shadowOf(post).getResultIntent());
		assertTrue(edit.isFinishing());
		assertEquals("http://news.park.test/canteen", linkOfLastWave().get("url"));
	}

	@Test
	public void webPagePopupSharesThePageAsAWave() throws Exception {
		// The page URL points at the local backend on the port from the backend.port property, or
		// 18765 when the property is not set.
		Intent page = new Intent(RuntimeEnvironment.getApplication(), ActSolviniaCircleWebView.class)
				.putExtra("URL", "http://127.0.0.1:" + System.getProperty("backend.port", "18765") + "/circle/check")
				.putExtra("TITLE", "Spring bargain").putExtra("PIC", "http://pics.park.test/bargain.jpg").putExtra("NEED_SHOW_SHARE", true);
		Activity web = Robolectric.buildActivity(ActSolviniaCircleWebView.class, page).setup().get();
		web.findViewById(R.id.share).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.id_copy_pauste).performClick();
		// Copy puts the page's URL, not its title, on the clipboard.
		assertEquals(page.getStringExtra("URL"), ((ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		// Share is tapped again before the second action, and that action is looked up in the same
		// popup's content view.
		web.findViewById(R.id.share).performClick();
		popup.getContentView().findViewById(R.id.id_share_wave).performClick();
		post(shadowOf(web).getNextStartedActivity(), "Worth a look");
		Map<?, ?> link = linkOfLastWave();
		// The link's title comes from the TITLE extra and its URL from the URL extra.
		assertEquals("Spring bargain", link.get("title"));
		assertEquals(page.getStringExtra("URL"), link.get("url"));
	}

	/** A link posted while the backend can't be reached says it failed and leaves the screen open. */
	@Test
	public void postThatFailsSaysSo() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActSolviniaCirclePostLink.class)
				.putExtra("url", "http://news.park.test/canteen").putExtra("title", "Canteen opens Monday");
		Activity post = Robolectric.buildActivity(ActSolviniaCirclePostLink.class, intent).setup().get();
		// The backend stops after the screen is set up, so only the post itself can fail.
		BackendServer.stop();
		post.findViewById(R.id.tv_right_title).performClick();
		assertTrue(Idle.until(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(post.isFinishing());
	}

	/**
	 * Checks that the intent targets the post screen, types the text, sends it and waits until the
	 * screen finishes.
	 */
	private Activity post(Intent intent, String text) throws Exception {
		assertEquals(ActSolviniaCirclePostLink.class.getName(), intent.getComponent().getClassName());
		Activity post = Robolectric.buildActivity(ActSolviniaCirclePostLink.class, intent).setup().get();
		((EditText) post.findViewById(R.id.et_release_text)).setText(text);
		post.findViewById(R.id.tv_right_title).performClick();
		assertTrue(Idle.until(post::isFinishing));
		return post;
	}

	private Map<?, ?> linkOfLastWave() {
		// The newest wave is the last row, which must be of type Type_Link.
		Map<String, Object> wave = store.rows("waves").get(store.rows("waves").size() - 1);
		assertEquals("Type_Link", wave.get("type"));
		for (Object item : (Iterable<?>) ((Map<?, ?>) wave.get("body")).get("items")) {
			if (((Map<?, ?>) item).get("link") != null) {
				return (Map<?, ?>) ((Map<?, ?>) item).get("link");
			}
		}
		// Fails with the wave's contents when no body item carries a "link" map.
		throw new AssertionError("no link in " + wave);
	}
}
