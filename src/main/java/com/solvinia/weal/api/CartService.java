/*
 * Builds and posts the mall's protobuf requests. Each public method fills one StoreBody request
 * message and hands it to send. send wraps that message as the body of a StoreFrame carrying the
 * command, the device, the version and, for a signed-in user, the user id. It then posts the bytes
 * to the address in R.string.opark_mall, and the handler gets the raw reply. Guests are told apart
 * by tmpUid, which is read from shared preferences and sent with the add, fetch and delete cart
 * requests.
 */
package com.solvinia.weal.api;

import com.dornelio.R;
import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.common.http.ProtobufHttpUtil;
import com.solvinia.common.util.SharedPreferenceHelper;
import com.solvinia.weal.bean.SettleTmpBean;

import java.util.List;

import pb.oshop.api.protobuf.store.StoreBody;
import pb.oshop.api.protobuf.store.StoreStub.StoreFrame;

/**
 * The mall's requests: each is a StoreFrame posted to R.string.opark_mall, naming the signed-in
 * user as uid; a guest's cart goes by the tmpUid the server gave with their first cart line.
 */
public class CartService extends ProtobufHttpUtil {

	/**
	 * The frame's uid is left unset for a guest, so a guest's requests carry no user id in the
	 * frame. A null body is sent as an empty ByteString.
	 */
	private static void send(StoreFrame.Cmd cmd, Message body, AsyncHttpResponseHandler handler) {
		StoreFrame.Builder frame = StoreFrame.newBuilder();
		frame.setDevice(StoreFrame.PackageDevice.MOBILE_ANDROID);
		frame.setIp("");
		frame.setVersion("1.0");
		if (UserSession.getInstance().isLoginPass()) {
			frame.setUid(UserSession.getInstance().getUserId());
		}
		frame.setCmd(cmd);
		frame.setBody(body == null ? ByteString.EMPTY : body.toByteString());
		// The address is read from resources on every call, through the application context.
		post(AppContext.getContext().getString(R.string.opark_mall), frame.build().toByteArray(), handler);
	}

	/**
	 * A signed-in user sends an empty tmpUid because the frame's uid names them. A guest with
	 * nothing stored also gets an empty string, never null, since protobuf setters reject null.
	 */
	private static String tmpUid() {
		if (UserSession.getInstance().isLoginPass()) {
			return "";
		}
		String value = SharedPreferenceHelper.getInstance(AppContext.getContext()).getString("tmpUid");
		return value == null ? "" : value;
	}

	/**
	 * The long is narrowed to int before the lookup. A number with no AreaType constant yields
	 * CITY instead of null, so the builders' setters always get a value.
	 */
	private static StoreBody.AreaType areaType(long type) {
		StoreBody.AreaType areaType = StoreBody.AreaType.valueOf((int) type);
		return areaType == null ? StoreBody.AreaType.CITY : areaType;
	}

	/**
	 * Works like areaType: a number with no PayStatus constant becomes PAYING.
	 */
	private static StoreBody.PayStatus payStatus(int status) {
		StoreBody.PayStatus payStatus = StoreBody.PayStatus.valueOf(status);
		return payStatus == null ? StoreBody.PayStatus.PAYING : payStatus;
	}

	public static void fetchGoodsCategories(AsyncHttpResponseHandler handler) {
		// The park comes from the session's current park, not from the caller.
		send(StoreFrame.Cmd.cmd_fetch_goods_category, StoreBody.CmdFetchGoodsCategoryRequest.newBuilder()
				.setParkId(UserSession.getInstance().getCurrentParkId()).build(), handler);
	}

	public static void fetchGoodsList(int page, int pageCount, long parkId, long categoryId, String goodsUuId,
			AsyncHttpResponseHandler handler) {
		StoreBody.CmdFetchGoodsListRequest.Builder req = StoreBody.CmdFetchGoodsListRequest.newBuilder()
				.setPage(page).setPageCount(pageCount).setParkId(parkId).setCtgyId(categoryId);
		// A null goodsUuId leaves the field unset instead of failing in the setter.
		if (goodsUuId != null) {
			req.setGoodsUuId(goodsUuId);
		}
		send(StoreFrame.Cmd.cmd_fetch_goods_list, req.build(), handler);
	}

