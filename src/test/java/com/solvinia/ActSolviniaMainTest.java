/*
 * Drives the main activity under Robolectric for a signed-in user whose current park and last
 * update check are set before each test. The shown helper treats a tab as visible when its
 * fragment is added and not hidden, so a tab switch appears as one fragment hidden and another
 * shown. One test walks tab switching, the door button for a signed-in user and a guest, the
 * two-press exit and the stored tab. The other tests wait through Idle.until for backend replies
 * that fill the park cache or open an update dialog.
 */
package com.solvinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.boji.park.allparks.CustomParkCache;
import com.solvinia.login.ui.ActSolviniaLogin;
import com.solvinia.opendoor.ui.OpenDoorCaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen's tabs, door button and exit, the user's parks and the daily update check. */
@RunWith(RobolectricTestRunner.class)
public class ActSolviniaMainTest {

	/**
	 * Runs before each test. It signs in user 10001, makes park 1 current and stamps the update
	 * check with the current time, so the daily check counts as just done unless a test moves the
	 * stamp back.
	 */
	@Before
	public void signIn() throws Exception {
		SignedIn.as(10001L);
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, false);
		UserSession.getInstance().setAutoCheckUpdateTime(System.currentTimeMillis());
	}

	/**
	 * A fragment found by tag may exist yet be detached or hidden; only one that is added and not
	 * hidden counts as on screen.
	 */
	private static boolean shown(ActSolviniaMain main, String tag) {
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
		return f != null && f.isAdded() && !f.isHidden();
	}

	@Test
	public void tabsSwitchAndTheLastOneIsKeptAndBackTwiceExits() {
		// The tab_index extra makes the screen open on the mine tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActSolviniaMain.class).putExtra("tab_index", ActSolviniaMain.TAB_MINE);
		ActivityController<ActSolviniaMain> controller = Robolectric.buildActivity(ActSolviniaMain.class, intent).setup();
		ActSolviniaMain main = controller.get();
		assertTrue(shown(main, "mine"));
		main.findViewById(R.id.id_mall).performClick();
		// The tab change involves fragment work posted to the main looper, so the looper is idled
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main, "mall"));
		assertFalse(shown(main, "mine"));
		assertTrue(((RadioButton) main.findViewById(R.id.id_mall)).isChecked());
		// the door button opens the scanner, or the login for a guest
		main.findViewById(R.id.open_door).performClick();
		assertEquals(OpenDoorCaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Clearing the login flag turns the user into a guest for the next click. The flag is set
		// back before the exit checks.
		UserSession.getInstance().setLoginPass(false);
		main.findViewById(R.id.open_door).performClick();
		assertEquals(ActSolviniaLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		UserSession.getInstance().setLoginPass(true);
		// The first back press leaves the activity running and the second finishes it.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		// The stored tab is read only after destroy, and a new main screen built without the extra
		// must then open on that tab.
		controller.destroy();
		assertEquals(ActSolviniaMain.TAB_MALL, RuntimeEnvironment.getApplication()
				.getSharedPreferences("currentTabIndex", Context.MODE_PRIVATE).getInt("currentTabIndex", 0));
		// a new main screen opens on the stored tab
		assertTrue(shown(Robolectric.buildActivity(ActSolviniaMain.class).setup().get(), "mall"));
	}

	@Test
	public void theUsersParksFillTheCacheAndTheHomeTabNamesTheCurrentPark() throws Exception {
		ActSolviniaMain main = Robolectric.buildActivity(ActSolviniaMain.class).setup().get();
		// Waits up to Idle.until's default 20 s for three parks from the backend to land in the
		// cache.
		assertTrue(Idle.until(() -> CustomParkCache.getInstance().getParks() != null && CustomParkCache.getInstance().getParks().size() == 3));
		// The expected text is the name that signIn passed to setCurrentPark.
		assertEquals("North Gate Science Park", ((TextView) main.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.park)).getText().toString());
	}

	@Test
	public void aNewerVersionOffersAnUpdateOnceADay() throws Exception {
		// 86400000 ms is 24 hours, so the last check counts as a day old.
		UserSession.getInstance().setAutoCheckUpdateTime(System.currentTimeMillis() - 86400000L);
		Robolectric.buildActivity(ActSolviniaMain.class).setup();
		assertTrue(Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// the check just ran, so a second main screen today asks no more
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(ActSolviniaMain.class).setup();
		// This wait is cut to one second and must run out with no dialog, in which case until
		// returns false.
		assertFalse(Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 1000));
	}
}
