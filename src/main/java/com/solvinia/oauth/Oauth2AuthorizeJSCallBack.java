/*
 * A bridge object for page script: each of its three script methods passes the page's string
 * straight to one listener, with no thread change. The listener interfaces are what a screen
 * implements to receive a login result, an authorization result, or an authorization code.
 */
package com.solvinia.oauth;

import android.webkit.JavascriptInterface;

public class Oauth2AuthorizeJSCallBack {

	private LoginListener loginListener;
	private AuthorizedListener authorizedListener;
	private TokenListener tokenListener;

	@JavascriptInterface
	public void loginResult(String result) {
		// There is no null check: each script method needs its listener set before the page calls
		// it, or it throws NullPointerException.
		loginListener.onLoginResult(result);
	}

	public void setLoginListener(LoginListener listener) {
		this.loginListener = listener;
	}

	public void setAuthorizedListener(AuthorizedListener listener) {
		this.authorizedListener = listener;
	}

	@JavascriptInterface
	public void authoRized(String result) {
		authorizedListener.onAuthorized(result);
	}

	/**
	 * 授权接口
	 * 
	 */
	public interface AuthorizedListener {
		public void onAuthorized(String result);
	}

	@JavascriptInterface
	public void getCode(String result) {
		tokenListener.onCodeReceived(result);
	}

	public void setTokenListener(TokenListener listener) {
		this.tokenListener = listener;
	}

	/**
	 * 获取授权码接口
	 * 
	 */
	public interface TokenListener {
		public void onCodeReceived(String result);
	}

	/**
	 * 登录接口
	 * 
	 */
	public interface LoginListener {
		public void onLoginResult(String result);
	}
}
