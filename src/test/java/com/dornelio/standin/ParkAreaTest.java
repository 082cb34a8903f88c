package com.dornelio.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvinia.android.account.UserSession;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.boji.park.market.request.MarketRequests;
import com.solvinia.boji.park.payment.request.ChargeRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pb.pay.ali.jpkg.SolviniaPBPackageStub;
import pb.pay.ali.jpkg.SolviniaPBPackageStub.CMDResultStatus;
import pb.pay.ali.jpkg.charge.ChargeCMDStub;
import solvinia.protobuf.circle.PhpMarket;
import solvinia.protobuf.circle.PhpMarket.DeliveryType;
import solvinia.protobuf.circle.PhpMarket.PayStatus;
import solvinia.protobuf.circle.PhpMarket.PayType;

/** The park market as MarketRequests and ChargeRequests reach it: a cart, a balance too low, an Alipay order paid later. */
@RunWith(RobolectricTestRunner.class)
public class ParkAreaTest {

	@Test
	public void cartBecomesAnOrderThatStaysUnpaidUntilItsPaymentComes() throws Exception {
		Store store = BackendServer.start().store();
		UserSession.getInstance().setUserId(10001L);
		UserSession.getInstance().setAccessToken("token-10001");
		PhpMarket.PBSendToCartResp added = FrameHelper.parseExtensionFrame(Replies.of(h -> MarketRequests.addToCart(32L, 8, h)),
				PhpMarket.PBSendToCartResp.class);
		assertEquals(8, added.getTotalCount());
		assertEquals(100.0, added.getTotalPrice(), 0.001);
		assertEquals("balance too low", FrameHelper.parseFrame(Replies.of(h -> MarketRequests.payCart("", PayType.Type_Balance,
				DeliveryType.Type_Now, 0, "Building 2", "13800000001", "Lin Ana", h))).getDetail()); // the wallet holds 88.5

		Replies.of(h -> MarketRequests.addToCart(32L, 2, h));
		PhpMarket.PBFetchMyCartResp cart = FrameHelper.parseExtensionFrame(Replies.of(MarketRequests::fetchMyCart), PhpMarket.PBFetchMyCartResp.class);
		assertEquals(2, cart.getCart(0).getQuantity());
		assertEquals(25.0, cart.getTotalPrice(), 0.001);
		PhpMarket.Orders order = FrameHelper.parseExtensionFrame(Replies.of(h -> MarketRequests.payCart("", PayType.Type_AliPay,
				DeliveryType.Type_Now, 0, "Building 2", "13800000001", "Lin Ana", h)), PhpMarket.PBCartPayResp.class).getOrder();
		assertEquals(PayStatus.Type_Paying, order.getPayStatus());
		assertEquals(0, FrameHelper.parseExtensionFrame(Replies.of(MarketRequests::fetchMyCart), PhpMarket.PBFetchMyCartResp.class).getCartCount());

		SolviniaPBPackageStub.Package pay = SolviniaPBPackageStub.Package.parseFrom(Replies.of(h -> ChargeRequests.requestMobilePay(
				order.getPayOrderNumber(), SolviniaPBPackageStub.Command.ChargeApiMobilePayRegiste, h)));
		String trade = ChargeCMDStub.CmdChargeApiMobilePayResp.parseFrom(pay.getPackageExtData()).getTradeNo();
		assertEquals(PayStatus.Type_Paying, myOrder().getPayStatus());
		assertTrue(store.pay(trade));
		assertEquals(PayStatus.Type_Success, myOrder().getPayStatus());
		assertEquals(CMDResultStatus.ERROR, SolviniaPBPackageStub.Package.parseFrom(Replies.of(h -> ChargeRequests.requestMobilePay(
				order.getPayOrderNumber(), SolviniaPBPackageStub.Command.ChargeApiMobilePayRegiste, h))).getStatus());
	}

	private static PhpMarket.Orders myOrder() throws InterruptedException {
		return FrameHelper.parseExtensionFrame(Replies.of(h -> MarketRequests.fetchMyOrders(0, h)), PhpMarket.PBFetchMyOrdersResp.class).getOrders(0);
	}
}
