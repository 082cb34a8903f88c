/*
 * Sends a circle share link as the link query parameter of a GET request to the URL in the
 * circle_share_link_url string resource, and the caller's async handler receives the response.
 */
package com.solvinia.circle.api;

import android.content.Context;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.common.http.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class ShareLinkApi extends HttpUtil {

	/**
	 * 以 link 参数请求圈子分享链接接口
	 */
	public static void sendShareLink(String shareLink, Context context, AsyncHttpResponseHandler responseHandler){
		RequestParams params = new RequestParams();
		params.put("link", shareLink);
		
		get(context, AppContext.getContext().getString(R.string.circle_share_link_url), params, responseHandler);
	}
}
