/*
 * Files a complaint on a seeded order and replies in its thread, then checks how the complaint
 * text box cuts pasted text. The first test goes from order detail to complaint form, photo picker
 * and thread. It hands the picker's result to the form by hand, then checks the bidding_feedback
 * rows for the uploaded photo and for the reply's link to the complaint. The second test inserts
 * text in front of a long text and checks which characters are kept.
 */
package com.solvinia.bidding.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.Store;
import com.solvinia.common.photo.PhotoSelectBean;
import com.solvinia.common.photo.PhotoSelectList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** From an order's detail a complaint with a picked photo is filed, and its thread takes a reply. */
@RunWith(RobolectricTestRunner.class)
public class ActBiddingReleaseComplaintTest {

	@Test
	public void complaintWithAPhotoIsFiledAndRepliedTo() throws Exception {
		Store store = Screens.signIn();
		// Kept for the id the store gives the order, which the complaint rows then refer to
		// through qidi_order_id.
		Map<String, Object> order = store.insert("bidding_orders", new HashMap<>(Map.of("passport_id", 10001, "order_number", "QD-1008",
				"product_name", "Speaker", "real_name", "Lin Ana", "phone", "13800000001", "pay_status", 2, "status", 1)));
		Activity detail = Robolectric.buildActivity(ActBiddingOrderDetail.class, new Intent(RuntimeEnvironment.getApplication(),
				ActBiddingOrderDetail.class).putExtra("_bidding_order_id", ((Number) order.get("id")).longValue())).setup().get();
		// The order number on screen means the detail has loaded, so its complain button can act.
		Screens.waitFor(() -> "QD-1008".equals(((TextView) detail.findViewById(R.id.tv_order_num)).getText().toString()));
		detail.findViewById(R.id.btn_complain).performClick();
		Activity form = Screens.next(detail);
		((TextView) form.findViewById(R.id.et_release_text)).setText("The speaker came broken");
		GridView photos = form.findViewById(R.id.gv_photo_selected);
		// Tapping the first grid cell opens the photo source dialog, and its pick-photo button
		// starts the picker activity.
		photos.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
		Activity picker = Screens.next(form);
		// A real 8 by 8 JPEG is written to disk, so a readable file lies behind the picked path.
		File shot = File.createTempFile("shot", ".jpg");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		PhotoSelectBean photo = new PhotoSelectBean();
		photo.setThumbnailPath("file://" + shot.getAbsolutePath());
		photo.setChecked(true);
		PhotoSelectList picked = new PhotoSelectList();
		picked.setList(new ArrayList<>(List.of(photo)));
		// The picker's result, one checked photo in a list under the extra "list", is delivered
		// straight to the form as if the picker had finished with RESULT_OK.
		org.robolectric.Shadows.shadowOf(form).receiveResult(picker.getIntent(), Activity.RESULT_OK, new Intent().putExtra("list", picked));
		form.findViewById(R.id.tv_right_title).performClick();
		// Waiting for a started activity covers the upload and the filing reply that come before
		// the thread opens.
		Screens.waitFor(() -> org.robolectric.Shadows.shadowOf(form).peekNextStartedActivity() != null);

		Activity thread = Screens.next(form);
		Screens.waitFor(() -> "The speaker came broken".equals(((TextView) thread.findViewById(R.id.content)).getText().toString()));
		Map<String, Object> complaint = store.first("bidding_feedback", "qidi_order_id", order.get("id"));
		// The complaint's user record holds the image as an http address, so the photo was
		// uploaded before filing.
		assertTrue(String.valueOf(((Map<?, ?>) complaint.get("user")).get("images")).contains("http"));
		((TextView) thread.findViewById(R.id.id_et_price)).setText("Please send a new one");
		thread.findViewById(R.id.btn_bidding_bargain).performClick();
		ListView replies = thread.findViewById(R.id.id_listview);
		Screens.waitFor(() -> Screens.rows(replies) == 1);
		// The order's second bidding_feedback row is the reply, and its feedback_user_id equals
		// the complaint's id.
		assertEquals(((Number) complaint.get("id")).longValue(),
				((Number) store.find("bidding_feedback", "qidi_order_id", order.get("id")).get(1).get("feedback_user_id")).longValue());
	}

	@Test
	public void textPastedBeforeAFullComplaintIsCutToTheLimit() throws Exception {
		Screens.signIn();
		Activity form = Robolectric.buildActivity(ActBiddingReleaseComplaint.class, new Intent(RuntimeEnvironment.getApplication(),
				ActBiddingReleaseComplaint.class).putExtra("_bidding_order", pb.bidding.Bidding.PBQiDiOrder.newBuilder().setId(1).build())).setup().get();
		EditText text = form.findViewById(R.id.et_release_text);
		text.setText("a".repeat(140));
		text.setSelection(135);
		text.getText().insert(0, "b".repeat(10)); // the caret moves to 145 of 150
		// Ten b's enter at the front and ten a's drop from the end, so the text keeps 140
		// characters.
		assertEquals("b".repeat(10) + "a".repeat(130), text.getText().toString());
	}
}
