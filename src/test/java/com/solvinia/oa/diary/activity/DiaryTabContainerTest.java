/*
 * Drives the diary tab container, whose tabs are child screens run by a LocalActivityManager. The
 * configured ShadowLocalActivityManager starts each child as its own resumed activity, so
 * getCurrentActivity returns the last child shown. The test checks the detail tab's text and
 * switches to replies. It then opens the comment bar and closes it with back, and finally sends a
 * comment and waits for the bottom bar to return.
 */
package com.solvinia.oa.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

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

/** The diary's tabs show its text, and a comment from the bar is stored; back first closes the bar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class DiaryTabContainerTest {

	@Test
	public void theDiaryIsShownAndCommented() throws Exception {
		Store store = SignedIn.as(10001L);
		DiaryTabContainer tabs = Robolectric.buildActivity(DiaryTabContainer.class, new Intent().putExtra("cid", "301")
				.putExtra("wid", "10001").putExtra("id", "411").putExtra("title", "Monday")).setup().get();
		// The first tab shown is the detail screen, the child the shadow started last.
		Activity detail = tabs.getLocalActivityManager().getCurrentActivity();
		assertTrue(detail instanceof AppDiaryDetail);
		WebView text = (WebView) detail.findViewById(R.id.wVdiaryDetailsWebView);
		// The body text must reach the web view through loadDataWithBaseURL exactly as stored, not
		// merely contain it.
		assertTrue(Idle.until(() -> shadowOf(text).getLastLoadDataWithBaseURL() != null && "Planned the sprint and met the landlord.".equals(shadowOf(text).getLastLoadDataWithBaseURL().data)));

		// The right-hand tab switches the current child to the replies screen.
		tabs.findViewById(R.id.joint_right).performClick();
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof AppDiaryReplys);
		tabs.findViewById(R.id.joint_single).performClick();
		// Opening the comment bar hides the bottom tab bar.
		assertEquals(View.GONE, tabs.findViewById(R.id.ll_bottom_joint).getVisibility());
		// onKeyDown must return true, meaning back is consumed by closing the opinion bar instead
		// of leaving the screen.
		assertTrue(tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.GONE, tabs.findViewById(R.id.ll_joint_opinion).getVisibility());

		// The bar is opened again for the comment that is actually sent.
		tabs.findViewById(R.id.joint_single).performClick();
		((EditText) tabs.findViewById(R.id.eT_Joint_editText)).setText("Nice week");
		tabs.findViewById(R.id.iB_jointReply_send).performClick();
		assertTrue(Idle.until(() -> store.first("diary_replies", "content", "Nice week") != null));
		// The reply belongs to diary 411, taken from the launch intent's id extra.
		assertEquals(411L, ((Number) store.first("diary_replies", "content", "Nice week").get("log_id")).longValue());
		// Sending brings the bottom bar back to visible.
		assertTrue(Idle.until(() -> tabs.findViewById(R.id.ll_bottom_joint).getVisibility() == View.VISIBLE));
	}
}
