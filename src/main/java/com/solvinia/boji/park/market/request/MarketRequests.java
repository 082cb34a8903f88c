/*
 * Static request builders for the market and shop backend. Each one fills a protobuf request from
 * its arguments. It then hands the request to ParkHttpClient.sendToBase together with a command
 * code and the application context. Results arrive only through the supplied
 * AsyncHttpResponseHandler, so callers handle both success and failure there. None of the methods
 * keeps any state.
 */
package com.solvinia.boji.park.market.request;

import com.solvinia.android.SolviniaApplication;
import com.solvinia.boji.park.frame.ParkHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Phpframe.PBPHPFrame.Cmd;
import solvinia.protobuf.circle.PhpMarket.CartLists;
import solvinia.protobuf.circle.PhpMarket.DeliveryType;
import solvinia.protobuf.circle.PhpMarket.PBCartPayReq;
import solvinia.protobuf.circle.PhpMarket.PBFetchMyCartReq;
import solvinia.protobuf.circle.PhpMarket.PBFetchMyOrdersReq;
import solvinia.protobuf.circle.PhpMarket.PBFetchProductsReq;
import solvinia.protobuf.circle.PhpMarket.PBProductsSearchByKeyWordReq;
import solvinia.protobuf.circle.PhpMarket.PBSendToCartReq;
import solvinia.protobuf.circle.PhpMarket.PayType;
import solvinia.protobuf.circle.PhpMarket.ShippingAddrs;
import solvinia.protobuf.circle.PhpShops;
import solvinia.protobuf.circle.PhpShops.Store;

import java.util.List;

/**
 * 园区超值网络请求
 * 
 */
public class MarketRequests
{

	/**
	 * 获取店铺产品
	 * 
	 * @param page
	 */
	public static void fetchStoreProducts(int page, AsyncHttpResponseHandler handler)
	{
		// Store page requests wrap the page number inside a Store message rather than setting it
		// on the request itself.
		PhpShops.PBFetchStoreProductsReq.Builder reqBuilder = PhpShops.PBFetchStoreProductsReq.newBuilder();
		PhpShops.Store.Builder storeBuilder = PhpShops.Store.newBuilder();
		// A page of 0 or less leaves the field unset instead of sending that value.
		if (page > 0)
		{
			storeBuilder.setPage(page);
		}
		reqBuilder.setStore(storeBuilder.build());
		ParkHttpClient.sendToBase(Cmd.Cmd_FetchStoreProductsReq, reqBuilder.build(), SolviniaApplication.getInstance().getApplicationContext(), handler);
	}

	/**
	 * 发送商城订单
	 * 
	 * @param uid
	 * @param fullname
	 * @param phone
	 * @param address
	 * @param builders
	 * @param handler
	 */
	public static void sendStoreOrder(long uid, String fullname, String phone, String address, List<Store.Products.Builder> builders, AsyncHttpResponseHandler handler)
	{
		// Customer details go into one order; string arguments must be non-null because the
		// generated protobuf setters reject null.
		PhpShops.Store.Orders.Customer.Builder customer = PhpShops.Store.Orders.Customer.newBuilder();
		customer.setUid(uid);
		customer.setFullname(fullname);
		customer.setPhone(phone);
		customer.setAddress(address);

		PhpShops.Store.Orders.Builder order = PhpShops.Store.Orders.newBuilder();
		order.setCustomer(customer.build());

		PhpShops.Store.Builder store = PhpShops.Store.newBuilder();
		// Each product builder from the list is added before the single order; the list itself
		// must be non-null.
		for (Store.Products.Builder builder : builders)
		{
			store.addProducts(builder);
		}
		store.addOrders(order);

		PhpShops.PBSendStoreOrderReq.Builder req = PhpShops.PBSendStoreOrderReq.newBuilder();
		req.setStore(store.build());

		ParkHttpClient.sendToBase(Cmd.Cmd_SendStoreOrderReq, req.build(), SolviniaApplication.getInstance().getApplicationContext(), handler);
	}

	public static void fetchMyOrders(long beforeId, AsyncHttpResponseHandler handler)
	{
		PBFetchMyOrdersReq.Builder builder = PBFetchMyOrdersReq.newBuilder();
		// Order history is paged by an ID cursor rather than a page number.
		builder.setBeforeId(beforeId);
		ParkHttpClient.sendToBase(Cmd.Cmd_PBFetchMyOrdersReq, builder.build(), SolviniaApplication.getInstance().getApplicationContext(), handler);
	}

	/**
	 * 获取商品类型
	 * 
	 * @param handler
	 */
	public static void fetchProductTags(AsyncHttpResponseHandler handler)
	{
		// This command sends no request body, so null is passed in place of a message.
		ParkHttpClient.sendToBase(Cmd.Cmd_PBFetchProductTagsReq, null, SolviniaApplication.getInstance().getApplicationContext(), handler);
	}

