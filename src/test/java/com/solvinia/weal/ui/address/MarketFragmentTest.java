/*
 * Starts ActSolviniaMain on the mall tab as a guest (session 0) and works the category list and
 * goods list side by side. It waits for goods to load, checks there are two categories, and finds
 * the first row of view type 0 to check its title. It then adds that row's goods to the cart and
 * follows the search field and the cart layout to their screens. The cart screen, built from the
 * started intent, must show lines for the guest's temporary uid.
 */
package com.solvinia.weal.ui.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.solvinia.ActSolviniaMain;
import com.solvinia.Idle;
import com.solvinia.common.util.SharedPreferenceHelper;
import com.solvinia.weal.MallSession;
import com.solvinia.weal.ui.act.ActWealShoppingCarts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A guest browses the park mall's categories, adds goods from the list and finds them in the cart. */
@RunWith(RobolectricTestRunner.class)
public class MarketFragmentTest {

	@After
	public void leaveTheSeed() {
		BackendServer.stop();
	}

	@Test
	public void aGuestAddsGoodsFromTheListToTheCart() throws Exception {
		MallSession.start(0);
		ActSolviniaMain main = Robolectric.buildActivity(ActSolviniaMain.class,
				new Intent().putExtra("tab_index", ActSolviniaMain.TAB_MALL)).setup().get();
		ListView categories = (ListView) main.findViewById(R.id.left_lv);
		ListView goods = (ListView) main.findViewById(R.id.right_lv);
		// Goods load after setup, so rows are read only once the count passes 1.
		assertTrue(Idle.until(() -> goods.getAdapter().getCount() > 1));
		assertEquals(2, categories.getAdapter().getCount());
		Adapter rows = goods.getAdapter();
		int row = 0;
		// Skips rows whose view type is not 0. The loop has no bound, so it relies on such a row
		// existing.
		while (rows.getItemViewType(row) != 0) {
			row++;
		}
		TextView name = (TextView) rows.getView(row, null, goods).findViewById(R.id.tv_prod_title);
		assertEquals("Green tea", name.getText().toString());

		// A freshly bound row view is clicked, so the click reaches the listener getView sets for
		// that row.
		rows.getView(row, null, goods).findViewById(R.id.iv_add_shopcar).performClick();
		TextView badge = (TextView) main.findViewById(R.id.id_unread_count);
		// The badge must read 1 once the add has gone through.
		assertTrue(Idle.until(() -> "1".equals(badge.getText().toString())));
		// The guest add leaves a temporary uid in shared preferences, expected to start with
		// guest.
		String tmpUid = SharedPreferenceHelper.getInstance(main).getString("tmpUid");
		assertTrue(tmpUid.startsWith("guest"));

		main.findViewById(R.id.listview_header_editText_searching).performClick();
		// The search field opens search with goodsDispathing 1, the same extra the search test
		// starts with.
		assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("goodsDispathing", 0));
		main.findViewById(R.id.id_shopping_cart_layout).performClick();
		Intent cart = shadowOf(main).getNextStartedActivity();
		assertEquals(ActWealShoppingCarts.class.getName(), cart.getComponent().getClassName());
		ActWealShoppingCarts carts = Robolectric.buildActivity(ActWealShoppingCarts.class, cart).setup().get();
		ListView lines = (ListView) carts.findViewById(R.id.listview);
		// The cart loads for the guest's temporary uid; a count above 1 is taken as the added
		// goods showing.
		assertTrue(Idle.until(() -> lines.getAdapter().getCount() > 1));
	}
}
