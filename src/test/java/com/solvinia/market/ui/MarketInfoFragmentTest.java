/*
 * Signs in, opens the market news list, waits for two rows, then clicks the second row and builds
 * the event detail from the intent it started. The detail must show its title, load the event page
 * for id 82 with JavaScript on, and offer sign-up. The first sign-up through the form must give
 * the success toast and close the form. The second must give the already-signed-up toast and leave
 * the form open. Calling finish on the page's bridge must close the event screen.
 */
package com.solvinia.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.solvinia.Idle;
import com.solvinia.market.util.MarketJSCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The news list opens an event, the signed-in user signs up for it once; the page's back call closes it. */
@RunWith(RobolectricTestRunner.class)
public class MarketInfoFragmentTest {

	@Test
	public void signsUpForAnEventFromTheNews() throws Exception {
		BackendServer.start();
		// Reuses the session setup from ProductDetailFragmentTest, so both tests sign in as the
		// same user.
		ProductDetailFragmentTest.signIn();
		Activity news = Robolectric.buildActivity(ActSolviniaMarketInfo.class).setup().get();
		ListView all = (ListView) news.findViewById(R.id.id_listview);
		assertTrue(Idle.until(() -> ProductShopFragmentTest.rows(all) == 2));
		// Positions include header views, so the header count plus one selects the second data
		// row.
		all.performItemClick(null, all.getHeaderViewsCount() + 1, 0);
		Intent open = shadowOf(news).getNextStartedActivity();

		Activity event = Robolectric.buildActivity(ActSolviniaMarketInfoDetail.class, open).setup().get();
		assertEquals("活动详情", ((TextView) event.findViewById(R.id.id_title)).getText().toString());
		WebView page = (WebView) event.findViewById(R.id.wv_market_info_detail);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/mobile_detail/bobao/?id=82&category=4"));
		assertTrue(page.getSettings().getJavaScriptEnabled()); // the page's calls reach the bridge
		TextView signUp = (TextView) event.findViewById(R.id.tv_subscribe);
		assertEquals("我要报名", signUp.getText().toString());
		// The same steps run twice. The backend answers the first submission with success and the
		// second with the already-signed-up message, and only the first closes the form.
		for (String answer : new String[] {"signed up", "already signed up"}) {
			signUp.performClick();
			// Each round builds a new registration form from the intent the sign-up click just
			// started.
			Activity form = Robolectric.buildActivity(ActSolviniaMarketActivityRegister.class, shadowOf(event).getNextStartedActivity()).setup().get();
			form.findViewById(R.id.btn_submit).performClick();
			assertTrue(Idle.until(() -> answer.equals(ShadowToast.getTextOfLatestToast())));
			assertEquals(answer.equals("signed up"), form.isFinishing());
		}
		((MarketJSCallBack) shadowOf(page).getJavascriptInterface("MarketJSCallBack")).finish();
		// The bridge is called directly, as the page's script would call it, and the screen
		// finishes asynchronously, so the test waits.
		assertTrue(Idle.until(event::isFinishing));
	}
}
