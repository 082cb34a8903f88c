/*
 * Password-recovery screen that loads the page named by the find_psw_url string into a WebView
 * with JavaScript enabled. It exposes this fragment to page scripts as pickPersonManager. Scripts
 * call showMessage to show a toast, and returnAccount to return an account and password as the
 * activity result and close the host.
 */
package com.solvinia.login.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;

public class FindBackPswFragment extends BaseFragment2 {

	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_fragment_find_back_psw;
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title))
				.setText(R.string.forget_psw_title);
		webView = (WebView) view.findViewById(R.id.wv_forget_pwd);
		// The WebView is told not to save passwords or form data.
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		// 设置是否允许执行javascript脚本
		webView.getSettings().setJavaScriptEnabled(true);
		
		// 设置对外访问的对象:pickPersonManager
		webView.addJavascriptInterface(this, "pickPersonManager");
		webView.loadUrl(this.getResources().getString(R.string.find_psw_url));
	}

	/**
	 * 显示信息
	 */
	@android.webkit.JavascriptInterface
	public void showMessage(final String message) {
		// Methods marked JavascriptInterface are called on a WebView background thread, so the
		// toast is posted to the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void returnAccount(String account, String pwd) {
		// A caller that started the host for a result reads the "user_account" and "user_pwd"
		// extras together with RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("user_account", account);
		intent.putExtra("user_pwd", pwd);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
}
