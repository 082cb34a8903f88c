/*
 * Signs in user 10002, fetches the profile, and opens the profile screen from the me tab. The
 * signature is edited on its own screen, whose result is handed back to the profile by hand; the
 * test then waits until the local users-info provider holds the new text before checking the
 * label. The avatar path picks a gallery image, hands back a crop result with a 200 by 200 bitmap,
 * and waits for an avatars row in the store. A second test recreates the editor and checks that
 * the typed text and the remaining-length count survive.
 */
package com.solvinia.boji.park.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.ActSolviniaMain;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.db.provider.ProviderUris;
import com.solvinia.login.UserInfoApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile opened from the me tab saves a new signature on the server, and the stored profile is fetched back with it; a cropped gallery picture is uploaded as the avatar. */
@RunWith(RobolectricTestRunner.class)
public class ActChangeUserInfoTest {

	@Test
	public void savesTheSignatureAndFetchesTheProfileBack() throws Exception {
		// SignedIn.as returns the store, which is used at the end to check the uploaded avatar.
		com.dornelio.standin.Store store = SignedIn.as(10002L);
		UserInfoApi.fetchUserInfo(10002L); // as the sign-in does
		ActSolviniaMain main = Robolectric.buildActivity(ActSolviniaMain.class,
				new Intent().putExtra("tab_index", ActSolviniaMain.TAB_MINE)).setup().get();
		main.findViewById(R.id.rl_person_info).performClick();
		ActChangeUserInfo profile = Robolectric.buildActivity(ActChangeUserInfo.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The name label is waited on because it fills only after the profile has loaded.
		assertTrue(Idle.until(() -> "Ruiz Tomas".contentEquals(((TextView) profile.findViewById(R.id.id_name)).getText())));

		profile.findViewById(R.id.id_signature_change).performClick();
		Intent edit = shadowOf(profile).getNextStartedActivity();
		assertEquals(ActSolviniaEdit.class.getName(), edit.getComponent().getClassName());
		ActSolviniaEdit editor = Robolectric.buildActivity(ActSolviniaEdit.class, edit).setup().get();
		((android.widget.EditText) editor.findViewById(R.id.id_edit)).setText("Coffee first");
		editor.findViewById(R.id.id_confirm).performClick();
		assertTrue(editor.isFinishing());
		// The editor's result code and intent are handed to the profile as if the system had
		// returned them.
		shadowOf(profile).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertTrue(Idle.until(() -> "Coffee first".equals(storedSignature(profile))));
		assertEquals("Coffee first", ((TextView) profile.findViewById(R.id.id_signature)).getText().toString());

		profile.findViewById(R.id.id_avatar_change).performClick();
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // from the gallery
		Intent pick = shadowOf(profile).getNextStartedActivity();
		// The gallery pick is returned as a content URI; the profile must then start a crop intent
		// for it.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(profile).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries its bitmap in the "data" extra.
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)));
		assertTrue(Idle.until(() -> store.first("avatars", "uid", 10002L) != null));
	}

	@Test
	public void theEditorKeepsTheTypedTextAndItsLimitWhenRecreated() throws Exception {
		// The extras set a limit of 30 characters and a multi-line text input; their keys are
		// spelled as the editor reads them.
		Intent edit = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActSolviniaEdit.class).putExtra("edit_lenght", 30)
				.putExtra("edit_input_type", android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
		org.robolectric.android.controller.ActivityController<ActSolviniaEdit> editor = Robolectric.buildActivity(ActSolviniaEdit.class, edit).setup();
		((android.widget.EditText) editor.get().findViewById(R.id.id_edit)).setText("Coffee first");
		editor.recreate(); // the screen turns
		assertEquals("Coffee first", ((TextView) editor.get().findViewById(R.id.id_edit)).getText().toString());
		// The limit label shows the characters left: 30 minus the 12 of "Coffee first" gives 18.
		assertEquals("18", ((TextView) editor.get().findViewById(R.id.id_edit_limit)).getText().toString());
	}

	private static String storedSignature(Activity activity) {
		// Reads the _signature column of the users-info row whose _id is 10002, or null when there
		// is no such row; try-with-resources closes the cursor.
		try (Cursor c = activity.getContentResolver().query(ProviderUris.URI_USERS_INFO, null, "_id=?", new String[] { "10002" }, null)) {
			return c.moveToFirst() ? c.getString(c.getColumnIndex("_signature")) : null;
		}
	}
}
