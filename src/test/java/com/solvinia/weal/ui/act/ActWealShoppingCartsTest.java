/*
 * Fills the cart through CartService before ActWealShoppingCarts opens, then works the list by
 * goods uuid through row(). Looking rows up by uuid lets positions shift as the adapter mixes
 * section rows with goods rows. The first test raises g-3001 from 1 to 2 and submits, expecting
 * two settle groups. It then uses the second group's settle action in ActWealSettleProducts to get
 * the park's SettleTmpBean. The second test types 0 into the count dialog and checks the line
 * stays at 1. BackendServer is stopped after each test.
 */
package com.solvinia.weal.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.dornelio.standin.Replies;
import com.solvinia.Idle;
import com.solvinia.weal.MallSession;
import com.solvinia.weal.api.CartService;
import com.solvinia.weal.bean.SettleTmpBean;
import com.solvinia.weal.bean.WealCart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** A signed-in user raises a count in the cart (typing 0 changes nothing) and settles goods of a city and of a park, one group at a time. */
@RunWith(RobolectricTestRunner.class)
public class ActWealShoppingCartsTest {

	@After
	public void leaveTheSeed() {
		BackendServer.stop();
	}

	@Test
	public void aRaisedCountStaysAndTwoAreasSettleApart() throws Exception {
		MallSession.start(10001L);
		Replies.of(h -> CartService.addVisitorCart(1, "g-3001", 310100L, 1, h)); // as the list adds: a line of the city
		Replies.of(h -> CartService.addVisitorCart(2, "g-3003", 1L, 2, h)); // and one of the park

		ActWealShoppingCarts carts = Robolectric.buildActivity(ActWealShoppingCarts.class).setup().get();
		ListView list = (ListView) carts.findViewById(R.id.listview);
		// The adapter count includes header and footer views, so they are added to the 3 items
		// expected.
		assertTrue(Idle.until(() -> list.getAdapter().getCount() == 3 + list.getHeaderViewsCount() + list.getFooterViewsCount()));
		// Rows are found by uuid, not by fixed position. After the count changes the list may
		// rebuild, so the wait looks the row up again.
		int tea = row(list, "g-3001");
		list.getAdapter().getView(tea, null, list).findViewById(R.id.add).performClick();
		// Both conditions are checked again on each try: the row must be found and its count must
		// read 2, up from 1.
		assertTrue(Idle.until(() -> row(list, "g-3001") >= 0 && cart(list, row(list, "g-3001")).getCart().getCartNum() == 2));
		// Still 3 items, so the raise changed the line in place rather than adding one.
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		carts.findViewById(R.id.submit).performClick();
		Intent settle = shadowOf(carts).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		ArrayList<SettleTmpBean> groups = (ArrayList<SettleTmpBean>) settle.getSerializableExtra("settleTmpBeanList");
		// Two groups, one for each area of the lines added: 310100 and 1.
		assertEquals(2, groups.size());
		ActWealSettleProducts pick = Robolectric.buildActivity(ActWealSettleProducts.class, settle).setup().get();
		ListView choices = (ListView) pick.findViewById(R.id.listview);
		// Header views come first in ListView positions, so the first group sits at the header
		// count and the second one just after it.
		int second = choices.getHeaderViewsCount() + 1;
		TextView count = (TextView) choices.getAdapter().getView(second, null, choices).findViewById(R.id.tv_product_cout);
		// The second group is the park line added with quantity 2, so its count label shows 2.
		assertEquals("共2件", count.getText().toString());
		choices.getAdapter().getView(second, null, choices).findViewById(R.id.tv_prod_settle).performClick();
		SettleTmpBean park = (SettleTmpBean) shadowOf(pick).getNextStartedActivity().getSerializableExtra("settleTmpBean");
		// areaType 2 and goods 3003 mark the park group; the city line with goods 3001 belongs to
		// the other group.
		assertEquals(2, park.areaType);
		assertEquals(3003L, park.updateCartses.get(0).getGoodsId());
	}

	@Test
	public void aCountTypedAsZeroKeepsTheLine() throws Exception {
		MallSession.start(10001L);
		Replies.of(h -> CartService.addVisitorCart(1, "g-3001", 310100L, 1, h));

		ActWealShoppingCarts carts = Robolectric.buildActivity(ActWealShoppingCarts.class).setup().get();
		ListView list = (ListView) carts.findViewById(R.id.listview);
		assertTrue(Idle.until(() -> row(list, "g-3001") >= 0));
		list.getAdapter().getView(row(list, "g-3001"), null, list).findViewById(R.id.product_count).performClick();
		Dialog count = ShadowDialog.getLatestDialog();
		((EditText) count.findViewById(R.id.cart_count_edit)).setText("0");
		count.findViewById(R.id.cart_count_ok).performClick();
		// Idle.until reports false because the row never disappears within the 3000 limit, so a
		// typed 0 does not remove the line.
		assertFalse(Idle.until(() -> row(list, "g-3001") < 0, 3000)); // minus stops at 1, and so does typing
		assertEquals(1, cart(list, row(list, "g-3001")).getCart().getCartNum());
	}

	/**
	 * Returns the adapter position of the goods line with that uuid, or -1. Only WealCart items
	 * with section type 0 are matched, so other rows are passed over.
	 */
	private static int row(ListView list, String goods) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof WealCart && ((WealCart) item).getSectionType() == 0
					&& goods.equals(((WealCart) item).getCart().getGoodsUuId())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Callers pass a position found by row(); the cast assumes a WealCart sits there.
	 */
	private static WealCart cart(ListView list, int row) {
		return (WealCart) list.getAdapter().getItem(row);
	}
}
