/*
 * Posts waves from the timeline's edit dialog: once with a camera photo alone, and once with a
 * gallery photo picked through ActSolviniaPhotoSelect plus a text. Each post is checked against
 * the last row of the server's "waves" table. Gallery is registered before each test under the
 * "media" authority; its query answers with one row built from the static photo field, and its
 * call turns a path into a file URI. The camera and picker results are handed back with
 * receiveResult, after which the post page is the next activity the timeline started. A last test
 * checks that pasted text is cut to the length limit.
 */
package com.solvinia.circle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.dornelio.R;
import com.dornelio.standin.Store;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;
import com.solvinia.chat.ui.activity.ActSolviniaPhotoSelect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** A photo from the camera, or picked from the gallery with a text, goes up (signed upload) as a wave of the current park. */
@RunWith(RobolectricTestRunner.class)
public class ActSolviniaPostWaveTest {

	/**
	 * Gallery.query reads this for its _data column, so it must be set before the picker queries;
	 * only the pick test sets it.
	 */
	public static File photo;

	/** The device's gallery: the one photo the test took, in album "Camera"; files handed to the camera stay files. */
	public static class Gallery extends ContentProvider {
		/**
		 * Whatever the method, arg is treated as a file path and returned as a file URI under
		 * EXTRA_STREAM, so a scan of a path answers with that same file.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// A null projection means a single _data column, so the cursor always has at least the
			// photo's path.
			String[] columns = projection == null ? new String[] { "_data" } : projection;
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				row[i] = "_data".equals(columns[i]) ? photo.getAbsolutePath() : "Camera"; // the album's id and name
			}
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(row);
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The store returned by SignedIn.as holds the server's tables; posts are checked in its
	 * "waves" rows.
	 */
	private Store store;

	@Before
	public void signIn() throws Exception {
		store = SignedIn.as(10001L);
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, false);
		// "media" is MediaStore's authority, so the app's MediaStore queries and calls reach
		// Gallery instead of the system provider.
		Robolectric.setupContentProvider(Gallery.class, "media");
	}

	/**
	 * Writes a real 40x30 JPEG at quality 90, so the file the app reads is a valid image.
	 */
	private static void shoot(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	public void cameraPhotoAloneGoesUpAsAWave() throws Exception {
		ActSolviniaCircleTimeline timeline = Robolectric.setupActivity(ActSolviniaCircleTimeline.class);
		timeline.findViewById(R.id.iv_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera_photo).performClick();
		// The camera intent is captured rather than run; shoot fills its EXTRA_OUTPUT file, the
		// way a camera would before returning OK.
		Intent camera = shadowOf(timeline).getNextStartedActivityForResult().intent;
		shoot(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// No data intent is returned, because the photo is already in the file named by
		// EXTRA_OUTPUT.
		shadowOf(timeline).receiveResult(camera, Activity.RESULT_OK, null);
		Activity post = ActSolviniaCircleNotificationTest.next(timeline, ActSolviniaPostWave.class);
		// No text is typed here, so the wave goes up with the photo only.
		post.findViewById(R.id.tv_right_title).performClick();
		assertTrue(Idle.until(post::isFinishing));
		// The last row is the newest insert; a picture_url starting with "wave-" shows that the
		// upload's name reached the wave.
		assertTrue(store.rows("waves").get(store.rows("waves").size() - 1).toString().contains("picture_url=wave-"));
	}

	@Test
	public void pickedPhotoAndTextGoUpAsAWave() throws Exception {
		photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "garden.jpg");
		shoot(photo);

		ActSolviniaCircleTimeline timeline = Robolectric.setupActivity(ActSolviniaCircleTimeline.class);
		timeline.findViewById(R.id.iv_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(timeline).getNextStartedActivityForResult().intent;
		// The first picker is built from the same intent only to check that confirming with no
		// selection ends it as canceled.
		Activity none = Robolectric.buildActivity(ActSolviniaPhotoSelect.class, pick).setup().get();
		none.findViewById(R.id.id_confirm).performClick(); // nothing ticked: the picker cancels
		assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
		Activity select = Robolectric.buildActivity(ActSolviniaPhotoSelect.class, pick).setup().get();
		GridView grid = (GridView) select.findViewById(R.id.gv_list);
		// Clicking cell 0 selects the single photo that Gallery lists.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		select.findViewById(R.id.id_confirm).performClick();
		// The second picker's result intent becomes the timeline's result for the pick request.
		shadowOf(timeline).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());

		Activity post = ActSolviniaCircleNotificationTest.next(timeline, ActSolviniaPostWave.class);
		((EditText) post.findViewById(R.id.et_release_text)).setText("Garden party photos");
		post.findViewById(R.id.tv_right_title).performClick();
		assertTrue(Idle.until(post::isFinishing));
		String sent = store.rows("waves").get(store.rows("waves").size() - 1).toString();
		// The row text is the assertion message, so a failure shows what was sent; park_id=1 comes
		// from the current park set in signIn.
		assertTrue(sent, sent.contains("Garden party photos") && sent.contains("wave-") && sent.contains("park_id=1"));
	}

	@Test
	public void pasteInTheMiddleIsCutToTheLimit() throws Exception {
		// The post page is opened on its own, with no photo, because only the text field's limit
		// is checked.
		Activity post = Robolectric.setupActivity(ActSolviniaPostWave.class);
		EditText text = (EditText) post.findViewById(R.id.et_release_text);
		text.setText("a".repeat(130));
		text.setSelection(125);
		text.getText().insert(125, "b".repeat(20)); // the cursor ends at 145, past the limit of 140
		// 130 plus 20 pasted would make 150 characters; the field ends at 140.
		assertEquals(140, text.length());
	}
}