	/**
	 * 获取商品列表
	 * 
	 * @param tagId
	 *            分类ID
	 * @param page
	 *            当前页
	 * @param limit
	 *            条目
	 * @param handler
	 */
	public static void fetchProducts(Long tagId, int page, int limit, AsyncHttpResponseHandler handler)
	{
		PBFetchProductsReq.Builder builder = PBFetchProductsReq.newBuilder();
		builder.setPage(page);
		builder.setLimit(limit);
		// tagId is unboxed when passed here, so a null Long throws a NullPointerException.
		builder.setTagId(tagId);
		ParkHttpClient.sendToBase(Cmd.Cmd_PBFetchProductsReq, builder.build(), SolviniaApplication.getInstance().getApplicationContext(), handler);
	}

	/**
	 * 添加到购物车
	 * 
	 * @param onSaleId
	 *            :在售ID
	 * @param quantity
	 *            ：数量
	 * @param handler
	 */
	public static void addToCart(Long onSaleId, int quantity, AsyncHttpResponseHandler handler)
	{
		// The quantity is sent as given: the detail screen passes the item's new total, for
		// example 4 when 3 are already cached, not an increment.
		PBSendToCartReq.Builder setBuilder = PBSendToCartReq.newBuilder();
		CartLists.Builder cartList = CartLists.newBuilder();
		cartList.setOnSaleId(onSaleId);
		// Exactly one cart entry is sent per call.
		cartList.setQuantity(quantity);
		setBuilder.addCartLists(cartList.build());
		ParkHttpClient.sendToBase(Cmd.Cmd_PBSendToCartReq, setBuilder.build(),
				SolviniaApplication.getInstance().getApplicationContext(), handler);
	}

	/**
	 * 获取我的购物车
	 * 
	 * @param handler
	 */
	public static void fetchMyCart(AsyncHttpResponseHandler handler)
	{
		// The cart fetch carries no fields; the builder is built empty.
		PBFetchMyCartReq.Builder builder = PBFetchMyCartReq.newBuilder();
		ParkHttpClient.sendToBase(Cmd.Cmd_PBFetchMyCartReq, builder.build(),
				SolviniaApplication.getInstance().getApplicationContext(), handler);
	}

	/**
	 * 购物车支付
	 * 
	 * @param remark
	 *            :备注
	 * @param payType
	 *            ：支付类型
	 * @param deliveryType
	 *            :配送类型
	 * @param deliveryTime
	 *            :配送时间
	 * @param addr
	 *            :收货地址
	 * @param phoneNum
	 *            :电话
	 * @param realname
	 *            :收件人
	 * @param handler
	 */
	public static void payCart(String remark, PayType payType, DeliveryType deliveryType, long deliveryTime, String addr, String phoneNum, String realname,
			AsyncHttpResponseHandler handler)
	{
		PBCartPayReq.Builder builder = PBCartPayReq.newBuilder();
		// The recipient's name, phone and address form one shipping record inside the payment
		// request.
		ShippingAddrs.Builder shippingAddr = ShippingAddrs.newBuilder();

		shippingAddr.setAddress(addr);
		shippingAddr.setPhone(phoneNum);
		shippingAddr.setRealname(realname);

		builder.setIp("192.168.0.226");
		builder.setAddress(shippingAddr);
		builder.setDeliveryType(deliveryType);
		// deliveryTime is used only for Type_Custom; for other delivery types it is ignored and
		// the field stays unset.
		if (deliveryType == DeliveryType.Type_Custom)
		{
			builder.setDeliveryTime(deliveryTime);
		}
		builder.setRemark(remark);
		builder.setPayType(payType);

		ParkHttpClient.sendToBase(Cmd.Cmd_PBCartPayReq, builder.build(),
				SolviniaApplication.getInstance().getApplicationContext(), handler);
	}

	/**
	 * 商品关键字搜索
	 * 
	 * @param keyWords
	 * @param tagId
	 * @param beforeId
	 * @param limit
	 *            条目
	 * @param handler
	 */
	public static void searchProducts(String keyWords, Long tagId, Long beforeId, int limit, AsyncHttpResponseHandler handler)
	{
		PBProductsSearchByKeyWordReq.Builder builder = PBProductsSearchByKeyWordReq.newBuilder();
		builder.setKeywords(keyWords);
		// Search pages by a beforeId cursor and a limit. Both tagId and beforeId are unboxed here,
		// so neither may be null.
		builder.setBeforeId(beforeId);
		builder.setLimit(limit);
		builder.setTagId(tagId);

		ParkHttpClient.sendToBase(Cmd.Cmd_PBProductsSearchByKeyWordReq, builder.build(),
				SolviniaApplication.getInstance().getApplicationContext(), handler);
	}

}
