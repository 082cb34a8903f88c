/*
 * Opens the start page, which must not finish at once, then advances the main looper by 600 ms and
 * reads the activity it started. With an empty session the route leads to the guide. The guide's
 * pager has three pages, and its skip control opens the city choice. A second guide opened
 * afterwards must go straight to the city choice. When the session is signed in and its stored
 * version code equals the app's, the route leads to the main screen.
 */
package com.solvinia.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.dornelio.R;
import com.solvinia.ActSolviniaMain;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.boji.park.location.ActSelectCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The launcher routes by the stored session after 600 ms; a first run goes through the guide. */
@RunWith(RobolectricTestRunner.class)
public class ActSolviniaStartPageTest {

	/**
	 * Shared by both tests: builds the start page, checks it stays open during the delay, runs the
	 * delay, then takes the started intent.
	 */
	private Intent routeAfterStart() {
		ActSolviniaStartPage page = Robolectric.buildActivity(ActSolviniaStartPage.class).setup().get();
		assertFalse(page.isFinishing());
		// 600 ms is the start page's routing delay; idling for less would leave no started
		// activity, and the next line would return null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void aFirstRunShowsTheGuideThenTheCityChoice() {
		assertEquals(ActSolviniaIndex.class.getName(), routeAfterStart().getComponent().getClassName());
		ActSolviniaIndex guide = Robolectric.buildActivity(ActSolviniaIndex.class).setup().get();
		assertEquals(3, ((ViewPager) guide.findViewById(R.id.id_viewpager)).getAdapter().getCount());
		guide.findViewById(R.id.jump).performClick();
		assertEquals(ActSelectCity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// the guide shows once: a later start goes straight on to the city choice
		ActSolviniaIndex again = Robolectric.buildActivity(ActSolviniaIndex.class).setup().get();
		// No click is needed: because the first guide was skipped, the second guide starts the
		// city choice during its own setup.
		assertEquals(ActSelectCity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSignedInUserOfThisVersionGoesToTheMainScreen() {
		UserSession.getInstance().setLoginPass(true);
		// Both the login flag and a version code equal to the running app's are set, since
		// together they make up the case this test covers.
		UserSession.getInstance().setVersionCode(AppContext.getVersionCode(RuntimeEnvironment.getApplication()));
		assertEquals(ActSolviniaMain.class.getName(), routeAfterStart().getComponent().getClassName());
	}
}
