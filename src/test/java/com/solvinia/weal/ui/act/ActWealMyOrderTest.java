package com.solvinia.weal.ui.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solvinia.android.account.UserSession;
import com.solvinia.weal.api.CartService;
import com.solvinia.weal.api.StoreFrameParser;
import com.solvinia.weal.ui.adapter.OrderListAdapter;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import pb.oshop.api.protobuf.store.StoreBody;

/** W9: the mall order list shows the signed-in user's order once, also after the screen comes back. */
@RunWith(RobolectricTestRunner.class)
public class ActWealMyOrderTest {

	@Test
	public void aPlacedOrderIsListedOnce() throws Exception {
		BackendServer.start().store();
		UserSession.getInstance().setUserId(10001L);
		UserSession.getInstance().setLoginPass(true);
		reply(h -> CartService.addVisitorCart(1, "g-3001", 1, 2, h));
		StoreBody.Cart line = StoreFrameParser.parseBody(reply(h -> CartService.fetchCart(1, h)),
				StoreBody.CMDFetchVisitoCartResponse.class).getStroeCartsList(0).getCartList(0);
		StoreBody.PayOrder order = StoreBody.PayOrder.newBuilder().setStoreId(201).addOrderInfoList(StoreBody.OrderInfo
				.newBuilder().setGoodsId(line.getGoodsId()).setRelId(line.getCartId()).setPayQuantity(1)).build();
		reply(h -> CartService.commitOrder(StoreBody.PayMode.ONLINE, 0, 0, 0,
				StoreBody.Consignee.newBuilder().setConsigneeName("Lin Ana").build(), null, Collections.singletonList(order), h));

		ActivityController<ActWealMyOrder> screen = Robolectric.buildActivity(ActWealMyOrder.class).setup();
		ListView list = (ListView) screen.get().findViewById(R.id.lv_park_market_my_order);
		OrderListAdapter orders = (OrderListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> orders.getCount() > 0);
		String number = ((TextView) orders.getView(0, null, list).findViewById(R.id.tv_order_store_name)).getText().toString();
		assertEquals("订单编号:" + orders.getItem(0).getOrderSn(), number);
		assertEquals(false, orders.getItem(0).getOrderSn().isEmpty());

		Object shown = orders.getmData();
		screen.pause().resume();
		waitFor(() -> orders.getmData() != shown);
		assertEquals(1, orders.getCount());
	}

	private static byte[] reply(Consumer<AsyncHttpResponseHandler> request) throws InterruptedException {
		byte[][] body = new byte[1][];
		request.accept(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] bytes) {
				body[0] = bytes;
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] bytes, Throwable error) {
				body[0] = new byte[0];
			}
		});
		waitFor(() -> body[0] != null);
		return body[0];
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(true, done.getAsBoolean());
	}
}
