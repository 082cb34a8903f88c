/*
 * Builds each order-service request as a protobuf message, wraps it with
 * ServicePBFrameUtils.encodeSerivcePBFrame under a command code, and posts it through send. User
 * and store ids are read from UserSession at call time, so a session must be set up before these
 * calls. Every request goes to the same URL, and only the command in the frame tells the
 * operations apart. Replies arrive asynchronously on the caller's handler, which can be
 * ServiceHttpResponseHandler or SuperServiceHttpResponseHandler; both decode the reply frame.
 */
package com.solvinia.service.http;

import static pb.oservice.OServiceStub.OServiceFrame.Cmd.Cmd_BuyToPay;
import static pb.oservice.OServiceStub.OServiceFrame.Cmd.Cmd_ConfirmOrder;
import static pb.oservice.OServiceStub.OServiceFrame.Cmd.Cmd_CtgyList;
import static pb.oservice.OServiceStub.OServiceFrame.Cmd.Cmd_MyOrder;
import static pb.oservice.OServiceStub.OServiceFrame.Cmd.Cmd_MyOrderToPay;
import static pb.oservice.OServiceStub.OServiceFrame.Cmd.Cmd_PayMyOrder;
import static pb.oservice.OServiceStub.OServiceFrame.Cmd.Cmd_ProdDetail;
import static pb.oservice.OServiceStub.OServiceFrame.Cmd.Cmd_ProdList;
import static pb.oservice.OServiceStub.OServiceFrame.Cmd.Cmd_ProdPrice;
import static pb.oservice.OServiceStub.OServiceFrame.Cmd.Cmd_RefundApply;
import static pb.oservice.OServiceStub.OServiceFrame.Cmd.Cmd_SaveOrder;
import static pb.oservice.OServiceStub.OServiceFrame.Cmd.Cmd_ViewOrder;

import com.dornelio.R;
import com.solvinia.android.SolviniaApplication;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.Logger;
import com.solvinia.common.http.ProtobufHttpUtil;
import com.solvinia.service.utils.ServicePBFrameUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.entity.ByteArrayEntity;

import pb.oservice.OServiceCustBody.BuyToPayReq;
import pb.oservice.OServiceCustBody.Cart;
import pb.oservice.OServiceCustBody.CartIn;
import pb.oservice.OServiceCustBody.ConfirmOrderReq;
import pb.oservice.OServiceCustBody.CtgyListReq;
import pb.oservice.OServiceCustBody.MyOrderReq;
import pb.oservice.OServiceCustBody.MyOrderToPayReq;
import pb.oservice.OServiceCustBody.PayMyOrderReq;
import pb.oservice.OServiceCustBody.ProdDetailReq;
import pb.oservice.OServiceCustBody.ProdListReq;
import pb.oservice.OServiceCustBody.ProdPriceReq;
import pb.oservice.OServiceCustBody.RefundApplyReq;
import pb.oservice.OServiceCustBody.SaveOrderReq;
import pb.oservice.OServiceCustBody.ViewOrderReq;
import pb.oservice.OServiceStub.OServiceFrame;

public class ServiceHttpClient extends ProtobufHttpUtil {

	/**
	 * Read once during class initialization, so AppContext must already hold a context by then.
	 */
	public static String SERVICE_PB_BASE_URL = AppContext.getContext().getString(R.string.opark_service);
	
	/**
	 * Logs the whole frame at debug level, then serializes it into the POST body with an
	 * octet-stream content type; the inherited client performs the asynchronous request.
	 */
	public static void send(OServiceFrame pbFrame, AsyncHttpResponseHandler handler) {
		Logger.debug("protobuf", pbFrame.toString());
		ByteArrayEntity byteArrayEntity = new ByteArrayEntity(pbFrame.toByteArray());
		client.post(SolviniaApplication.getInstance(), SERVICE_PB_BASE_URL, byteArrayEntity, "application/octet-stream", handler);
	}
	
	
	/**
	 * 获取服务分类
	 */
	
	public static void getServiceCategory(AsyncHttpResponseHandler handler) {
		// The category request carries no fields, so the command code alone selects the operation.
		send(ServicePBFrameUtils.encodeSerivcePBFrame(CtgyListReq.newBuilder().build().toByteString(),
				Cmd_CtgyList), handler);
	}
	
	/**
	 * 获取分类下的商品列表
	 */
	public static void getProductList(long currentCategoryId, AsyncHttpResponseHandler handler) {
		// Sends the category id with product tag "0" and the session's corp id as the store id.
		send(ServicePBFrameUtils.encodeSerivcePBFrame(
				ProdListReq.newBuilder().setCtgyId(currentCategoryId).setProdTag("0")
				.setStoreUUId(UserSession.getInstance().getCorpId()).build().toByteString(),
				Cmd_ProdList), handler);
	}
	
	/**
	 * 获取热卖商品列表
	 */
    public static void getHotProductList( AsyncHttpResponseHandler handler) {
    	// Uses the same Cmd_ProdList command as getProductList, but with tag "1" and no category
    	// id.
    	send(ServicePBFrameUtils.encodeSerivcePBFrame(
    			ProdListReq.newBuilder().setProdTag("1").setStoreUUId(UserSession.getInstance().getCorpId())
    			.build().toByteString(), Cmd_ProdList), handler);
   }
	
	
	/**
	 * 获取商品详情
	 */
	public static void getProductDetail(String uuId, AsyncHttpResponseHandler handler) {
		send(ServicePBFrameUtils.encodeSerivcePBFrame(
				ProdDetailReq.newBuilder().setSeq(uuId).build().toByteString(), 
				Cmd_ProdDetail), handler);
	}
	
