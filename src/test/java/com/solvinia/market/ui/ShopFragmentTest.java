/*
 * Drives the market shop screens in Robolectric: the shop list loads from the backend, and a
 * category picked in a popup grid narrows it. The remaining shop is then opened, followed by its
 * description screen. Robolectric only records the intents a screen starts, so each next screen is
 * built by hand from getNextStartedActivity.
 */
package com.solvinia.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.solvinia.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shops list narrows to a picked category; a shop opens with its services and its description. */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

	@Test
	public void listsShopsByCategoryAndOpensOne() throws Exception {
		BackendServer.start();
		Activity shops = Robolectric.buildActivity(ActSolviniaMarketShop.class).setup().get();
		ListView list = (ListView) shops.findViewById(R.id.lv_market_shop);
		// Two rows, as ProductShopFragmentTest.rows counts them, must be listed before the filter
		// is opened, so the narrowing below is measured against a loaded list.
		assertTrue(Idle.until(() -> ProductShopFragmentTest.rows(list) == 2));
		shops.findViewById(R.id.id_option).performClick();
		// The category grid lives in the popup the option button opens, so it is found through the
		// application's latest popup window, not through the activity's views.
		GridView types = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_service_type);
		// Grid position 2, the third category, must narrow the list from two shops to one.
		types.performItemClick(null, 2, 0); // Law firms
		assertTrue(Idle.until(() -> ProductShopFragmentTest.rows(list) == 1));
		// The first shop sits just below the header views, so its position equals
		// getHeaderViewsCount(); the click starts the detail screen.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);

		Activity shop = Robolectric.buildActivity(ActSolviniaMarketShopDetail.class, shadowOf(shops).getNextStartedActivity()).setup().get();
		ListView services = (ListView) shop.findViewById(R.id.lv_shop_products);
		assertTrue(Idle.until(() -> ProductShopFragmentTest.rows(services) == 2));
		assertEquals("Fairway Law", ((TextView) shop.findViewById(R.id.id_title)).getText().toString());
		// The last header view is fetched through the adapter at header count minus one; with a
		// single header that is position 0.
		View header = services.getAdapter().getView(services.getHeaderViewsCount() - 1, null, services);
		assertEquals("Law firms", ((TextView) header.findViewById(R.id.tv_desc)).getText().toString());
		services.performItemClick(null, services.getHeaderViewsCount(), 0);
		// Clicking the first service row starts a product screen whose intent carries the goods id
		// as a string extra.
		assertEquals("72", shadowOf(shop).getNextStartedActivity().getStringExtra("_product_goods_id"));
		// Clicking the header starts the description screen, which is built next from that intent.
		header.performClick();
		Activity desc = Robolectric.buildActivity(ActSolviniaShopDesc.class, shadowOf(shop).getNextStartedActivity()).setup().get();
		assertEquals("021-5550202", ((TextView) desc.findViewById(R.id.tv_phone)).getText().toString());
	}
}
