/*
 * Opens the main activity on its home tab for a signed-in user whose current park is set, and
 * waits until the park's ad pager, news ticker, service rows and new-post dot have all been
 * filled. It then checks what each view shows and that tapping the ad, a service, the ticker and
 * the apply button each starts the expected screen with the expected extras. Each started intent
 * is read with getNextStartedActivity, which hands intents out in the order they were started, so
 * each read must come right after its own click.
 */
package com.solvinia.boji.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.Idle;
import com.solvinia.ActSolviniaMain;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;
import com.solvinia.boji.park.merchants.ActMerchantOrder;
import com.solvinia.boji.park.service.ui.ActSolviniaParkApplyService;
import com.solvinia.eventnews.act.ActEventDetail;
import com.solvinia.eventnews.act.ActNewsDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import solvinia.protobuf.circle.PhpServices;

/** The home tab shows the park's ads, news ticker and services, and its taps open their screens. */
@RunWith(RobolectricTestRunner.class)
public class ParkFragmentTest {

	@Test
	public void homeTabShowsTheParkAndOpensItsScreens() throws Exception {
		SignedIn.as(10001L);
		UserSession session = UserSession.getInstance();
		// The current park is set before the activity is built, so the home tab loads this park;
		// its id 1 is what the order screen must later carry as _park_id.
		session.setCurrentPark(1L, "North Gate Science Park", 0, true);
		ActSolviniaMain main = Robolectric.buildActivity(ActSolviniaMain.class,
				new Intent().putExtra("tab_index", ActSolviniaMain.TAB_MAIN)).setup().get();
		ViewGroup services = (ViewGroup) main.findViewById(R.id.service_container);
		TextView news = (TextView) main.findViewById(R.id.news);
		ViewPager ads = (ViewPager) main.findViewById(R.id.viewpager);
		View newPosts = main.findViewById(R.id.notify_point);
		// All four conditions are waited on together because the views are filled by separate
		// replies, and asserting on one too early could read an empty view.
		Idle.until(() -> services.getChildCount() > 0 && news.length() > 0 && ads.getAdapter() != null && newPosts.getVisibility() == View.VISIBLE);
		assertEquals("North Gate Science Park", ((TextView) main.findViewById(R.id.park)).getText().toString());
		assertEquals(1, ads.getAdapter().getCount());
		assertEquals(3, services.getChildCount()); // five services, two to a row
		assertEquals(View.VISIBLE, newPosts.getVisibility()); // the park has waves this user has not seen
		// The ticker may show either item first, so the test records which one it shows and uses
		// that below to pick the expected detail screen and id.
		boolean event = news.getText().toString().equals("[活动]Startup pitch evening");
		assertTrue(event || news.getText().toString().equals("[资讯]New shuttle bus line"));

		main.findViewById(R.id.image).performClick(); // the ad's page
		assertEquals("https://bidding.park.example/desk-lamp", shadowOf(main).getNextStartedActivity().getStringExtra("_common_webview_url"));
		// With two services to a row, row index 2 holds only the fifth service, in its left cell;
		// the service item travels as protobuf bytes and is parsed back to read its name.
		services.getChildAt(2).findViewById(R.id.left_container).performClick();
		Intent apply = shadowOf(main).getNextStartedActivity();
		assertEquals(ActSolviniaParkApplyService.class.getName(), apply.getComponent().getClassName());
		assertEquals("其他需求", PhpServices.Services.Item.parseFrom(apply.getByteArrayExtra("service_item")).getServiceName());
		news.performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals((event ? ActEventDetail.class : ActNewsDetail.class).getName(), detail.getComponent().getClassName());
		// The default of 0 makes a missing extra fail: the event item must carry 801 and the news
		// item 802.
		assertEquals(event ? 801L : 802L, detail.getLongExtra("_event_news_id", 0));
		main.findViewById(R.id.apply).performClick();
		Intent order = shadowOf(main).getNextStartedActivity();
		assertEquals(ActMerchantOrder.class.getName(), order.getComponent().getClassName());
		assertEquals(1L, order.getLongExtra("_park_id", 0));
	}
}