	public static void fetchGoodsDetail(String goodsUuId, long areaType, long areaId, long detailType,
			AsyncHttpResponseHandler handler) {
		send(StoreFrame.Cmd.cmd_fetch_goods_detail, StoreBody.CmdFetchGoodsDETAILRequest.newBuilder()
				.setGoodsUuId(goodsUuId).setAreaType(areaType(areaType)).setAreaId(areaId).build(), handler);
	}

	public static void searchGoods(long dispatchType, long areaType, long areaId, String keyword,
			AsyncHttpResponseHandler handler) {
		send(StoreFrame.Cmd.cmd_search_goods_list, StoreBody.CmdSearchGoodsListRequest.newBuilder()
				.setAreaType(areaType(areaType)).setAreaId(areaId).setKeyword(keyword).build(), handler);
	}

	/** Adds count (negative to take away) of the goods to the cart of the area. */
	public static void addVisitorCart(int count, String goodsUuId, long areaId, int areaType,
			AsyncHttpResponseHandler handler) {
		// The int area type goes through areaType, so an unknown value is still sent as CITY.
		send(StoreFrame.Cmd.cmd_add_visitor_cart, StoreBody.CMDAddVisitorCartRequest.newBuilder()
				.setTmpUid(tmpUid()).setGoodsUuId(goodsUuId).setCartNum(count).setRelAreaId(areaId)
				.setRelAreaType(areaType(areaType)).build(), handler);
	}

	public static void addToCart(int count, String goodsUuId, long areaId, int areaType, AsyncHttpResponseHandler handler) {
		// addToCart and addCart both forward unchanged to addVisitorCart.
		addVisitorCart(count, goodsUuId, areaId, areaType, handler);
	}

	public static void addCart(int count, String goodsUuId, long areaId, int areaType, AsyncHttpResponseHandler handler) {
		addVisitorCart(count, goodsUuId, areaId, areaType, handler);
	}

	public static void fetchVisitorCart(long areaId, AsyncHttpResponseHandler handler) {
		// The cart is named by tmpUid for a guest. For a signed-in user tmpUid is empty, and the
		// id travels in the frame.
		send(StoreFrame.Cmd.cmd_fetch_visitor_cart, StoreBody.CMDFetchVisitoCartRequest.newBuilder()
				.setTmpUid(tmpUid()).setRelAreaId(areaId).build(), handler);
	}

	public static void fetchCart(long areaId, AsyncHttpResponseHandler handler) {
		fetchVisitorCart(areaId, handler);
	}

	public static void updateCart(List<StoreBody.UpdateCarts> carts, AsyncHttpResponseHandler handler) {
		// Unlike the other cart requests, this one carries no tmpUid, only the list of updated
		// lines.
		send(StoreFrame.Cmd.cmd_update_cart_list, StoreBody.CMDUpdateCartListRequest.newBuilder()
				.addAllCartList(carts).build(), handler);
	}

	public static void deleteCart(long cartId, AsyncHttpResponseHandler handler) {
		send(StoreFrame.Cmd.cmd_del_visitor_cart, StoreBody.CMDDelVisitorCartRequest.newBuilder()
				.setTmpUid(tmpUid()).setCartId(cartId).build(), handler);
	}

	public static void fetchConfirmOrder(SettleTmpBean settle, AsyncHttpResponseHandler handler) {
		StoreBody.CMDFetchBalanceListRequest.Builder req = StoreBody.CMDFetchBalanceListRequest.newBuilder()
				.setRelAreaId(settle.areaId).setRelAreaType(areaType(settle.areaType));
		// A settlement with no cart lines sends only the area.
		if (settle.updateCartses != null) {
			req.addAllCartList(settle.updateCartses);
		}
		send(StoreFrame.Cmd.cmd_fetch_balance_list, req.build(), handler);
	}

	/** The addresses of a park (parkId), or the city addresses when parkId is 0. */
	public static void fetchAddress(long parkId, AsyncHttpResponseHandler handler) {
		send(StoreFrame.Cmd.cmd_fetch_visitor_address, StoreBody.CMDFetchVisitorAddressRequest.newBuilder()
				.setConsigPid(parkId).build(), handler);
	}

