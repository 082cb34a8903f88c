/*
 * Applies for a park service and finds the application in my applications. User 10001 signs in
 * with an account, and park 1 is set. The services grid must hold five services; clicking the view
 * of the second starts the apply screen, and submitting a text there finishes it. The my-apply
 * entry then opens the list, whose first wrapped item must carry the service's name and the text
 * just sent.
 */
package com.solvinia.boji.park.service.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dornelio.R;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import solvinia.protobuf.circle.PhpServices;

/** A park service picked from the services screen is applied for, and the application heads my applications. */
@RunWith(RobolectricTestRunner.class)
public class ActSolviniaParkServiceTest {

	@Test
	public void appliesForAServiceAndListsTheApplication() throws Exception {
		SignedIn.as(10001L);
		UserSession session = UserSession.getInstance();
		session.setAccount("13800000001", "secret123");
		session.setCurrentPark(1L, "North Gate Science Park", 1, true);
		Activity services = Robolectric.buildActivity(ActSolviniaParkService.class).setup().get();
		GridView grid = services.findViewById(R.id.park_services_container);
		// Idle.until's result is ignored here and at the other waits in this test, so a timeout
		// shows only as a later failure.
		Idle.until(() -> grid.getAdapter().getCount() == 5);
		grid.getAdapter().getView(1, null, grid).performClick();
		Intent picked = shadowOf(services).getNextStartedActivity();

		Activity apply = Robolectric.buildActivity(ActSolviniaParkApplyService.class, picked).setup().get();
		((EditText) apply.findViewById(R.id.content)).setText("The lift in block B is slow");
		apply.findViewById(R.id.submit).performClick();
		// Submitting sends the application to the server, and the screen finishes once the reply
		// comes.
		Idle.until(apply::isFinishing);

		services.findViewById(R.id.my_apply).performClick();
		Activity mine = Robolectric.buildActivity(ActSolviniaMyServiceApplyList.class, shadowOf(services).getNextStartedActivity()).setup().get();
		ListView list = mine.findViewById(R.id.my_apply_list);
		Idle.until(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
		// The list's adapter wraps headers around the data, so item 0 of the wrapped adapter is
		// the first application and not a header.
		PhpServices.Services.Lists newest = (PhpServices.Services.Lists) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0);
		assertEquals("建议投诉", newest.getServiceName());
		assertEquals("The lift in block B is slow", newest.getContent());
	}
}
