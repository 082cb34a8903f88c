package com.solvinia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * What a user sees of a screen laid out on the test's phone (360 x 740 dp, native graphics): the controls that
 * are 0 px, off the screen or covered, a tap by touch at a view's middle, and, with -Dscreens.dir=DIR, a picture
 * and a list of each view's place in DIR.
 */
public final class Screen {

	private Screen() {
	}

	/** The views a user works or reads (clickable, or with text) that have no room, lie off the screen or under another. */
	public static List<String> faults(View root) {
		List<String> faults = new ArrayList<>();
		collect(root, root, false, faults);
		return faults;
	}

	private static void collect(View root, View view, boolean scrolled, List<String> faults) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
		View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
		boolean label = text && view.getId() == View.NO_ID && parent != null && parent.getWidth() > 0 && parent.getHeight() > 0;
		if ((view.isClickable() || text) && view.getId() != View.NO_ID || label) {
			int[] at = new int[2];
			view.getLocationInWindow(at);
			String name = name(view);
			if (view.getWidth() == 0 || view.getHeight() == 0) {
				faults.add(name + " is " + view.getWidth() + " x " + view.getHeight() + " px");
			} else if (!scrolled && !new Rect(0, 0, root.getWidth(), root.getHeight()).contains(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2)) {
				faults.add(name + " is off the screen at " + at[0] + "," + at[1]);
			} else if (!scrolled && view.isClickable() && !reaches(root, view, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f)) {
				faults.add(name + " is under " + name(hit(root, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f)));
			}
		}
		if (view instanceof ViewGroup) {
			boolean scrolls = scrolled || view instanceof ScrollView || view instanceof HorizontalScrollView
					|| view instanceof AbsListView || view instanceof WebView || view.getClass().getName().endsWith("ViewPager")
					|| view.getClass().getName().endsWith("RecyclerView");
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(root, ((ViewGroup) view).getChildAt(i), scrolls, faults);
			}
		}
	}

	private static boolean reaches(View root, View view, float x, float y) {
		for (View v = hit(root, x, y); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v == view) {
				return true;
			}
		}
		return false;
	}

	/** The view a touch at x, y of the window goes to: the topmost clickable one under it. */
	static View hit(View view, float x, float y) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
			return null;
		}
		if (view instanceof ViewGroup) {
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				View hit = hit(((ViewGroup) view).getChildAt(i), x, y);
				if (hit != null) {
					return hit;
				}
			}
		}
		return view.isClickable() || view.isLongClickable() ? view : null;
	}

	/** A finger down and up at the view's middle, sent to its window as a touch screen does. */
	public static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle(); // a view posts its click
	}

	public static String name(View view) {
		if (view == null) {
			return "nothing";
		}
		String id = "";
		try {
			id = view.getId() > 0 ? "#" + view.getResources().getResourceEntryName(view.getId()) : "";
		} catch (RuntimeException unnamed) {
			// an id made at run time has no name
		}
		return view.getClass().getSimpleName() + id;
	}

	/** With -Dscreens.dir: the picture and the views' places of the window, as NAME.png and NAME.txt. */
	public static void record(View root, String name) throws Exception {
		String dir = System.getProperty("screens.dir");
		if (dir == null) {
			return;
		}
		new java.io.File(dir).mkdirs();
		Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream(dir + "/" + name + ".png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder places = new StringBuilder();
		places(root, "", places);
		places.append("faults:\n");
		for (String fault : faults(root)) {
			places.append("  ").append(fault).append('\n');
		}
		java.nio.file.Files.write(java.nio.file.Paths.get(dir, name + ".txt"), places.toString().getBytes("UTF-8"));
	}

	private static void places(View view, String indent, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		out.append(indent).append(name(view)).append(' ').append(at[0]).append(',').append(at[1]).append(' ')
				.append(view.getWidth()).append('x').append(view.getHeight());
		if (view instanceof TextView) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		out.append(view.isClickable() ? " clickable\n" : "\n");
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				places(((ViewGroup) view).getChildAt(i), indent + "  ", out);
			}
		}
	}
}