	public static void editAddress(StoreBody.Consignee consignee, AsyncHttpResponseHandler handler) {
		send(StoreFrame.Cmd.cmd_edit_visitor_address, StoreBody.CMDEditVisitorAddressRequest.newBuilder()
				.setConsignee(consignee).build(), handler);
	}

	public static void commitOrder(StoreBody.PayMode payMode, float amount, float allAmount, float walletBat,
			StoreBody.Consignee consignee, StoreBody.OrderBill orderBill, List<StoreBody.PayOrder> payOrders,
			AsyncHttpResponseHandler handler) {
		StoreBody.CMDAddVisitorOrderListRequest.Builder req = StoreBody.CMDAddVisitorOrderListRequest.newBuilder()
				.setPayMode(payMode).setWalletBat(walletBat).setAmount(amount).setAllAmount(allAmount)
				.addAllPayOrderList(payOrders);
		// Consignee and invoice are optional; a null leaves that field out of the request.
		if (consignee != null) {
			req.setConsignee(consignee);
		}
		if (orderBill != null) {
			req.setOrderBill(orderBill);
		}
		send(StoreFrame.Cmd.cmd_add_visitor_order_list, req.build(), handler);
	}

	/** Opens the cashier for a pay number: payType 2 Alipay, 4 WeChat Pay. */
	public static void fetchPayment(String payNo, int payType, AsyncHttpResponseHandler handler) {
		send(StoreFrame.Cmd.cmd_fetch_cashier_pay, StoreBody.CMDFetchCashierPayRequest.newBuilder()
				.setPayNo(payNo).setPayType(payType).build(), handler);
	}

	public static void editPayOrder(String payNo, AsyncHttpResponseHandler handler) {
		send(StoreFrame.Cmd.cmd_edit_visitor_pay_order, StoreBody.CMDEditVisitorPayOrderRequest.newBuilder()
				.setPayNo(payNo).build(), handler);
	}

	public static void fetchVisitorOrderList(int page, AsyncHttpResponseHandler handler) {
		// Only the page is sent; the user is named by nothing but the frame's uid.
		send(StoreFrame.Cmd.cmd_fetch_visitor_order_list, StoreBody.CMDFetchVisitorOrderListRequest.newBuilder()
				.setPage(page).build(), handler);
	}

	public static void checkVisitorOrder(String uuId, AsyncHttpResponseHandler handler) {
		send(StoreFrame.Cmd.cmd_check_visitor_order, StoreBody.CMDCheckVisitorOrderRequest.newBuilder()
				.setUuId(uuId).build(), handler);
	}

	/**
	 * Forwards unchanged to checkVisitorOrder.
	 */
	public static void checkOrder(String uuId, AsyncHttpResponseHandler handler) {
		checkVisitorOrder(uuId, handler);
	}

	public static void getOrderDetail(String uuId, int payStatus, AsyncHttpResponseHandler handler) {
		// The int status goes through payStatus, so an unknown value is sent as PAYING;
		// cancelOrder and getTrace do the same.
		send(StoreFrame.Cmd.cmd_fetch_visitor_order_detail, StoreBody.CMDFetchVisitorOrderDetailRequest.newBuilder()
				.setUuId(uuId).setPayStatus(payStatus(payStatus)).build(), handler);
	}

	public static void cancelOrder(String uuId, int payStatus, AsyncHttpResponseHandler handler) {
		send(StoreFrame.Cmd.cmd_cancel_visitor_order, StoreBody.CMDCancelVisitorOrderRequest.newBuilder()
				.setUuId(uuId).setPayStatus(payStatus(payStatus)).build(), handler);
	}

	/** Pays an unpaid order, walletBat of it from the wallet. */
	public static void payOrder(String uuId, Float walletBat, AsyncHttpResponseHandler handler) {
		// A null walletBat is sent as 0.
		send(StoreFrame.Cmd.cmd_pay_visitor_order, StoreBody.CMDPayVisitorOrderRequest.newBuilder()
				.setUuId(uuId).setWalletBat(walletBat == null ? 0f : walletBat).build(), handler);
	}

	public static void getTrace(String uuId, int payStatus, AsyncHttpResponseHandler handler) {
		send(StoreFrame.Cmd.cmd_trace_visitor_order, StoreBody.CMDTraceVisitorOrderRequest.newBuilder()
				.setUuId(uuId).setPayStatus(payStatus(payStatus)).build(), handler);
	}
}
