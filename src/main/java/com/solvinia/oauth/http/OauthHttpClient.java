/*
 * Thin static wrappers over the inherited post helper that send form-encoded requests for app
 * info, login and user info, passing each response straight to the caller's async handler.
 * Endpoint URLs are read from string resources when the class loads, so the application context
 * must be available before first use.
 */
package com.solvinia.oauth.http;

import android.content.Context;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.common.http.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Oauth登录接口
 */
public class OauthHttpClient extends HttpUtil {


	/** 获取token接口 */
	public static String TOKEN_URL = AppContext.getContext().getString(R.string.boji_get_token_url);
	
	/** 登录接口 */
	private static String LOGIN_URL = AppContext.getContext().getString(R.string.boji_get_login_url);

	/** 获取用户信息接口 */
	private static String USERINFO_URL = AppContext.getContext().getString(R.string.boji_authorized_get_userinfo_url);
	
	/** 授权接口 */
	public static String SERVICE_URL = AppContext.getContext().getString(R.string.boji_authorized_service_url);

	/** 获取第3方信息接口 */
	public static String APPINFO_URL = AppContext.getContext().getString(R.string.boji_authorized_get_appinfo_url);
	
	/**
	 * Returns the UTF-8 form encoding of the argument, so spaces become + and a slash becomes %2F;
	 * on UnsupportedEncodingException it prints the trace and returns null.
	 */
	public static String urlEncode(String url) {
		String encoded = null;
		try {
			encoded = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encoded;
	}
	
	/**
	 * 获取第3方信息------------------------------------------------------------------------------------------
	 * 
	 * @param ctx
	 * @param client_id
	 * @param handler
	 */
	public static void fetchAppInfo(Context ctx, String client_id, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.add("client_id", client_id);
		// Posts with an explicit form content type, the same one used by every request in this
		// class.
		post(OauthHttpClient.APPINFO_URL, params, "application/x-www-form-urlencoded", handler);
	}
	
	/**
	 * 登录接口------------------------------------------------------------------------------------------
	 * 
	 * @param ctx
	 * @param username
	 * @param password
	 * @param handler
	 */
	public static void login(Context ctx, String username, String password, AsyncHttpResponseHandler handler) {
		// Credentials go as plain form fields; the handler sees the raw body, which the login form
		// treats as the token.
		RequestParams params = new RequestParams();
		params.add("username", username);
		params.add("password", password);
		post(LOGIN_URL, params, "application/x-www-form-urlencoded", handler);
	}
	
	/**
	 * 获取用户信息------------------------------------------------------------------------------------------
	 * 
	 * a>access_token 获取登录接口成功后返回的access_token
	 * @param ctx
	 * @param access_token
	 * @param handler
	 */
	public static void fetchUserInfo(Context ctx, String access_token, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.add("access_token", access_token);
		// Sent with the fixed value easy alongside the token.
		params.add("theme", "easy");
		post(USERINFO_URL, params, "application/x-www-form-urlencoded", handler);
	}

	
	/**
	 * A Jackson-mapped pair of credentials under the keys username and password; unknown keys are
	 * ignored when read.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	static class LoginReq implements Serializable {

		@JsonProperty("username")
		String username;

		@JsonProperty("password")
		String password;

		public LoginReq(String username, String password) {
			this.username = username;
			this.password = password;
		}

	}
	
	
}
