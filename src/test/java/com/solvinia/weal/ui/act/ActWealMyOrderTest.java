/*
 * Drives the order list screen against orders placed beforehand through CartService. placeOrder
 * adds a cart line, reads it back and commits an online-pay order for it. Each test then builds
 * ActWealMyOrder and inspects the OrderListAdapter wrapped behind the list's header adapter. The
 * first test checks the row text and that paying starts ActWealChoosePayModes with a pay number.
 * It also checks that a pause and resume reloads the orders without duplicating them. The second
 * test feeds the screen a detail result for a uuid that is not listed and expects the list
 * unchanged.
 */
package com.solvinia.weal.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.Replies;
import com.solvinia.Idle;
import com.solvinia.weal.MallSession;
import com.solvinia.weal.api.CartService;
import com.solvinia.weal.api.StoreFrameParser;
import com.solvinia.weal.ui.adapter.OrderListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import pb.oshop.api.protobuf.store.StoreBody;

/** The mall order list shows the signed-in user's unpaid order once, also after the screen comes back, and pays it at the cashier. */
@RunWith(RobolectricTestRunner.class)
public class ActWealMyOrderTest {

	@Test
	public void aPlacedOrderIsListedOnceAndPaidFromItsRow() throws Exception {
		MallSession.start(10001L); // on the seed: no order of earlier tests
		placeOrder();

		// setup() runs create, start and resume. The controller is kept so that pause and resume
		// can be driven later on the same activity.
		ActivityController<ActWealMyOrder> screen = Robolectric.buildActivity(ActWealMyOrder.class).setup();
		ListView list = (ListView) screen.get().findViewById(R.id.lv_park_market_my_order);
		// The ListView's adapter is a HeaderViewListAdapter wrapping the order adapter. Unwrapping
		// it makes positions here start at the first order, without the header offset.
		OrderListAdapter orders = (OrderListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Orders arrive after setup, so the test waits for at least one before reading row 0.
		assertTrue(Idle.until(() -> orders.getCount() > 0));
		View row = orders.getView(0, null, list);
		String number = ((TextView) row.findViewById(R.id.tv_order_store_name)).getText().toString();
		// The label is the fixed prefix followed by getOrderSn. The next check rules out an empty
		// sn, which would let this one pass on the prefix alone.
		assertEquals("订单编号:" + orders.getItem(0).getOrderSn(), number);
		assertEquals(false, orders.getItem(0).getOrderSn().isEmpty());
		TextView pay = (TextView) row.findViewById(R.id.btn_order_action);
		assertEquals("立即支付", pay.getText().toString());
		pay.performClick();
		// peekNextStartedActivity looks without consuming the intent, so getNextStartedActivity
		// can take it afterwards.
		assertTrue(Idle.until(() -> shadowOf(screen.get()).peekNextStartedActivity() != null));
		Intent cashier = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(ActWealChoosePayModes.class.getName(), cashier.getComponent().getClassName());
		assertEquals(false, cashier.getStringExtra("payNo").isEmpty());

		// Keeps the data object shown now. A reload after resume is detected by getmData returning
		// a different reference, and the count of 1 afterwards shows the order was replaced, not
		// appended.
		Object shown = orders.getmData();
		screen.pause().resume();
		assertTrue(Idle.until(() -> orders.getmData() != shown));
		assertEquals(1, orders.getCount());
	}

	/** A cancel that the detail screen reports for an order no longer in the list leaves the listed orders as they are. */
	@Test
	public void aResultForAnOrderNotListedKeepsTheList() throws Exception {
		MallSession.start(10001L);
		placeOrder();

		ActWealMyOrder screen = Robolectric.buildActivity(ActWealMyOrder.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_park_market_my_order);
		OrderListAdapter orders = (OrderListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertTrue(Idle.until(() -> orders.getCount() > 0));
		String listed = orders.getItem(0).getUuId();
		// Position 1 in the ListView, which is adapter item 0 when a single header view sits in
		// front.
		list.performItemClick(null, 1, 0);
		// getNextStartedActivity removes the intent it returns. The same intent is handed to
		// receiveResult as the request the result answers.
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActWealOrderDetail.class.getName(), detail.getComponent().getClassName());
		// The uuid is the listed one with a suffix, so it matches no order. Even with is_cancel
		// true, the single listed order must stay.
		shadowOf(screen).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("is_cancel", true)
				.putExtra("is_confirm", false).putExtra("uuid", listed + "-other"));
		assertEquals(1, orders.getCount());
		assertEquals(listed, orders.getItem(0).getUuId());
	}

	/** Puts one product in the cart and orders it, as the cart and the confirm-order screen do. */
	private static void placeOrder() throws Exception {
		// Replies.of runs each service call with a handler h and returns its reply; the fetchCart
		// reply is parsed next.
		Replies.of(h -> CartService.addVisitorCart(1, "g-3001", 1, 2, h));
		StoreBody.Cart line = StoreFrameParser.parseBody(Replies.of(h -> CartService.fetchCart(1, h)),
				StoreBody.CMDFetchVisitoCartResponse.class).getStroeCartsList(0).getCartList(0);
		// The order points at the cart line by goods id and cart id (relId), at store 201, for one
		// unit.
		StoreBody.PayOrder order = StoreBody.PayOrder.newBuilder().setStoreId(201).addOrderInfoList(StoreBody.OrderInfo
				.newBuilder().setGoodsId(line.getGoodsId()).setRelId(line.getCartId()).setPayQuantity(1)).build();
		// Committed with PayMode.ONLINE and no payment made, so the order waits to be paid from
		// the list.
		Replies.of(h -> CartService.commitOrder(StoreBody.PayMode.ONLINE, 0, 0, 0,
				StoreBody.Consignee.newBuilder().setConsigneeName("Lin Ana").build(), null, Collections.singletonList(order), h));
	}
}
