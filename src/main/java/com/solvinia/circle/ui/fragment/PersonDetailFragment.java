/*
 * Loads a signed profile page for one user into a WebView and lets page script call back into this
 * fragment. setUpView reads the user id and name from the host activity's intent, configures the
 * WebView and loads the address built by buildUrl. Links outside the profile address are handed to
 * another app through a view intent. Profile pages stay inside the WebView.
 */
package com.solvinia.circle.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.AppContext;
import com.solvinia.common.jscallback.SolviniaJSCallBacks;
import com.solvinia.android.util.DigestUtil;
import com.loopj.android.http.RequestParams;

import java.security.NoSuchAlgorithmException;

/**
 * Shows a user's detail page in a WebView and exposes this fragment to page script under the name
 * "SolviniaJSCallBacks".
 */
public class PersonDetailFragment extends BaseFragment2 implements
		SolviniaJSCallBacks {

	/**
	 * Read from string resources once, when the class is first loaded, so the application context
	 * must exist by then.
	 */
	private static final String personDetailUrl = AppContext.getContext().getString(
			R.string.person_detail_url);
	private WebView webView;
	public final static String remarkKey = "remark";
	/**
	 * String.format fills this in name, remark, uid order. The signature covers exactly this text,
	 * so changing the format changes every sign value.
	 */
	private String queryFormat = "name=%s&remark=%s&uid=%dSIGN_SALT_PLACEHOLDER";
	private String remarkText = "";
	private long userId = 0;
	private String userName = "";

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_person_detail;
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void setUpView(View root) {
		// Missing extras leave userId at 0 and userName empty, and those values are signed and
		// sent as they are.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			if (intent.hasExtra("_user_id")) {
				userId = intent.getLongExtra("_user_id", 0);
			}
			if (intent.hasExtra("_user_name")) {
				userName = intent.getStringExtra("_user_name");
			}
		}
		this.setBackButton(root.findViewById(R.id.id_back));
		((TextView) root.findViewById(R.id.id_title)).setText(R.string.user_info);
		webView = (WebView) root.findViewById(R.id.wv_person_detail);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposes this fragment to page script. On current platform versions only methods
		// annotated with JavascriptInterface, such as jumpToPersonDynamic, can be called.
		webView.addJavascriptInterface(this, "SolviniaJSCallBacks");
		webView.setWebChromeClient(new ConsoleLogClient());
		webView.setWebViewClient(new ExternalLinkClient());
		webView.loadUrl(this.buildUrl());

	}

	// detail page address with the user's parameters and their signature
	private String buildUrl() {
		// If the digest throws, no parameter is added and the address ends in a bare question
		// mark.
		RequestParams params = new RequestParams();
		try {
			String sign = DigestUtil.digest(String.format(queryFormat, userName,
					remarkText, userId));
			params.put("uid", String.valueOf(userId));
			params.put("name", userName);
			params.put("remark", remarkText);
			params.put("sign", sign);
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return personDetailUrl + "?" + params.toString();
	}

	class ConsoleLogClient extends WebChromeClient {
		@Override
		public boolean onConsoleMessage(ConsoleMessage cm) {
			Log.d("JSCallBacks", String.format("%s @ %d: %s", cm.message(),
					cm.lineNumber(), cm.sourceId()));
			// Returning true marks the message as handled once it is logged.
			return true;
		}
	}

	private class ExternalLinkClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 非详情页的链接在外部访问
			if (!url.startsWith(personDetailUrl)) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			} else {
				// Returning false lets the WebView load profile pages itself.
				return false;
			}
		}

	}

	@Override
	public void onSubmitReturn(int code, String message, String data) {
	}

	@Override
	@JavascriptInterface
	public void jumpToPersonDynamic() {
		// Page script calls this to close the profile screen.
		getActivity().finish();
	}

	@Override
	public void onJSCallbacks(int rid, String defaultPost, int resCallback,
			String resParams) {

	}

	@Override
	public void orderHouse(long houseId) {
	}

	@Override
	public void callHouse(String tel) {
	}

}
