/*
 * Sends the market app's HTTP requests: each static method packs its arguments into loopj
 * RequestParams and hands them to the get or post inherited from HttpUtil, and the server's reply
 * goes to the caller's AsyncHttpResponseHandler. Most endpoint URLs are built once, when the class
 * loads, by appending a path to a base address read from string resources. So
 * AppContext.getContext() must return a usable context before this class is first touched. Methods
 * without a Context parameter also use that application context for the request.
 */
package com.solvinia.market.api;

import android.content.Context;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.common.http.HttpUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class MarketApi extends HttpUtil {

	/**
	 * Read once during static initialization. The paths below start without a slash, so any
	 * separator between host and "index.php" must already be in the resource value.
	 */
	private static final String baseUrl = AppContext.getContext().getResources()
			.getString(R.string.market_service_base_url);

	private static final String shopDetailUrl = baseUrl
			+ "index.php/mobile_detail/shop/";

	private static final String spListUrl = baseUrl
			+ "index.php/mobile_sp_api/list/";

	private static final String shopListUrl = baseUrl
			+ "index.php/mobile_shop_api/list/";

	private static final String bobaoListUrl = baseUrl
			+ "index.php/mobile_bobao_api/list/";

	/**
	 * The two category paths end without a trailing slash, unlike the list, detail and post paths,
	 * so edit each string on its own rather than by a common pattern.
	 */
	private static final String shopCategoryUrl = baseUrl
			+ "index.php/mobile_shop_api/category";

	private static final String spCategoryUrl = baseUrl
			+ "index.php/mobile_sp_api/category";

	private static final String orderPostUrl = baseUrl
			+ "index.php/mobile_detail/order_post/";
	
	private static final String signupPostUrl = baseUrl
			+ "index.php/mobile_detail/signup_post/";

	private static String indexUrl = baseUrl
			+ "index.php/mobile_index/index";

	private static String fwUrl = baseUrl
			+ "index.php/mobile_index/fw";
	
	private static String searchUrl = baseUrl
			+ "index.php/mobile_index/search";
	 
	private static String myIndexUrl = baseUrl
			+ "index.php/mobile_my_api/index";

	/**
	 * Shared builder for the five public loadBobao* variants. It sends the caller's page size as
	 * "limit", where the shop and sp lists send "pageListNum". Example: loadBobaoTypeTwo(3, 10, h,
	 * ctx) issues a GET to bobaoListUrl with category=2, page=3, limit=10.
	 */
	private static void loadBobaoList(String category, int page,
			int limit, AsyncHttpResponseHandler handler, Context context) {
		RequestParams params = new RequestParams();
		params.add("category", category);
		params.add("page", String.valueOf(page));
		params.add("limit", String.valueOf(limit));
		get(context, bobaoListUrl, params, handler);
	}

	public static void loadBobaoAll(int page,
			int pageListNum, AsyncHttpResponseHandler handler, Context context) {
		// Passes an empty string, not null, so "category" is still sent, with an empty value,
		// instead of one of the "1" to "4" codes used by the other variants.
		loadBobaoList("", page, pageListNum, handler, context);
	}

	public static void loadBobaoTypeOne(int page, int pageListNum,
			AsyncHttpResponseHandler handler, Context context) {
		loadBobaoList("1", page, pageListNum, handler, context);
	}

	public static void loadBobaoTypeThree(int page,
			int pageListNum, AsyncHttpResponseHandler handler, Context context) {
		loadBobaoList("3", page, pageListNum, handler, context);
	}

	public static void loadBobaoTypeFour(int page, int pageListNum,
			AsyncHttpResponseHandler handler, Context context) {
		loadBobaoList("4", page, pageListNum, handler, context);
	}

	public static void loadBobaoTypeTwo(int page, int pageListNum,
			AsyncHttpResponseHandler handler, Context context) {
		loadBobaoList("2", page, pageListNum, handler, context);
	}

	/**
	 * Sends the filter and paging parameters shown to shopListUrl. The Java parameter names map
	 * directly to the query keys, with catid as the category key.
	 */
	public static void loadShopProducts(String catid,
			String keyword, int page, int pageListNum, AsyncHttpResponseHandler handler,
			Context context) {
		RequestParams params = new RequestParams();
		params.add("catid", catid);
		params.add("keyword", keyword);
		params.add("page", String.valueOf(page));
		params.add("pageListNum", String.valueOf(pageListNum));
		get(context, shopListUrl, params, handler);
	}

	public static void loadShopCategories(AsyncHttpResponseHandler handler,
			Context context) {
		RequestParams params = new RequestParams();
		get(context, shopCategoryUrl, params, handler);
	}

	public static void loadProductCategories(AsyncHttpResponseHandler handler,
			Context context) {
		RequestParams params = new RequestParams();
		get(context, spCategoryUrl, params, handler);
	}

	/**
	 * Same parameter layout as loadShopProducts, including the "catid" key for categoryId, but
	 * sent to spListUrl, so the two lists differ only by endpoint.
	 */
	public static void loadSpProducts(String categoryId,
			String keyword, int page, int pageListNum, AsyncHttpResponseHandler handler,
			Context context) {
		RequestParams params = new RequestParams();
		params.add("catid", categoryId);
		params.add("keyword", keyword);
		params.add("page", String.valueOf(page));
		params.add("pageListNum", String.valueOf(pageListNum));
		get(context, spListUrl, params, handler);
	}

	/**
	 * Posts an order as form fields. Several keys differ from the Java names: shopId becomes
	 * shopid, goodsId goods_id, contractPhone contact_phone and replyRecord reply_record, so
	 * renaming a parameter must not change these keys.
	 */
	public static void postOrder(String shopId, String goodsId,
			String uid, String cid, String catid, String contacts,
			String contractPhone, String cname, String replyRecord,
			AsyncHttpResponseHandler handler, Context context) {
		RequestParams params = new RequestParams();
		params.put("shopid", shopId);
		params.put("goods_id", goodsId);
		params.put("uid", uid);
		params.put("cid", cid);
		params.put("catid", catid);
		params.put("contacts", contacts);
		params.put("contact_phone", contractPhone);
		params.put("cname", cname);
		params.put("reply_record", replyRecord);
		post(context, orderPostUrl, params, handler);

	}

	/**
	 * Requests one shop by id together with a page of its items, using the same page and
	 * pageListNum keys as the list calls.
	 */
	public static void loadShopDetail(String id, int page,
			int pageListNum, AsyncHttpResponseHandler handler, Context context) {
		RequestParams params = new RequestParams();
		params.add("id", id);
		params.add("page", String.valueOf(page));
		params.add("pageListNum", String.valueOf(pageListNum));
		get(context, shopDetailUrl, params, handler);
	} 

	/**
	 * Posts a sign-up with add rather than put; eventId is sent under the key event_id and the
	 * other keys match their parameter names.
	 */
	public static void postSignup(String uid, String eventId,
			String name, String mobile, String organization, AsyncHttpResponseHandler handler,
			Context context) {
		RequestParams params = new RequestParams();
		params.add("uid", uid);
		params.add("event_id", eventId);
		params.add("name", name);
		params.add("mobile", mobile); 
		params.add("organization", organization);
		post(context, signupPostUrl, params, handler);

	}

	/**
	 * 加载banner
	 * 
	 * @param pageListNum
	 * @param handler
	 */
	public static void loadIndexBanner(int pageListNum, AsyncHttpResponseHandler handler) {
		// ad_id is fixed at 5 here and cannot be set by the caller; only the page size varies.
		RequestParams params = new RequestParams();
		params.add("ad_id", String.valueOf(5));
		params.add("pageListNum", String.valueOf(pageListNum));
		get(AppContext.getContext(), indexUrl, params, handler);
	}

	/**
	 * 加载服务列表
	 * 
	 * @param handler
	 */
	public static void loadFwList(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		get(AppContext.getContext(), fwUrl, params, handler);
	}
	
	/**
	 * 加载应用检索
	 * 
	 * @param keyword
	 * @param handler
	 */
	public static void searchByKeyword(String keyword, AsyncHttpResponseHandler handler) {
		// Shares searchUrl with searchByType but sends only the keyword, with no type or paging.
		RequestParams params = new RequestParams();
		params.add("keyword", keyword);
		get(AppContext.getContext(), searchUrl, params, handler);
	}
	
	/**
	 * Same endpoint as searchByKeyword, adding type, page and pageListNum so results can be
	 * filtered and paged.
	 */
	public static void searchByType(String type,int page,int pageListNum,String keyword,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.add("type", type);
		params.add("page", String.valueOf(page));
		params.add("pageListNum", String.valueOf(pageListNum));
		params.add("keyword", keyword);
		get(AppContext.getContext(), searchUrl, params, handler);
	}
	
	/**
	 * 加载我的应用
	 * 
	 * @param uid
	 * @param page
	 * @param pageListNum
	 * @param handler
	 */
	public static void loadMyIndex(String uid,int page,int pageListNum,AsyncHttpResponseHandler handler) {
		// Pages the per-user list at myIndexUrl. uid is sent as given, so the caller supplies the
		// user id.
		RequestParams params = new RequestParams();
		params.add("uid", uid);
		params.add("page", String.valueOf(page));
		params.add("pageListNum", String.valueOf(pageListNum));
		get(AppContext.getContext(), myIndexUrl, params, handler);
	}
	
	/**
	 * 加载后台背景图
	 * @param handler
	 */
	public static void loadBackgroundImage(AsyncHttpResponseHandler handler) {
		// Unlike every other method here, the URL comes from the file_server_address resource
		// rather than baseUrl and is built on each call; type is fixed at "3".
		RequestParams params = new RequestParams();
		params.add("type", "3");
		String url = AppContext.getContext().getResources()
				.getString(R.string.file_server_address) + "clientbackground/load";
		get(AppContext.getContext(), url, params, handler);
	}
}
