/*
 * Hosts a ServiceHomeFragment in a CommonActivity, waits for two hot services, and checks that the
 * selected-store row holds one store and its name. Loading more must append the first page of all
 * services, giving five rows. Each of five links must start its market screen in turn, and the
 * store must start its shop with id 61. The single banner must open the advertisement screen with
 * its title and the page for id 82.
 */
package com.solvinia.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.solvinia.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The market home (hosted as a market screen) shows banners, selected stores and hot services and opens the market's screens; a banner opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ServiceHomeFragmentTest {

	@Test
	public void homeShowsTheMarketAndOpensItsScreens() throws Exception {
		BackendServer.start();
		CommonActivity host = Robolectric.buildActivity(CommonActivity.class).setup().get();
		ServiceHomeFragment home = new ServiceHomeFragment();
		host.getSupportFragmentManager().beginTransaction().add(R.id.id_framework, home).commit();
		// Runs the commit now, so the fragment's views exist before the findViewById calls below.
		host.getSupportFragmentManager().executePendingTransactions();
		ListView hot = (ListView) host.findViewById(R.id.hot_service_listview);
		// Same data-row count as rows in ProductShopFragmentTest, written out inline.
		assertTrue(Idle.until(() -> hot.getAdapter().getCount() - hot.getHeaderViewsCount() - hot.getFooterViewsCount() == 2));
		// The store row is the container's first child; inside each store view, the second child
		// is the name text.
		ViewGroup stores = (ViewGroup) ((ViewGroup) host.findViewById(R.id.good_shop_relativelayout)).getChildAt(0);
		assertEquals(1, stores.getChildCount());
		assertEquals("Clearbook Accounting", ((TextView) ((ViewGroup) stores.getChildAt(0)).getChildAt(1)).getText().toString());

		home.onLoadMore(); // pull-up: the first page of all services follows the hot ones
		// Called directly instead of by a pull gesture; three services are appended, taking the
		// count from two to five.
		assertTrue(Idle.until(() -> hot.getAdapter().getCount() - hot.getHeaderViewsCount() - hot.getFooterViewsCount() == 5));

		int[] links = {R.id.listview_header_editText_searching, R.id.btn_person_center, R.id.service_information_textview,
				R.id.service_product_textview, R.id.service_shop_textview};
		Class<?>[] screens = {ActSolviniaMarketSearch.class, ActSolviniaMarketMyCenter.class, ActSolviniaMarketInfo.class,
				ActSolviniaMarketProduct.class, ActSolviniaMarketShop.class};
		// links and screens are parallel arrays: clicking links[i] must start screens[i], and each
		// intent is taken off the queue so the next check sees only its own.
		for (int i = 0; i < links.length; i++) {
			host.findViewById(links[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		}
		stores.getChildAt(0).performClick();
		assertEquals("61", shadowOf(host).getNextStartedActivity().getStringExtra("_shop_id"));

		// The pager sits two levels down inside the banner container.
		ViewPager banners = (ViewPager) ((ViewGroup) ((ViewGroup) host.findViewById(R.id.advertizement_relativelayout)).getChildAt(0)).getChildAt(0);
		assertEquals(1, banners.getAdapter().getCount());
		// Clicking the pager's first child opens that banner's advertisement page, built below
		// from the started intent.
		banners.getChildAt(0).performClick();
		Intent open = shadowOf(host).getNextStartedActivity();
		ActSolviniaMarketAdvertizement page = Robolectric.buildActivity(ActSolviniaMarketAdvertizement.class, open).setup().get();
		assertEquals("Startup services week", ((TextView) page.findViewById(R.id.id_title)).getText().toString());
		assertTrue(shadowOf((WebView) page.findViewById(R.id.wv_market_product_detail)).getLastLoadedUrl()
				.endsWith("/market/index.php/mobile_detail/bobao/?id=82"));
	}
}
