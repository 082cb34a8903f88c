/*
 * Runs the app start as a smoke check and prints what each screen holds. After starting the
 * backend, it builds the launcher activity from the package's launch intent. It then follows up to
 * three further activities, each being the next one the current activity started after a second of
 * main looper time. Each screen's visible view tree is printed with class, resource name and text,
 * indented by depth. It asserts nothing and simply stops when there is no launcher or no further
 * activity.
 */
package com.solvinia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.standin.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as a user does, under Robolectric: the application, then the launcher activity and
 * the screens it opens, printing each screen's views, against the stand-in backend. Run with
 * `mvn -B -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer.start();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		System.out.println("application started: " + RuntimeEnvironment.getApplication().getClass().getName());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		// A package without a launcher activity ends the run here instead of failing.
		if (launch == null) {
			System.out.println("no launcher activity yet");
			return;
		}
		// The class named in the intent is loaded by reflection and checked to be an Activity
		// before Robolectric builds it through setup.
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		dump(activity);
		// At most three hops follow the launcher, so screens that keep starting others cannot make
		// the walk run forever.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Intent next = shadowOf(activity).getNextStartedActivity();
			// An intent without a component cannot be turned into an activity class, so the walk
			// stops there.
			if (next == null || next.getComponent() == null) {
				break;
			}
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			dump(activity);
		}
	}

	private static void dump(Activity activity) {
		System.out.println("== " + activity.getClass().getName());
		dump(activity.getWindow().getDecorView(), "");
	}

	private static void dump(View view, String indent) {
		// Views that are invisible or gone are left out of the print together with all their
		// children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		try {
			// Only positive ids are looked up, which skips View.NO_ID (-1).
			id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		} catch (RuntimeException unnamed) {
			// an id made at run time has no name
		}
		// Buttons and EditTexts are TextViews as well, so their text is printed too.
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				dump(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
