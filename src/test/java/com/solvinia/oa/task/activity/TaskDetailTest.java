package com.solvinia.oa.task.activity;

import static com.solvinia.oa.joint.activity.AppJointTest.office;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornelio.R;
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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {

	/** The charger opens the task's detail and copies it to a colleague from the menu. */
	@Test
	public void theChargerCopiesTheTaskToAColleague() throws Exception {
		Store store = SignedIn.as(10001L);
		Activity detail = Robolectric.buildActivity(TaskDetail.class, office().putExtra("taskId", "421").putExtra("taskKind", "1")
				.putExtra("taskStatue", 1)).setup().get();
		assertTrue(Idle.until(() -> "Move to building B".equals(((TextView) detail.findViewById(R.id.task_detail_title)).getText().toString())
				&& AppSession.corp.getWorkers().size() == 3));
		detail.findViewById(R.id.chooseBtn).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.task_chaosong_layout).performClick();
		IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(ActSolviniaWorkersPick.class, pick.intent).setup().get();
		((ListView) picker.findViewById(R.id.lv_list)).performItemClick(null, 2, 2);
		picker.findViewById(R.id.id_confirm).performClick();
		shadowOf(detail).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertTrue(Idle.until(() -> List.of(10003L).equals(((List<?>) store.first("tasks", "id", 421L).get("cc")).stream()
				.map(w -> ((Number) w).longValue()).toList())));
	}
}
