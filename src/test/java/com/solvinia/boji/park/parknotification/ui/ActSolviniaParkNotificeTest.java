/*
 * Lists a park's notices from the backend and opens one. The backend is started and a user id and
 * token are set on the session. The notices list must then hold exactly one entry, and a click on
 * it must start the notice detail screen. That screen gets the notice as protobuf bytes in the
 * notice extra, and the notice's url points at notice id 961.
 */
package com.solvinia.boji.park.parknotification.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.solvinia.Idle;
import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.solvinia.android.account.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import solvinia.protobuf.circle.PhpParks;

/** The park's notices are listed, and a tap opens the notice's page. */
@RunWith(RobolectricTestRunner.class)
public class ActSolviniaParkNotificeTest {

	@Test
	public void listsTheParksNoticesAndOpensOne() throws Exception {
		BackendServer.start();
		UserSession.getInstance().setUserId(10001L);
		UserSession.getInstance().setAccessToken("token-10001");
		ActSolviniaParkNotifice activity = Robolectric.buildActivity(ActSolviniaParkNotifice.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.brief_listview);
		// The wait's result is not asserted; the exact count of one on the next line catches an
		// empty list.
		Idle.until(() -> list.getCount() > 0);
		assertEquals(1, list.getCount());

		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActSolviniaParkNoticeDetail.class.getName(), next.getComponent().getClassName());
		// The extra holds serialized bytes, so they are parsed back into a News message to read
		// the url.
		String url = PhpParks.Parks.News.parseFrom((byte[]) next.getSerializableExtra("notice")).getUrl();
		assertTrue(url, url.contains("/pages/notice?id=961"));
	}
}
