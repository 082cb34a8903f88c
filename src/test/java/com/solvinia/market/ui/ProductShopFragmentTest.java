/*
 * Opens the services list and waits for three services, then picks the first real category from
 * the popup grid. The title must switch to that category and the list must narrow to two; clicking
 * the second of those must start the detail with service 73 and shop 62. The search button must
 * start the product search. Then the product search and the market search are each opened and
 * searched for a keyword. Each must return one result, whose click must start the detail carrying
 * the full list item. rows, shared with the other market tests, counts data rows only.
 */
package com.solvinia.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.solvinia.Idle;
import com.solvinia.market.bean.MarketProductListItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The services list narrows to a picked category and opens a service; its search and the home's find services by keyword. */
@RunWith(RobolectricTestRunner.class)
public class ProductShopFragmentTest {

	@Test
	public void listsServicesByCategoryAndSearchesThem() throws Exception {
		BackendServer.start();
		Activity list = Robolectric.buildActivity(ActSolviniaMarketProduct.class,
				new Intent().putExtra(ProductShopFragment.NEED_SEARCH_KEY, true)).setup().get();
		ListView products = (ListView) list.findViewById(R.id.lv_market_shop);
		assertTrue(Idle.until(() -> rows(products) == 3));
		list.findViewById(R.id.id_option).performClick();
		// The category grid sits in a popup window, not in the activity, so it is reached through
		// the application shadow's latest popup.
		GridView types = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_service_type);
		// Three entries: the all-categories entry comes first, so position 1 is the first real
		// category.
		assertEquals(3, types.getAdapter().getCount()); // 全部, Legal, Accounting
		types.performItemClick(null, 1, 0);
		assertEquals("Legal", ((TextView) list.findViewById(R.id.id_title)).getText().toString());
		assertTrue(Idle.until(() -> rows(products) == 2));
		// The header count plus one selects the second service of the narrowed list.
		products.performItemClick(null, products.getHeaderViewsCount() + 1, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals("73", detail.getStringExtra("_product_goods_id"));
		assertEquals("62", detail.getStringExtra("_product_shop_id"));

		list.findViewById(R.id.id_search).performClick();
		// The intent is taken off the queue here, so the search screens below are built fresh
		// rather than from it.
		assertEquals(ActProductSearch.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// the list's search, and the home's (its search box opens ActSolviniaMarketSearch)
		for (Class<? extends Activity> screen : Arrays.asList(ActProductSearch.class, ActSolviniaMarketSearch.class)) {
			Activity search = Robolectric.buildActivity(screen).setup().get();
			ListView found = (ListView) search.findViewById(R.id.searchListview);
			((EditText) search.findViewById(R.id.id_et_search)).setText("trademark");
			search.findViewById(R.id.id_search).performClick();
			assertTrue(Idle.until(() -> rows(found) == 1));
			found.performItemClick(null, found.getHeaderViewsCount(), 0);
			// The started intent must hold the whole list item as a Serializable; the cast fails
			// on any other type.
			MarketProductListItem item = (MarketProductListItem) shadowOf(search).getNextStartedActivity()
					.getSerializableExtra(ProductDetailFragment.EXTRA_PRODUCT_LIST_ITEM);
			assertEquals("Trademark filing", item.getInfo().getSpname());
		}
	}

	static int rows(ListView list) {
		// Data rows are the adapter count minus headers and footers; for example, 5 entries with
		// one header and one footer give 3.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
