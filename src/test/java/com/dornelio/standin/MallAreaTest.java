package com.dornelio.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvinia.android.account.UserSession;
import com.solvinia.weal.api.CartService;
import com.solvinia.weal.api.StoreFrameParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import pb.oshop.api.protobuf.store.StoreBody;

/** The mall through CartService: stock bounds the cart, an order takes the cart, and stays unpaid until paid. */
@RunWith(RobolectricTestRunner.class)
public class MallAreaTest {

	@Test
	public void cartOrderAndPaymentAsTheAppSendsThem() throws Exception {
		Store store = BackendServer.start().store();
		UserSession.getInstance().setUserId(10001L);
		UserSession.getInstance().setLoginPass(true);
		assertEquals("1", body(Replies.of(h -> CartService.addVisitorCart(2, "g-3003", 1, 2, h)), StoreBody.CMDAddVisitorCartResponse.class).getErrorCode());
		assertEquals("0", body(Replies.of(h -> CartService.addVisitorCart(4, "g-3003", 1, 2, h)), StoreBody.CMDAddVisitorCartResponse.class).getErrorCode());
		StoreBody.Cart line = body(Replies.of(h -> CartService.fetchCart(1, h)), StoreBody.CMDFetchVisitoCartResponse.class)
				.getStroeCartsList(0).getCartList(0);
		assertEquals(2, line.getCartNum());

		StoreBody.PayOrder order = StoreBody.PayOrder.newBuilder().setStoreId(201).addOrderInfoList(StoreBody.OrderInfo.newBuilder()
				.setGoodsId(3003).setRelId(line.getCartId()).setPayQuantity(2).setGoodsPrice(0.01f)).build();
		StoreBody.Consignee to = StoreBody.Consignee.newBuilder().setConsigneeName("Lin Ana").setConsigMobile("13800000001").build();
		StoreBody.CMDAddVisitorOrderListResponse placed = body(Replies.of(h -> CartService.commitOrder(StoreBody.PayMode.ONLINE,
				0, 0, 0, to, null, Collections.singletonList(order), h)), StoreBody.CMDAddVisitorOrderListResponse.class);
		assertEquals(StoreBody.PayStatus.PAYING, placed.getPayReslut());
		assertEquals(18.8f * 2, placed.getAmount(), 0.001); // the server's price (not the 0.01 sent); free freight from 30
		assertEquals(0, body(Replies.of(h -> CartService.fetchCart(1, h)), StoreBody.CMDFetchVisitoCartResponse.class).getStroeCartsListCount());
		assertEquals("0", body(Replies.of(h -> CartService.editPayOrder(placed.getPayNo(), h)), StoreBody.CMDEditVisitorPayOrderResponse.class).getErrorCode());

		assertTrue(MallArea.pay(store, placed.getPayNo()));
		assertEquals("1", body(Replies.of(h -> CartService.editPayOrder(placed.getPayNo(), h)), StoreBody.CMDEditVisitorPayOrderResponse.class).getErrorCode());
		StoreBody.ViewOrder mine = body(Replies.of(h -> CartService.fetchVisitorOrderList(1, h)), StoreBody.CMDFetchVisitorOrderListResponse.class).getOrderList(0);
		assertEquals(StoreBody.OrderStatus.ORDERONE, mine.getStatus());
		assertEquals(StoreBody.PayStatus.HASPAY, mine.getHasPay());
		assertEquals("0", body(Replies.of(h -> CartService.cancelOrder(mine.getUuId(), 1, h)), StoreBody.CMDCancelVisitorOrderResponse.class).getErrorCode());
	}

	private static <T> T body(byte[] reply, Class<T> type) {
		return StoreFrameParser.parseBody(reply, type);
	}
}
