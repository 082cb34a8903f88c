/*
 * Drives the meet-up editor through Robolectric and reads the saved row back from the Store that
 * the sign-in helper returns. The first test fills the form, confirms a date and then a time
 * picker, and answers the pick and crop requests for a cover before confirming. The two edit tests
 * open the activity with a serialized event under EventEditFragment.EXTRA_EVENT_EDIT, confirm it,
 * and check the inserted map.
 */
package com.solvinia.circle.event.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.dornelio.R;
import com.dornelio.standin.Store;
import com.solvinia.Idle;
import com.solvinia.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import solvinia.protobuf.circle.event.PhpEvents;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** A new meet-up with its date, time and cropped cover is uploaded and posted; an edit keeps what it doesn't change. */
@RunWith(RobolectricTestRunner.class)
public class ActCirclePostEventTest {

	@Test
	public void postsAMeetUpWithItsCoverAtTheChosenTime() throws Exception {
		// Every later lookup goes through this Store, so the test reads back what the activity
		// wrote to it.
		Store store = SignedIn.user10001();
		ActCirclePostEvent a = Robolectric.buildActivity(ActCirclePostEvent.class).setup().get();
		((EditText) a.findViewById(R.id.event_title)).setText("Noon chess");
		((EditText) a.findViewById(R.id.member_count)).setText("6");
		((EditText) a.findViewById(R.id.address)).setText("Cafe 2");
		((EditText) a.findViewById(R.id.note)).setText("Bring a board");
		// Clicking the date field is what shows the date picker that the loop below confirms.
		a.findViewById(R.id.event_date).performClick();
		Calendar day = Calendar.getInstance();
		// The day is three days ahead, so on the 28th of a 30-day month it becomes the 1st of the
		// next month; the check below compares only the day of the month.
		day.add(Calendar.DAY_OF_MONTH, 3);
		// Every shown dialog is scanned, and only the DatePickerDialog is set and confirmed with
		// its positive button.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof DatePickerDialog) {
				((DatePickerDialog) d).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
				((DatePickerDialog) d).onClick(d, DialogInterface.BUTTON_POSITIVE);
			}
		}
		// This loop runs after the date is confirmed, so it also sees a time picker that was shown
		// in answer to that confirmation.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof TimePickerDialog) {
				((TimePickerDialog) d).updateTime(12, 30);
				((TimePickerDialog) d).onClick(d, DialogInterface.BUTTON_POSITIVE);
			}
		}
		// The cover dialog's pick-photo button starts a picker for a result; the test answers it
		// with a content URI for the image.
		a.findViewById(R.id.upload_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/5")));
		// The activity answers the picked image by asking for a crop, and the assertion checks the
		// action of that next request.
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 30x20 bitmap in the "data" extra, which becomes the cover that
		// is uploaded.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
		a.findViewById(R.id.id_confirm).performClick();
		// Finishing stands for a completed post; the result intent then names the action under
		// "action".
		assertTrue(Idle.until(a::isFinishing));
		assertEquals(EventAction.posted_event, shadowOf(a).getResultIntent().getSerializableExtra("action"));

		Map<String, Object> posted = store.first("meet_ups", "subject", "Noon chess");
		Calendar at = Calendar.getInstance();
		// The stored millis are read in the default time zone, the same one used to build the
		// picked day, so the picked 12:30 comes back as hour 12.
		at.setTimeInMillis(((Number) posted.get("scheduled_at")).longValue());
		assertEquals(12, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(day.get(Calendar.DAY_OF_MONTH), at.get(Calendar.DAY_OF_MONTH));
		assertEquals(6L, ((Number) posted.get("max_people")).longValue());
		// A URL containing /files/static/ shows that the cropped bitmap went through the upload
		// and did not stay a local image.
		assertTrue(String.valueOf(posted.get("picture_url")).contains("/files/static/"));
	}

	@Test
	public void editingKeepsTheTimeAndCoverAndSendsTheChanges() throws Exception {
		Store store = SignedIn.user10001();
		Map<String, Object> row = new HashMap<>();
		row.put("creator_uid", 10001L);
		row.put("picture_id", 77L);
		// The row holds the same picture id and time as the event below, so unchanged fields can
		// be compared after the save.
		row.put("scheduled_at", 1893499200000L);
		PhpEvents.Event event = PhpEvents.Event.newBuilder().setId(((Number) store.insert("meet_ups", row).get("id")).longValue())
				.setSubject("Go club").setLocation("Hall C").setContent("All levels").setMaxPeople(4).setPictureId(77)
				.setScheduledAt(1893499200000L).build();
		// The event goes in as protobuf bytes. No date or image is picked, so the time and cover
		// can only come from this event.
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), ActCirclePostEvent.class).putExtra(EventEditFragment.EXTRA_EVENT_EDIT, event.toByteArray());
		ActCirclePostEvent a = Robolectric.buildActivity(ActCirclePostEvent.class, edit).setup().get();
		((EditText) a.findViewById(R.id.event_title)).setText("Go club night");
		a.findViewById(R.id.id_confirm).performClick();
		assertTrue(Idle.until(a::isFinishing));
		// The checks read the same map that was inserted, not a fresh lookup.
		assertEquals("Go club night", row.get("subject"));
		assertEquals(1893499200000L, ((Number) row.get("scheduled_at")).longValue());
		assertEquals(77L, ((Number) row.get("picture_id")).longValue());
	}

	@Test
	public void editingAMeetUpWithNoLimitSavesIt() throws Exception {
		Store store = SignedIn.user10001();
		Map<String, Object> row = new HashMap<>();
		row.put("creator_uid", 10001L);
		// This row has no max_people key, so the final check passes only once the save writes one.
		PhpEvents.Event event = PhpEvents.Event.newBuilder().setId(((Number) store.insert("meet_ups", row).get("id")).longValue())
				.setSubject("Go club").setLocation("Hall C").setContent("All levels").setPictureId(77)
				.setScheduledAt(1893499200000L).build(); // no max_people: anyone may come
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), ActCirclePostEvent.class).putExtra(EventEditFragment.EXTRA_EVENT_EDIT, event.toByteArray());
		ActCirclePostEvent a = Robolectric.buildActivity(ActCirclePostEvent.class, edit).setup().get();
		a.findViewById(R.id.id_confirm).performClick();
		assertTrue(Idle.until(a::isFinishing));
		// An event built without setMaxPeople reads back 0, and the save stores that 0.
		assertEquals(0L, ((Number) row.get("max_people")).longValue());
	}
}
