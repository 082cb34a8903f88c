/*
 * Opens the merchants web page for park 1 with a signed-in session, reports its load as complete,
 * and calls the page's JavaScript bridge directly as the page would. The first test books a
 * viewing: the bridge starts the order screen, an area range is picked from a dialog, the contact
 * fields are filled, and the booking is checked in the store's merchant_appointments rows. The
 * second calls the bridge's call method off the main thread and checks that a call dialog is still
 * showing.
 */
package com.solvinia.boji.park.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.solvinia.Idle;
import com.dornelio.standin.Store;
import com.solvinia.android.account.UserSession;
import com.solvinia.common.jscallback.SolviniaJSCallBacks;
import com.solvinia.common.wediget.CallPhoneDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** The park's merchants page books a viewing through its bridge; the booking sends the area range picked. */
@RunWith(RobolectricTestRunner.class)
public class ActMerchantCenterTest {

	@Test
	public void thePageBooksAViewingWithThePickedRange() throws Exception {
		Store store = BackendServer.start().store();
		UserSession.getInstance().setUserId(10001L);
		UserSession.getInstance().setLoginPass(true);
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, true);
		ActMerchantCenter center = Robolectric.buildActivity(ActMerchantCenter.class).setup().get();
		WebView web = center.findViewById(R.id.webView);
		// The loaded URL must end with the id of the session's current park.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/pages/merchants/1"));
		// Progress is reported through the chrome client by hand; reaching 100 must hide the
		// progress bar.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, center.findViewById(R.id.progressBar).getVisibility());
		((SolviniaJSCallBacks) shadowOf(web).getJavascriptInterface("SolviniaJSCallBacks")).orderHouse(1L); // the page's "Book a viewing"

		// orderHouse must have started the order screen, which is built from that intent.
		Intent booking = shadowOf(center).getNextStartedActivity();
		ActMerchantOrder order = Robolectric.buildActivity(ActMerchantOrder.class, booking).setup().get();
		TextView area = order.findViewById(R.id.area);
		// The area label must be filled before the range dialog is opened.
		Idle.until(() -> area.length() > 0);
		order.findViewById(R.id.pick_area_container).performClick();
		ListView ranges = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// Clicking the row at index 1 of the dialog's list must write its range into the area
		// label.
		ranges.getAdapter().getView(1, null, ranges).performClick();
		assertEquals("100-300 m2", area.getText().toString());
		((EditText) order.findViewById(R.id.name)).setText("Lin Ana");
		((EditText) order.findViewById(R.id.et_phone)).setText("13800000001");
		order.findViewById(R.id.submit).performClick();
		Idle.until(order::isFinishing);
		List<Map<String, Object>> booked = store.find("merchant_appointments", "contact", "Lin Ana");
		// The booked id is the 1 passed to orderHouse; the store keeps both fields as strings.
		assertEquals("1", booked.get(0).get("id"));
		// The range at row index 1 is sent as "2".
		assertEquals("2", booked.get(0).get("acreage_range"));
	}

	// The page's "call" button reaches the bridge on the WebView's own thread: the call dialog still shows.
	@Test
	public void thePageAsksToCallFromTheBridgeThread() throws Exception {
		BackendServer.start();
		UserSession.getInstance().setUserId(10001L);
		UserSession.getInstance().setLoginPass(true);
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, true);
		ActMerchantCenter center = Robolectric.buildActivity(ActMerchantCenter.class).setup().get();
		WebView web = center.findViewById(R.id.webView);
		SolviniaJSCallBacks bridge = (SolviniaJSCallBacks) shadowOf(web).getJavascriptInterface("SolviniaJSCallBacks");
		// callHouse runs through Idle off the main thread; the helper's result must be null, and
		// the dialog must then be a showing CallPhoneDialog.
		assertNull(Idle.afterCallOnItsOwnThread(() -> bridge.callHouse("021-55550123")));
		assertTrue(ShadowDialog.getLatestDialog() instanceof CallPhoneDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
