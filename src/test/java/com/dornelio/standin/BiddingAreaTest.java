package com.dornelio.standin;

import static org.junit.Assert.assertEquals;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solvinia.android.account.UserSession;
import com.solvinia.bidding.api.BiddingApi;
import com.solvinia.bidding.protocol.PayloadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import pb.bidding.Bidding;
import pb_global.Global.PBErr;
import pb_global.Global.Payload;

/** The bidding service as BiddingApi reaches it: the list, an offer and its rules, the offer read back, a prize claimed. */
@RunWith(RobolectricTestRunner.class)
public class BiddingAreaTest {

	@Test
	public void offerIsChargedCountedAndReadBackAndTheWinnerClaimsUnpaid() throws Exception {
		Store store = BackendServer.start().store();
		UserSession.getInstance().setUserId(10001L);
		Bidding.PBRespFetchQiDis list = Bidding.PBRespFetchQiDis.parseFrom(
				call(h -> BiddingApi.fetchQiDis(null, 1, 10, false, 0, h)).getExtentionData());
		assertEquals("qd501", list.getQidis(0).getKey()); // the password bidding (event 7) stays out
		assertEquals(3, list.getQidisCount());
		assertEquals(Bidding.PBQiDi.OfferStatus.Type_InProgress, list.getQidis(0).getOffserStatus());
		assertEquals(Bidding.PBQiDi.OfferStatus.Type_Fired, list.getQidis(1).getOffserStatus()); // 3.5 is its lowest unique offer

		double coins = balance(store, 2);
		Bidding.PBOfferV2Resp offered = Bidding.PBOfferV2Resp.parseFrom(call(h -> BiddingApi.doOfferV2(501, 10001, 8.8f, h)).getExtentionData());
		assertEquals(1, offered.getSamePriceCount());
		assertEquals(coins - 2, balance(store, 2), 0.001);
		assertEquals(PBErr.ErrQiDi_HasOfferedSamePrice, call(h -> BiddingApi.doOfferV2(501, 10001, 8.8f, h)).getHead().getErrorCode());
		assertEquals(PBErr.ErrQiDi_QiDiClosedAlready, call(h -> BiddingApi.doOfferV2(502, 10001, 0.5f, h)).getHead().getErrorCode());
		Bidding.PBRespFetchUserOffers mine = Bidding.PBRespFetchUserOffers.parseFrom(
				call(h -> BiddingApi.fetchUserOffers(501, 10001, 0, 20, h)).getExtentionData());
		assertEquals(1, mine.getTotalOfferCount());
		assertEquals(8.8f, mine.getOffers(0).getPrice(), 0.001);

		long winId = list.getQidis(1).getWinUserId();
		Payload made = call(h -> BiddingApi.createOrder(winId, "Lin Ana", "13800000001", Bidding.PayType.Type_AliPay,
				"Xuhui 1 Road", 502, Bidding.AcceptType.Type_ByLogistics, h));
		Bidding.PBQiDiOrder order = Bidding.PBCreateOrderResp.parseFrom(made.getExtentionData()).getOrder();
		assertEquals(Bidding.PayStatus.Type_Paying, order.getPayStatus());
		assertEquals(18.5f, order.getWinOfferPrice() + order.getFee(), 0.001);
		assertEquals(PBErr.ErrQiDi_QiDiOrderExist, call(h -> BiddingApi.createOrder(winId, "Lin Ana", "13800000001",
				Bidding.PayType.Type_AliPay, "Xuhui 1 Road", 502, Bidding.AcceptType.Type_ByLogistics, h)).getHead().getErrorCode());
		assertEquals(order, Bidding.PBFetchOrderByIdResp.parseFrom(call(h -> BiddingApi.fetchOrderById(order.getId(), h)).getExtentionData()).getOrders());
		UserSession.getInstance().setUserId(10002L);
		assertEquals(PBErr.ErrQiDi_QiDiNotFound, call(h -> BiddingApi.fetchOrderById(order.getId(), h)).getHead().getErrorCode());
	}

	private static double balance(Store store, int currency) {
		for (java.util.Map<String, Object> w : store.find("wallets", "uid", 10001)) {
			if (Store.same(w.get("curr_type"), currency)) {
				return ((Number) w.get("balance")).doubleValue();
			}
		}
		return 0;
	}

	private static Payload call(Consumer<AsyncHttpResponseHandler> api) throws InterruptedException {
		return PayloadUtils.parsePayload(Replies.of(api));
	}
}
