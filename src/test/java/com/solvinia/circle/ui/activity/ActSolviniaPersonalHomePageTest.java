package com.solvinia.circle.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.solvinia.Idle;
import com.solvinia.android.account.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CI6, CI7: a user's timeline lists only that user's waves, a park's (system sender's) only the park's. */
@RunWith(RobolectricTestRunner.class)
public class ActSolviniaPersonalHomePageTest {

	@Test
	public void userAndParkTimelinesListTheirOwnWaves() throws Exception {
		BackendServer.start();
		UserSession.getInstance().setUserId(10001L);
		UserSession.getInstance().setAccessToken("token-10001");
		UserSession.getInstance().setLoginPass(true);
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, false);

		ListView user = open(new Intent().putExtra("author_id", 10002L).putExtra("type", ActSolviniaPersonalHomePage.TYPE_NORMAL));
		assertTrue(Idle.until(() -> ActSolviniaCircleTimelineTest.texts(user).contains("Lunch run at noon")));
		assertFalse(ActSolviniaCircleTimelineTest.texts(user).contains("canteen"));

		ListView park = open(new Intent().putExtra("author_id", 1L).putExtra("system_name", "North Gate Science Park")
				.putExtra("system_avatar", "").putExtra("type", ActSolviniaPersonalHomePage.TYPE_SYSTEM));
		assertTrue(Idle.until(() -> ActSolviniaCircleTimelineTest.texts(park).contains("canteen opens")));
		assertFalse(ActSolviniaCircleTimelineTest.texts(park).contains("Lunch run"));
	}

	private static ListView open(Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), ActSolviniaPersonalHomePage.class);
		return (ListView) Robolectric.buildActivity(ActSolviniaPersonalHomePage.class, intent).setup().get().findViewById(R.id.lv_circle_home);
	}
}
