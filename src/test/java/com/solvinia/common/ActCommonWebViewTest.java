/*
 * Opens ActCommonWebView through open, first with URL and title extras and then with the URL
 * alone. It checks the loaded URL, that JavaScript is on, the title text, and that the progress
 * bar hides once progress reaches 100.
 */
package com.solvinia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dornelio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app web page loads the page it is given under its title, or the default title, with scripts on. */
@RunWith(RobolectricTestRunner.class)
public class ActCommonWebViewTest {

	@Test
	public void loadsTheGivenPageUnderItsTitle() {
		// The URL is taken from the app's string resources; the shadow web view only records it.
		String page = RuntimeEnvironment.getApplication().getString(R.string.find_psw_url);
		ActCommonWebView activity = open(new Intent().putExtra("_common_webview_url", page).putExtra("_common_webview_title", "Shuttle bus"));
		WebView web = activity.findViewById(R.id.webView);
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals("Shuttle bus", ((TextView) activity.findViewById(R.id.id_title)).getText().toString());
		// Robolectric reports no loading progress by itself, so the test calls the chrome client
		// with 100 directly.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

		activity = open(new Intent().putExtra("_common_webview_url", page));
		// With no title extra, the default title string is shown.
		assertEquals("详情", ((TextView) activity.findViewById(R.id.id_title)).getText().toString());
	}

	/**
	 * The caller's intent holds only extras; the class is set on it before it is built.
	 */
	private static ActCommonWebView open(Intent intent) {
		return Robolectric.buildActivity(ActCommonWebView.class, intent.setClass(RuntimeEnvironment.getApplication(), ActCommonWebView.class))
				.setup().get();
	}
}
