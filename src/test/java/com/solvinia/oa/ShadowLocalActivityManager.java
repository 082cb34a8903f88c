package com.solvinia.oa;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The office tab containers are ActivityGroups. Robolectric at SDK 35 can't launch a group's child
 * screen (its ActivityThread has no system context to launch it with), so for tests each child is
 * started as its own activity, resumed, with the group as its parent, and its window is handed to
 * the group as LocalActivityManager hands it.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	@RealObject
	private LocalActivityManager real;
	private Activity current;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		current = Robolectric.buildActivity(screen, new Intent(intent)).create().start().postCreate(null).resume().get();
		ReflectionHelpers.setField(Activity.class, current, "mParent", ReflectionHelpers.getField(real, "mParent"));
		return current.getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}
}
