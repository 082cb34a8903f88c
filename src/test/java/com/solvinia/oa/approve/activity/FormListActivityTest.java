/*
 * Takes a leave form from the approval form list to a stored approval with one picked approver.
 * The test calls the web view's JavaScript bridge directly and posts the form over HTTP to the
 * page's submit address. Results travel back by hand: each screen's result code and intent are
 * passed to its caller with receiveResult. This is how the picker's choice reaches the form and
 * the form's finish reaches the list.
 */
package com.solvinia.oa.approve.activity;

import static com.solvinia.oa.joint.activity.AppJointTest.office;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dornelio.R;
import com.dornelio.standin.Store;
import com.solvinia.SignedIn;
import com.solvinia.Idle;
import com.solvinia.chat.ui.activity.ActSolviniaWorkersPick;
import com.solvinia.common.constants.ActResultAction;
import com.solvinia.common.session.AppSession;
import com.solvinia.oa.approve.util.JSCallBack;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The test plays the form page: it calls the bridge and posts the form as the page's script does. */
@RunWith(RobolectricTestRunner.class)
public class FormListActivityTest {

	@Test
	public void aLeaveRequestGoesToAPickedApprover() throws Exception {
		Store store = SignedIn.as(10001L);
		Activity forms = Robolectric.buildActivity(FormListActivity.class, office()).setup().get();
		ExpandableListView list = forms.findViewById(R.id.approveList_expandableLV);
		// The wait covers both the adapter and the corp's three workers, because the approver
		// picker opened later lists those workers.
		assertTrue(Idle.until(() -> list.getExpandableListAdapter() != null && AppSession.corp.getWorkers().size() == 3));
		list.expandGroup(0);
		// Idling the main looper runs whatever expanding the group queued before the child row is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		// With no header views, flat position 1 is the first child of the expanded group 0, just
		// under its group row.
		list.performItemClick(null, 1, 0);
		IntentForResult open = shadowOf(forms).getNextStartedActivityForResult();
		Activity form = Robolectric.buildActivity(CreateNewApproveActivity.class, open.intent).setup().get();
		WebView web = form.findViewById(R.id.approve_newForm_webView);
		String page = shadowOf(web).getLastLoadedUrl();
		// The loaded address must carry form_id=1; it is kept because the submit below reuses its
		// query.
		assertTrue(page, page.contains("form_id=1"));

		// The bridge is looked up under the name it was registered with, so calling it here
		// reaches the same object the page script would.
		JSCallBack bridge = (JSCallBack) shadowOf(web).getJavascriptInterface("pickPersonManager");
		// editPerson names the page callback that the picked worker is sent back to.
		bridge.pickSingleWorker("", "editPerson");
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(ActSolviniaWorkersPick.class, pick.intent).setup().get();
		((ListView) picker.findViewById(R.id.lv_list)).performItemClick(null, 1, 1);
		picker.findViewById(R.id.id_confirm).performClick();
		// Robolectric does not deliver results between activities itself, so the picker's code and
		// intent are handed to the form with the original request intent.
		shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The form answers by loading a javascript: URL that calls editPerson, with the picked
		// worker's id 10002 inside it.
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:editPerson(")
				&& shadowOf(web).getLastLoadedUrl().contains("10002"));

		// Swapping /form? for /submit? keeps the whole query, form_id included, and sends the post
		// to the submit handler.
		HttpURLConnection c = (HttpURLConnection) new URL(page.replace("/form?", "/submit?")).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write("field_Reason=Trip&approvers=10002&action=1".getBytes());
		}
		// The reply must contain the quoted string 1 before the form is told that the action
		// finished.
		assertTrue(new String(c.getInputStream().readAllBytes()).contains("\"1\""));
		// finishWithAction is called as the page would call it after a successful submit; idling
		// the looper afterwards lets whatever it posts run.
		bridge.finishWithAction(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ActResultAction.show_myapply_and_refresh, shadowOf(form).getResultIntent().getSerializableExtra("action"));
		// The form's result is routed back to the list, and the list must then finish.
		shadowOf(forms).receiveResult(open.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertTrue(forms.isFinishing());
		// The first stored approval must list exactly worker 10002; ids are compared as longs so
		// the stored Number type does not matter.
		assertEquals(List.of(10002L), ((List<?>) store.rows("approvals").get(0).get("approvers")).stream()
				.map(w -> ((Number) w).longValue()).toList());
	}
}
