/*
 * Sends the order-share lookup as a GET to the address in R.string.opark_order_share_api. The
 * order's uuid and the session's user id go as query parameters, and the handler receives the
 * reply unparsed.
 */
package com.solvinia.weal.api;

import com.dornelio.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.common.http.HttpUtil;

/**
 * Asks the mall for the share of an order (JSON: message, extendObject with shareUuId,
 * shareTitle, startTime, endTime).
 */
public class ShareOrderRequests extends HttpUtil {

	public static void fetchShareInfo(String orderUuId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("orderUuId", orderUuId);
		// The user id is turned into a string because it is sent as a request parameter.
		params.put("uid", String.valueOf(UserSession.getInstance().getUserId()));
		get(AppContext.getContext(), AppContext.getContext().getString(R.string.opark_order_share_api), params, handler);
	}

	public static void fetchShareUuid(String storeOrderUuId, AsyncHttpResponseHandler handler) {
		// fetchShareUuid is the same request under another name.
		fetchShareInfo(storeOrderUuId, handler);
	}
}
