/*
 * Opens the my-bidding screen over seeded bidding_orders rows and drives its order list, found by
 * adapter class because the screen holds several lists inside fragments. One test pays the unpaid
 * order through PayTask with a preset result, then signs for the shipped one through the confirm
 * dialog. It checks order states both in the rows and in the store maps. The other test seeds
 * twelve orders and checks that onLoadMore brings in the second page.
 */
package com.solvinia.bidding.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dornelio.R;
import com.dornelio.standin.Store;
import com.solvinia.bidding.ui.adapter.BiddingMyListAdapter;
import com.solvinia.bidding.ui.adapter.BiddingOrderAdapter;
import com.solvinia.boji.park.ParkHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** My bidding, opened as the me tab opens it, lists my biddings; an unpaid order is paid by Alipay, and one on its way is signed for. */
@RunWith(RobolectricTestRunner.class)
public class ActhuhooMyBiddingListTest {

	@Test
	public void recordsListMyBiddingsAndAShippedOrderIsSignedFor() throws Exception {
		Store store = Screens.signIn();
		// The shipped order (pay_status 2, status 2) and the unpaid one (pay_status 1) are kept,
		// so their store rows can be read after the actions.
		Map<String, Object> order = store.insert("bidding_orders", new HashMap<>(Map.of("passport_id", 10001, "order_number", "QD-1006",
				"product_name", "Lamp", "win_offer_price", 3.5, "fee", 10, "pay_status", 2, "status", 2, "pay_type", 1)));
		Map<String, Object> unpaid = store.insert("bidding_orders", new HashMap<>(Map.of("passport_id", 10001, "order_number", "QD-1007",
				"product_name", "Mug", "win_offer_price", 1.5, "fee", 5, "pay_status", 1, "status", 0, "pay_type", 1)));
		Activity mine = Robolectric.buildActivity(ActhuhooMyBiddingList.class, new Intent(RuntimeEnvironment.getApplication(),
				ActhuhooMyBiddingList.class).putExtra("_bidding_service_phone", ParkHomeFragment.biddingServicePhone)).setup().get();
		View root = mine.getWindow().getDecorView();
		Screens.waitFor(() -> Screens.rows(Screens.list(root, BiddingMyListAdapter.class)) > 0);
		ListView orders = Screens.list(root, BiddingOrderAdapter.class);
		// More than one row means both orders are listed; the first row is the unpaid one, as its
		// action button offers payment.
		Screens.waitFor(() -> Screens.rows(orders) > 1);
		TextView pay = orders.getAdapter().getView(orders.getHeaderViewsCount(), null, orders).findViewById(R.id.order_action);
		assertEquals("立即付款", pay.getText().toString());
		// The PayTask status is set before the click, so the payment comes back with it and the
		// success toast follows.
		PayTask.setResultStatus("9000");
		pay.performClick();
		Screens.waitForToast("支付成功");
		PayTask.setResultStatus("6001");
		// store.pay must return true for QD-1007; afterwards the unpaid map has pay_status 2 and
		// the first row shows the new state.
		assertTrue(store.pay("QD-1007"));
		assertEquals(2, ((Number) unpaid.get("pay_status")).intValue());
		assertEquals("待发货", state(orders, 0));

		TextView action = orders.getAdapter().getView(orders.getHeaderViewsCount() + 1, null, orders).findViewById(R.id.order_action);
		assertEquals("收货", action.getText().toString());
		// Signing for the order goes through the confirm dialog; after it, the shipped order's
		// status becomes 3 and its row text changes.
		action.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.id_confirm).performClick();
		Screens.waitFor(() -> ((Number) order.get("status")).intValue() == 3);
		Screens.waitFor(() -> "已完成".equals(state(orders, 1)));
	}

	@Test
	public void ordersLoadTheirSecondPage() throws Exception {
		Store store = Screens.signIn(10095L);
		for (int i = 0; i < 12; i++) {
			// Twelve orders with a first page of 10 leave two for the second page.
			store.insert("bidding_orders", new HashMap<>(Map.of("passport_id", 10095, "order_number", "QD-P" + i,
					"product_name", "Cup", "win_offer_price", 1, "fee", 1, "pay_status", 2, "status", 3, "pay_type", 1)));
		}
		FragmentActivity mine = Robolectric.buildActivity(ActhuhooMyBiddingList.class).setup().get();
		ListView orders = Screens.list(mine.getWindow().getDecorView(), BiddingOrderAdapter.class);
		Screens.waitFor(() -> Screens.rows(orders) == 10);
		((BiddingOrderListFragment) mine.getSupportFragmentManager().findFragmentById(R.id.id_framework).getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":1")).onLoadMore();
		Screens.waitFor(() -> Screens.rows(orders) > 10);
		assertEquals(12, Screens.rows(orders));
	}

	private static String state(ListView orders, int row) {
		return ((TextView) orders.getAdapter().getView(orders.getHeaderViewsCount() + row, null, orders).findViewById(R.id.order_state)).getText().toString();
	}
}
