/*
 * Walks a first start end to end on a small phone with native graphics. The helper open builds
 * each screen from the intent the previous screen started, gives it half a second of looper time
 * and runs check. check records the window through Screen.record and asserts that Screen.faults
 * finds nothing, naming the screen in any failure. The city screen starts the nearby parks screen
 * for a result, so the test polls for that request, taps the first park and hands the nearby
 * screen's result back to the city screen before the main screen opens.
 */
package com.solvinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.solvinia.android.account.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;

/**
 * A first start on a 360 x 740 dp phone, walked by touch: the guide, the city and the nearest park, the update
 * offer, each tab of the main screen, and the sign-in that the me tab opens. On each screen every control and text
 * the code uses has room, lies on the screen and is the one a touch at its middle reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

	@Test
	public void eachScreenFromTheStartIsUsableByTouch() throws Exception {
		BackendServer.start();
		System.setProperty("location.fix", "31.205,121.495,Shanghai");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dornelio");
		Activity start = open(launch, "start");
		// One second of looper time lets the start screen start the guide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Activity guide = open(shadowOf(start).getNextStartedActivity(), "guide");
		Screen.tap(guide.findViewById(R.id.jump));
		Activity city = open(shadowOf(guide).getNextStartedActivity(), "city");
		ShadowActivity.IntentForResult located = null;
		// Polls in 100 ms looper steps, for up to 20 s, until the city screen has started an
		// activity for a result. If the deadline passes, located stays null and the walk cannot go
		// on.
		for (long deadline = System.currentTimeMillis() + 20000; located == null && System.currentTimeMillis() < deadline; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			located = shadowOf(city).getNextStartedActivityForResult();
		}
		Activity nearby = open(located.intent, "nearby parks");
		ListView parks = (ListView) nearby.findViewById(R.id.list_view);
		// The list must show two parks from the backend before its layout is checked.
		assertTrue(Idle.until(() -> parks.getChildCount() == 2));
		check(nearby, "nearby parks");
		// Tapping the first row makes that park current in the session, which is checked after a
		// second of looper time.
		Screen.tap(parks.getChildAt(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Riverside Business Park", UserSession.getInstance().getCurrentParkName());
		// The nearby screen's result intent is given to the city screen as the answer to its
		// request, and the city screen then starts the main screen.
		shadowOf(city).receiveResult(located.intent, Activity.RESULT_OK, shadowOf(nearby).getResultIntent());

		Activity main = open(shadowOf(city).getNextStartedActivity(), "home tab");
		// The update offer's dialog is checked like a screen, and its negative button must close
		// it.
		assertTrue(Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		check(update.getWindow().getDecorView(), "update dialog");
		Screen.tap(update.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(update.isShowing());
		String[] tabs = {"mall", "service", "office", "mine"};
		int[] ids = {R.id.id_mall, R.id.id_service, R.id.id_office, R.id.id_mine};
		// tabs and ids are paired by index. Each tap is followed by 1.5 s of looper time, spent in
		// an Idle.until whose condition never holds, so the tab's content can load before the
		// check.
		for (int i = 0; i < tabs.length; i++) {
			Screen.tap(main.findViewById(ids[i]));
			Idle.until(() -> false, 1500);
			check(main, tabs[i] + " tab");
		}
		// Tapping the person info row on the mine tab must start the login screen for a user not
		// yet signed in.
		Screen.tap(main.findViewById(R.id.rl_person_info));
		Activity login = open(shadowOf(main).getNextStartedActivity(), "login");
		((EditText) login.findViewById(R.id.id_et_account)).setText("13800000001");
		((EditText) login.findViewById(R.id.id_et_password)).setText("secret123");
		Screen.tap(login.findViewById(R.id.id_login));
		// Waits until the login screen finishes after the backend accepts the sign-in; the session
		// must then report the user as logged in.
		assertTrue(Idle.until(login::isFinishing));
		assertTrue(UserSession.getInstance().isLoginPass());
	}

	private static Activity open(Intent intent, String screen) throws Exception {
		assertNotNull(screen + " is not opened", intent);
		// The class named in the intent is loaded by reflection and taken through setup before its
		// layout is checked.
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// Half a second of looper time, again spent on a condition that never holds, lets the
		// screen settle before the check.
		Idle.until(() -> false, 500);
		check(activity, screen);
		return activity;
	}

	private static void check(Activity activity, String screen) throws Exception {
		check(activity.getWindow().getDecorView(), screen);
	}

	private static void check(View window, String screen) throws Exception {
		// The picture and the place list are written before the assertion, so they exist even when
		// the check fails.
		Screen.record(window, screen.replace(' ', '_'));
		// The screen name is the failure message and an empty list is expected, so any fault fails
		// the test with the full list shown.
		assertEquals(screen, Collections.emptyList(), Screen.faults(window));
	}
}
