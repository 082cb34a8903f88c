/*
 * Exercises the order detail screen. The first test commits an online-pay order of two units of
 * goods 3001 and finds it through fetchVisitorOrderList. It opens ActWealOrderDetail with the
 * order's uuid and the PAYING status, then checks the sn, the trace screen and the cashier's
 * total. It also checks that cancelling from a second detail instance returns is_cancel with the
 * uuid. The second test commits a cash order, edits its mall_orders row in BackendServer to the
 * shipped status, and checks that confirming sets is_confirm and moves the row's status on.
 * BackendServer is stopped after each test.
 */
package com.solvinia.weal.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.dornelio.standin.Replies;
import com.solvinia.Idle;
import com.solvinia.weal.MallSession;
import com.solvinia.weal.api.CartService;
import com.solvinia.weal.api.StoreFrameParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

import pb.oshop.api.protobuf.store.StoreBody;

/** An unpaid order's detail shows it, traces it, goes to the cashier to pay, and cancels it for the list; a shipped one is confirmed received. */
@RunWith(RobolectricTestRunner.class)
public class ActWealOrderDetailTest {

	@After
	public void leaveTheSeed() {
		// Stops the server a test may have started, so a changed order row is not left running
		// into the next test.
		BackendServer.stop();
	}

	@Test
	public void anUnpaidOrderIsTracedPaidAtTheCashierOrCancelled() throws Exception {
		MallSession.start(10001L);
		StoreBody.PayOrder order = StoreBody.PayOrder.newBuilder().setStoreId(201).addOrderInfoList(StoreBody.OrderInfo
				.newBuilder().setGoodsId(3001).setPayQuantity(2)).build();
		// The two 15 values passed here are the totals the cashier check expects later.
		Replies.of(h -> CartService.commitOrder(StoreBody.PayMode.ONLINE, 15, 15, 0, StoreBody.Consignee.newBuilder()
				.setConsigneeName("Lin Ana").setConsigMobile("13800000001").build(), null, Collections.singletonList(order), h));
		// The first entry of the visitor's order list is taken as the order just placed. This
		// holds only while the session starts with no orders.
		StoreBody.ViewOrder placed = StoreFrameParser.parseBody(Replies.of(h -> CartService.fetchVisitorOrderList(1, h)),
				StoreBody.CMDFetchVisitorOrderListResponse.class).getOrderList(0);
		// Opens the detail as an unpaid order, with its uuid and the PAYING status value, under
		// which the pay button is expected to be visible.
		Intent open = new Intent().putExtra("uuid", placed.getUuId()).putExtra("payStatus", StoreBody.PayStatus.PAYING_VALUE);

		ActWealOrderDetail detail = Robolectric.buildActivity(ActWealOrderDetail.class, open).setup().get();
		TextView number = (TextView) detail.findViewById(R.id.tv_order_sn);
		assertTrue(Idle.until(() -> number.getText().toString().contains(placed.getOrderSn())));
		detail.findViewById(R.id.order_trace_layout).performClick();
		// The trace screen is built from the intent the detail started, so it gets that order. One
		// trace entry is expected for the new order.
		ActWealOrderTrace trace = Robolectric.buildActivity(ActWealOrderTrace.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView traces = (ListView) trace.findViewById(R.id.lv_order_trace);
		assertTrue(Idle.until(() -> traces.getAdapter().getCount() == 1));

		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_pay_order).getVisibility());
		detail.findViewById(R.id.btn_pay_order).performClick();
		assertTrue(Idle.until(() -> shadowOf(detail).peekNextStartedActivity() != null));
		Intent cashier = shadowOf(detail).getNextStartedActivity();
		assertEquals(ActWealChoosePayModes.class.getName(), cashier.getComponent().getClassName());
		// Only the sum of amount and walletBat is checked, so any split between them passes. The
		// tolerance of 0.001 absorbs float rounding.
		assertEquals(15f, cashier.getFloatExtra("amount", 0) + cashier.getFloatExtra("walletBat", 0), 0.001f); // 2 x 4.5 and freight 6

		// A second instance from the same intent carries the cancel path. Waiting for a non-empty
		// sn makes sure the order has loaded before cancel is pressed.
		ActWealOrderDetail again = Robolectric.buildActivity(ActWealOrderDetail.class, open).setup().get();
		assertTrue(Idle.until(() -> ((TextView) again.findViewById(R.id.tv_order_sn)).getText().length() > 0));
		again.findViewById(R.id.btn_cancel_order).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		// Cancel first shows a dialog. Pressing its right button carries the cancel through, after
		// which a result intent is expected.
		sure.findViewById(R.id.btn_dialog_right).performClick();
		assertTrue(Idle.until(() -> shadowOf(again).getResultIntent() != null));
		assertEquals(true, shadowOf(again).getResultIntent().getBooleanExtra("is_cancel", false));
		// The result carries the order's uuid, which the list screen uses to match the order, as
		// the list test does with a uuid that matches nothing.
		assertEquals(placed.getUuId(), shadowOf(again).getResultIntent().getStringExtra("uuid"));
	}

	@Test
	public void aShippedOrderIsConfirmedReceived() throws Exception {
		MallSession.start(10001L);
		Replies.of(h -> CartService.commitOrder(StoreBody.PayMode.CASH, 15, 15, 0, StoreBody.Consignee.newBuilder()
				.setConsigneeName("Lin Ana").build(), null, Collections.singletonList(StoreBody.PayOrder.newBuilder().setStoreId(201)
				.addOrderInfoList(StoreBody.OrderInfo.newBuilder().setGoodsId(3001).setPayQuantity(1)).build()), h));
		// The first mall_orders row is the order just committed. The map is edited in place, so
		// the detail reads the new status with no extra call.
		Map<String, Object> row = BackendServer.start().store().rows("mall_orders").get(0);
		row.put("status", StoreBody.OrderStatus.ORDERTWO_VALUE); // the merchant ships it

		ActWealOrderDetail detail = Robolectric.buildActivity(ActWealOrderDetail.class,
				new Intent().putExtra("uuid", (String) row.get("uuId"))).setup().get();
		View confirm = detail.findViewById(R.id.btn_confirm_order);
		// The confirm button is only shown once the shipped status has loaded, so the test waits
		// for it.
		assertTrue(Idle.until(() -> confirm.getVisibility() == View.VISIBLE));
		confirm.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
		assertTrue(Idle.until(() -> shadowOf(detail).getResultIntent() != null));
		assertEquals(true, shadowOf(detail).getResultIntent().getBooleanExtra("is_confirm", false));
		// The same row map is read back: confirming must have moved status from ORDERTWO to
		// ORDERTHREE.
		assertEquals(StoreBody.OrderStatus.ORDERTHREE_VALUE, row.get("status"));
	}
}
