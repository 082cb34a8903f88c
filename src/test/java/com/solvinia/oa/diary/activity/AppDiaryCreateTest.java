/*
 * Writes a diary through the create screen and checks the row it stores. It then opens an existing
 * diary in its container, waits for its body text and stores a comment through the comment dialog.
 * Both halves read the store returned by signing in to see what the screens sent.
 */
package com.solvinia.oa.diary.activity;

import static com.solvinia.oa.joint.activity.AppJointTest.office;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dornelio.R;
import com.dornelio.standin.Store;
import com.solvinia.SignedIn;
import com.solvinia.Idle;
import com.solvinia.oa.diary.bean.OpDiary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppDiaryCreateTest {

	/** A diary is written for the launcher's corp and worker; another is read and commented. */
	@Test
	public void aDiaryIsWrittenAndAnotherReadAndCommented() throws Exception {
		Store store = SignedIn.as(10001L);
		Activity create = Robolectric.buildActivity(AppDiaryCreate.class, office()).setup().get();
		((EditText) create.findViewById(R.id.diary_new_title)).setText("Tuesday");
		((EditText) create.findViewById(R.id.diary_new_content)).setText("Signed the lease.");
		create.findViewById(R.id.id_confirm).performClick();
		assertTrue(Idle.until(create::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		// The stored diary's wid must be worker 10001, the one office() passes and the one signed
		// in.
		assertEquals(10001L, ((Number) store.first("diaries", "title", "Tuesday").get("wid")).longValue());

		// Only the id and title are filled in, so the body text the container shows has to come
		// from the server by log_id 411.
		OpDiary monday = new OpDiary();
		monday.log_id = 411;
		monday.log_title = "Monday";
		Activity diary = Robolectric.buildActivity(DiaryMainContainer.class, new Intent().putExtra("item", monday)).setup().get();
		// The web view is the first child of the first child of the fragment container; the lookup
		// depends on that nesting.
		WebView page = (WebView) ((ViewGroup) ((ViewGroup) diary.findViewById(R.id.frag_container)).getChildAt(0)).getChildAt(0);
		// String.valueOf turns a missing load into "null", so the condition stays false instead of
		// throwing until the body text arrives.
		assertTrue(Idle.until(() -> String.valueOf(shadowOf(page).getLastLoadDataWithBaseURL() == null ? null
				: shadowOf(page).getLastLoadDataWithBaseURL().data).contains("met the landlord")));
		diary.findViewById(R.id.post_comments).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText)).setText("Good start");
		dialog.findViewById(R.id.sendBtn).performClick();
		assertTrue(Idle.until(() -> store.first("diary_replies", "content", "Good start") != null));
		// The reply is stored against the opened diary's log_id, 411.
		assertNotNull(store.first("diary_replies", "log_id", 411L));
	}
}
