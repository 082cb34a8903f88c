/*
 * Opens the main screen on the office tab as user 10001 and waits until the fragment tagged
 * "office" has put at least two apps into its container. Clicking the first app's introduction
 * must start the common web view with that app's page address. Clicking the second must raise an
 * alert dialog, which is the download offer for an app that is not installed.
 */
package com.solvinia.finds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.ActSolviniaMain;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;
import com.solvinia.common.ActCommonWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The finds tab lists the park's apps; a web app opens in the web page, a missing native app offers its download. */
@RunWith(RobolectricTestRunner.class)
public class FindsFragmentTest {

	@Test
	public void appsOpenTheirPageOrOfferTheirDownload() throws Exception {
		SignedIn.as(10001L);
		// Stamps the session's auto-update check time with the current moment before the main
		// screen is built. The register test does the same before it reaches the main screen.
		UserSession.getInstance().setAutoCheckUpdateTime(System.currentTimeMillis());
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ActSolviniaMain.class).putExtra("tab_index", ActSolviniaMain.TAB_OFFICE);
		ActSolviniaMain main = Robolectric.buildActivity(ActSolviniaMain.class, open).setup().get();
		View finds = main.getSupportFragmentManager().findFragmentByTag("office").getView();
		LinearLayout apps = (LinearLayout) finds.findViewById(R.id.app_container);
		// The apps arrive asynchronously, so the test polls for two children instead of asserting
		// right after setup.
		assertTrue(Idle.until(() -> apps.getChildCount() >= 2));
		assertEquals("Meeting rooms", ((TextView) apps.getChildAt(0).findViewById(R.id.app_name)).getText().toString());

		apps.getChildAt(0).findViewById(R.id.app_introduce_view).performClick();
		// getNextStartedActivity takes the intent off the started-activity queue, so the dialog
		// check below is not mixed up with this page start.
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(ActCommonWebView.class.getName(), page.getComponent().getClassName());
		assertEquals("https://rooms.park.example/", page.getStringExtra("_common_webview_url"));

		apps.getChildAt(1).findViewById(R.id.app_introduce_view).performClick();
		// The second app starts no page; the latest alert dialog is its download offer.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
