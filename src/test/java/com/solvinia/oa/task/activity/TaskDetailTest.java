/*
 * Drives task 421's detail screen through its menu popup for two signed-in workers. Worker 10001
 * opens it with taskKind 1 and copies it to a picked colleague. Worker 10002 opens it with
 * taskKind 2 and reaches the end screen and the edit screen from the same menu. Each check reads
 * the task row from the store, and the edit test stops the server afterwards because it renames
 * the seeded task.
 */
package com.solvinia.oa.task.activity;

import static com.solvinia.oa.joint.activity.AppJointTest.office;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.dornelio.standin.Store;
import com.solvinia.SignedIn;
import com.solvinia.Idle;
import com.solvinia.chat.ui.activity.ActSolviniaWorkersPick;
import com.solvinia.common.session.AppSession;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {

	/** The charger opens the task's detail and copies it to a colleague from the menu. */
	@Test
	public void theChargerCopiesTheTaskToAColleague() throws Exception {
		Store store = SignedIn.as(10001L);
		// taskId and taskKind go in as strings and taskStatue as the int 1.
		Activity detail = Robolectric.buildActivity(TaskDetail.class, office().putExtra("taskId", "421").putExtra("taskKind", "1")
				.putExtra("taskStatue", 1)).setup().get();
		// The wait covers the loaded title and the corp's three workers, because the copy step
		// opens the worker picker.
		assertTrue(Idle.until(() -> "Move to building B".equals(((TextView) detail.findViewById(R.id.task_detail_title)).getText().toString())
				&& AppSession.corp.getWorkers().size() == 3));
		detail.findViewById(R.id.chooseBtn).performClick();
		// The menu is a popup window, so it is taken from the application's latest popup and not
		// from the activity.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// This menu entry starts the worker picker for a result.
		menu.getContentView().findViewById(R.id.task_chaosong_layout).performClick();
		IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(ActSolviniaWorkersPick.class, pick.intent).setup().get();
		((ListView) picker.findViewById(R.id.lv_list)).performItemClick(null, 2, 2);
		picker.findViewById(R.id.id_confirm).performClick();
		// The detail sends the copy only after the picker's result is passed to it here.
		shadowOf(detail).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// cc must become exactly worker 10003, the one at picker row 2; ids are compared as longs.
		assertTrue(Idle.until(() -> List.of(10003L).equals(((List<?>) store.first("tasks", "id", 421L).get("cc")).stream()
				.map(w -> ((Number) w).longValue()).toList())));
	}

	/** The creator picks "中途终止" in the status dialog, cancels it, and ends the task as it still shows: finished. */
	@Test
	public void aCancelledStatusChoiceEndsTheTaskAsFinished() throws Exception {
		Store store = SignedIn.as(10002L);
		// The wid extra is overridden to 10002 to match the signed-in creator.
		Activity detail = Robolectric.buildActivity(TaskDetail.class, office().putExtra("wid", "10002").putExtra("taskId", "421")
				.putExtra("taskKind", "2").putExtra("taskStatue", 1)).setup().get();
		assertTrue(Idle.until(() -> "Move to building B".equals(((TextView) detail.findViewById(R.id.task_detail_title)).getText().toString())));
		detail.findViewById(R.id.chooseBtn).performClick();
		// This menu entry starts the end screen for a result, which is built next from its intent.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.task_jieshu_layout).performClick();
		Activity end = Robolectric.buildActivity(TaskEndActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
		// The repeat layout opens the status choice dialog.
		end.findViewById(R.id.repeatLayout).performClick();
		AlertDialog status = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Row 1 is picked and the negative button then cancels the dialog, so that choice must not
		// be what gets saved.
		status.getListView().performItemClick(null, 1, 1);
		status.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(Idle.until(() -> !status.isShowing()));
		end.findViewById(R.id.task_progress_sure).performClick();
		assertTrue(Idle.until(end::isFinishing));
		// Status 1 is stored, the value shown before the cancelled choice.
		assertEquals(1L, ((Number) store.first("tasks", "id", 421L).get("status")).longValue());
	}

	/** The creator edits the task from its detail, renames it only and saves: the task keeps its urgency, 紧急 (2). */
	@Test
	public void renamingTheTaskKeepsItsUrgency() throws Exception {
		Store store = SignedIn.as(10002L);
		// The finally block stops the server even when an assertion fails.
		try {
			Activity detail = Robolectric.buildActivity(TaskDetail.class, office().putExtra("wid", "10002").putExtra("taskId", "421")
					.putExtra("taskKind", "2").putExtra("taskStatue", 1)).setup().get();
			assertTrue(Idle.until(() -> "Move to building B".equals(((TextView) detail.findViewById(R.id.task_detail_title)).getText().toString())));
			detail.findViewById(R.id.chooseBtn).performClick();
			// This entry starts the edit screen without asking for a result, so its intent is read
			// with getNextStartedActivity.
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.task_bianji_layout).performClick();
			Activity edit = Robolectric.buildActivity(TaskNewActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
			((EditText) edit.findViewById(R.id.task_name_et)).setText("Move to building C");
			// Only the name was changed; saving must still send the task's other fields.
			edit.findViewById(R.id.task_add_sure).performClick();
			assertTrue(Idle.until(() -> "Move to building C".equals(store.first("tasks", "id", 421L).get("title"))));
			// degree must still be 2 after the rename.
			assertEquals(2L, ((Number) store.first("tasks", "id", 421L).get("degree")).longValue());
		} finally {
			BackendServer.stop(); // the next start seeds the task again
		}
	}
}
