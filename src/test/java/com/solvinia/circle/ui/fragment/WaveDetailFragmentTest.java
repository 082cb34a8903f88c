package com.solvinia.circle.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.solvinia.android.account.UserSession;
import com.solvinia.circle.bean.ui.WaveComment;
import com.solvinia.circle.ui.activity.ActSolviniaWaveDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Job 15/16: a wave's detail shows the wave and its comments from the circle server (nothing is
 * stored yet), and a comment sent from it joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class WaveDetailFragmentTest {

	@Test
	public void detailListsCommentsAndAddsTheOneSent() throws Exception {
		BackendServer.start();
		UserSession.getInstance().setUserId(10001L);
		UserSession.getInstance().setAccessToken("token-10001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActSolviniaWaveDetail.class);
		intent.putExtra("wave_id", 502L);
		intent.putExtra("author_id", 10002L);
		ActSolviniaWaveDetail activity = Robolectric.buildActivity(ActSolviniaWaveDetail.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_wave_detail);
		waitFor(() -> texts(list).contains("Count me in."));
		final TextView content = (TextView) activity.findViewById(R.id.text_content);
		waitFor(() -> "Lunch run at noon, anyone?".contentEquals(content.getText()));
		// the author of the wave is someone else, so it cannot be deleted here
		assertEquals(android.view.View.GONE, activity.findViewById(R.id.btn_delete_wave).getVisibility());

		activity.findViewById(R.id.make_comment_container).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_comment)).setText("On my way");
		dialog.findViewById(R.id.btn_send_comment).performClick();
		waitFor(() -> texts(list).contains("On my way"));
		assertTrue(!dialog.isShowing());
	}

	private static String texts(ListView list) {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof WaveComment) {
				all.append(((WaveComment) item).getComment().getBody().getItems(0).getText()).append('\n');
			}
		}
		return all.toString();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}
}
