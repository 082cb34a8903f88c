package com.dornelio.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvinia.android.account.UserSession;
import com.solvinia.service.http.ServiceHttpClient;
import com.solvinia.service.utils.ServicePBFrameUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pb.oservice.OServiceCustBody;
import pb.oservice.OServiceStub.OServiceFrame;

/** Service orders through ServiceHttpClient: the hot list, a price by type and district, a deposit order less a coupon, paid. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAreaTest {

	@Test
	public void depositOrderIsPricedByTheServerAndPaidOnlyWhenPaid() throws Exception {
		Store store = BackendServer.start().store();
		UserSession.getInstance().setUserId(10001L);
		UserSession.getInstance().setCorpId("sv-202");
		OServiceCustBody.ProdListResp hot = OServiceCustBody.ProdListResp.parseFrom(
				ok(Replies.of(ServiceHttpClient::getHotProductList)).getBody());
		assertEquals("sp-4001", hot.getProdList(0).getUuId());
		assertEquals(480, OServiceCustBody.ProdPriceResp.parseFrom(ok(Replies.of(h -> ServiceHttpClient.requestForConditionInfo(
				"sp-4001", "c-4001-l", 330106, h))).getBody()).getPrice(), 0.001);
		OServiceFrame unserved = frame(Replies.of(h -> ServiceHttpClient.requestForConditionInfo("sp-4002", "c-4002-w", 330106, h)));
		assertEquals(OServiceFrame.Common_Status.fail, unserved.getReturnStatus());

		OServiceCustBody.Cart cart = OServiceCustBody.BuyToPayResp.parseFrom(ok(Replies.of(h -> ServiceHttpClient.getPayInfo(
				"c-4001-s", "sp-4001", 310104, h))).getBody()).getCartList(0).toBuilder().setCartNum(2).build();
		OServiceCustBody.SaveOrderResp saved = OServiceCustBody.SaveOrderResp.parseFrom(ok(Replies.of(h -> ServiceHttpClient.submitOrder(
				cart, "1", "901", 0, "0", "", "", "Tuesday morning", h))).getBody());
		assertEquals(2 * 50 - 20, saved.getMoney(), 0.001); // the deposit of two, less the coupon
		OServiceCustBody.ListOrder mine = OServiceCustBody.MyOrderResp.parseFrom(ok(Replies.of(h -> ServiceHttpClient.requestForMyServiceOrder(0, h))).getBody()).getOrders(0);
		assertEquals(OServiceCustBody.Order.Status.ToPay, mine.getOrder().getStatus());
		assertEquals(OServiceFrame.Common_Status.fail, frame(Replies.of(h -> ServiceHttpClient.confirmOrder(mine.getOrder().getUuId(), h))).getReturnStatus());

		assertTrue(MallArea.pay(store, saved.getPayNo()));
		OServiceCustBody.ViewOrderResp view = OServiceCustBody.ViewOrderResp.parseFrom(ok(Replies.of(h -> ServiceHttpClient.requestForOrderDetail(
				mine.getOrder().getUuId(), h))).getBody());
		assertEquals(OServiceCustBody.Order.Status.BailPaid, view.getOrder().getOrder().getStatus());
		assertEquals(OServiceCustBody.Button.Btn_PayLeft, view.getButtonList(0));
	}

	private static OServiceFrame frame(byte[] reply) {
		return ServicePBFrameUtils.decodeServicePBFrame(reply);
	}

	private static OServiceFrame ok(byte[] reply) {
		OServiceFrame f = frame(reply);
		assertEquals(f.getReturnMsg(), OServiceFrame.Common_Status.success, f.getReturnStatus());
		return f;
	}
}