	/**
	 * 获取产品的可选属性
	 */
	public static void requestForConditionInfo(String uuid, String condUuid, long regionId, AsyncHttpResponseHandler handler) {
		// Asks for the price of one product under the condition set condUuid in the given region.
		send(ServicePBFrameUtils.encodeSerivcePBFrame(
				ProdPriceReq.newBuilder().setUuId(uuid).setRegionId(regionId).setCondUUId(condUuid).build().toByteString(), 
				Cmd_ProdPrice), handler);
	}
	
	/**
	 * Prices a single-item purchase: the cart entry always has quantity 1, plus the chosen
	 * condition ids, the product, the region and the session's corp id as store, wrapped in a
	 * BuyToPay request for the current user.
	 */
	public static void getPayInfo(String conditionUuIds, String prodUuId, long regionId, AsyncHttpResponseHandler handler) {
		CartIn cartIn = CartIn.newBuilder().setCartNum(1).setConditionUUIds(conditionUuIds).setProdUUId(prodUuId)
				.setRegionId(regionId).setStoreUUId(UserSession.getInstance().getCorpId())
						.build();
		send(ServicePBFrameUtils.encodeSerivcePBFrame(
				BuyToPayReq.newBuilder().setUserId(UserSession.getInstance().getUserId()).setCartIn(cartIn)
				.build().toByteString(), Cmd_BuyToPay), handler);
	}
	
	/**
	 * 提交订单
	 */
	public static void submitOrder(Cart cart, String payType, String cardIds, double amount,
			String isBill, String billTitle, String billContent, String remark, AsyncHttpResponseHandler handler) {
		// Adds exactly one cart to the order; amount is narrowed from double to float for the
		// wallet field, so 12.345678901 becomes about 12.345679.
		send(ServicePBFrameUtils.encodeSerivcePBFrame(
				SaveOrderReq.newBuilder().addCartList(cart)
				.setUserId(UserSession.getInstance().getUserId()).setPayType(payType).setCardIds(cardIds)
			    .setWalletAmount((float)amount).setIfBill(isBill).setBillTitle(billTitle).setBillContent(billContent)
			    .setRemark(remark)
				.build().toByteString(), Cmd_SaveOrder), handler);
	}
	
	
	/**
	 * 支付已有订单
	 */
	
	public static void submitOrderFromOrder(String seq, String payType, String cardIds, float walletAmount, AsyncHttpResponseHandler handler) {
		// Pays an order that already exists, identified by seq, whereas submitOrder creates an
		// order from a cart; the wallet amount arrives as a float here.
		send(ServicePBFrameUtils.encodeSerivcePBFrame(
				PayMyOrderReq.newBuilder().setUuId(seq).setPayType(payType)
				.setCardIds(cardIds).setWalletAmount(walletAmount)
				.setUserId(UserSession.getInstance().getUserId()).build().toByteString(), 
					Cmd_PayMyOrder), handler);
	}
	
	/**
	 * 获取服务订单列表
	 */
	public static void requestForMyServiceOrder(long lastOrderId, AsyncHttpResponseHandler handler) {
		// Requests one page with a fixed limit of 20 orders, positioned by lastOrderId.
		send(ServicePBFrameUtils.encodeSerivcePBFrame(
				MyOrderReq.newBuilder().setLimit(20).setLastId(lastOrderId).setUserId(UserSession.getInstance().getUserId())
				.build().toByteString(), Cmd_MyOrder), handler);
	}
	
	/**
	 * 获取服务订单详情
	 */
	public static void requestForOrderDetail(String orderUuId, AsyncHttpResponseHandler handler) {
		// Unlike the other order calls, this request carries only the order uuid and no user id.
		send(ServicePBFrameUtils.encodeSerivcePBFrame(
				ViewOrderReq.newBuilder()
				.setOrderUUId(orderUuId).build().toByteString(),
					Cmd_ViewOrder), handler);
	}
	
	public static void confirmOrder(String orderUuId, AsyncHttpResponseHandler handler) {
		send(ServicePBFrameUtils.encodeSerivcePBFrame(
				ConfirmOrderReq.newBuilder().setUserId(UserSession.getInstance().getUserId()).setUuId(orderUuId).build().toByteString(),
				Cmd_ConfirmOrder), handler);
	}
	
	public static void refund(String orderUuId, AsyncHttpResponseHandler handler) {
		// Applies for a refund on the given order on behalf of the session user.
		send(ServicePBFrameUtils.encodeSerivcePBFrame(
				RefundApplyReq.newBuilder().setUuId(orderUuId).setUserId(UserSession.getInstance().getUserId()).build().toByteString(),
				Cmd_RefundApply), handler);
	}
	
	public static void appeal(){
		
	}
	
	public static void orderToPay(String uuid, AsyncHttpResponseHandler handler){
		// Fetches payment data for an existing order by its uuid, sent together with the session
		// user's id.
		send(ServicePBFrameUtils.encodeSerivcePBFrame( MyOrderToPayReq.newBuilder()
				.setUserId(UserSession.getInstance().getUserId())//会话者uuid
				.setUuId(uuid) //订单号
				.build().toByteString(), Cmd_MyOrderToPay), handler);
	}
}
