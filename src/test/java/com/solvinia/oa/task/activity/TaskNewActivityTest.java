/*
 * Creates a task through the new-task screen and checks the row it stores. The date picker, the
 * worker picker and the gallery are each started for a result. The test returns each result by
 * hand with receiveResult on the request intent, before the save button sends the task. The stored
 * row must name the picked charger and the signed-in creator, and must hold one uploaded file.
 */
package com.solvinia.oa.task.activity;

import static com.solvinia.oa.joint.activity.AppJointTest.office;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dornelio.R;
import com.dornelio.standin.Store;
import com.solvinia.SignedIn;
import com.solvinia.Idle;
import com.solvinia.chat.ui.activity.ActSolviniaWorkersPick;
import com.solvinia.common.session.AppSession;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskNewActivityTest {

	/** A new task with a deadline from the date picker and a picture from the gallery goes to the charger picked from the corp. */
	@Test
	public void aTaskIsCreatedForAPickedCharger() throws Exception {
		Store store = SignedIn.as(10001L);
		// flag 1 is passed as an int alongside the office ids.
		Activity add = Robolectric.buildActivity(TaskNewActivity.class, office().putExtra("flag", 1)).setup().get();
		((EditText) add.findViewById(R.id.task_name_et)).setText("Order chairs");
		((EditText) add.findViewById(R.id.task_decribe_et)).setText("Twelve for the new room");
		add.findViewById(R.id.task_deadline_layout).performClick();
		IntentForResult date = shadowOf(add).getNextStartedActivityForResult();
		// In the date picker, the third child of the content view's root layout is clicked; the
		// test depends on that child order.
		Activity picker = Robolectric.buildActivity(PickDate.class, date.intent).setup().get();
		((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
		// The date result reaches the add screen only through this manual receiveResult.
		shadowOf(add).receiveResult(date.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		// The charger picker lists the corp's workers, so all three must be loaded first.
		assertTrue(Idle.until(() -> AppSession.corp.getWorkers().size() == 3));
		add.findViewById(R.id.task_charger_layout).performClick();
		IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		Activity workers = Robolectric.buildActivity(ActSolviniaWorkersPick.class, pick.intent).setup().get();
		((ListView) workers.findViewById(R.id.lv_list)).performItemClick(null, 1, 1);
		workers.findViewById(R.id.id_confirm).performClick();
		// The picked charger reaches the add screen through the request intent's result.
		shadowOf(add).receiveResult(pick.intent, shadowOf(workers).getResultCode(), shadowOf(workers).getResultIntent());

		File picture = File.createTempFile("chairs", ".jpg");
		// A two-byte temp file with a .jpg suffix is the picture the gallery returns.
		Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8});
		add.findViewById(R.id.attach_upload_layout).performClick();
		// The attach button opens a popup whose localpic entry starts the gallery for a result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.localpic).performClick();
		IntentForResult gallery = shadowOf(add).getNextStartedActivityForResult();
		// The gallery result is given as RESULT_OK, with the temp file's file URI as its data.
		shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The upload is taken as done once the latest toast shows this text.
		assertTrue(Idle.until(() -> "上传附件成功".equals(ShadowToast.getTextOfLatestToast())));

		add.findViewById(R.id.task_add_sure).performClick();
		// The row is awaited before it is read.
		assertTrue(Idle.until(() -> store.first("tasks", "title", "Order chairs") != null));
		Map<String, Object> task = store.first("tasks", "title", "Order chairs");
		// charger 10002 is the worker at picker row 1, and create_wid must be the signed-in 10001.
		assertEquals(10002L, ((Number) task.get("charger")).longValue());
		assertEquals(10001L, ((Number) task.get("create_wid")).longValue());
		// files holds exactly the one uploaded picture.
		assertEquals(1, ((List<?>) task.get("files")).size());
		// The screen finishes after the save.
		assertTrue(Idle.until(add::isFinishing));
	}
}
