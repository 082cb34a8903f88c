/*
 * Shows the agreement in the shared web-view layout: a back button and a title, the progress bar
 * hidden, and the page URL taken from a string resource.
 */
package com.solvinia.boji.park.mine;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;

/**
 * 用户协议: the user agreement page of the server.
 */
public class UserProtocolFragment extends BaseFragment2 {

	@Override
	protected int getInflateLayout() {
		return R.layout.common_frag_webview;
	}

	@Override
	protected void setUpView(View rootView) {
		setBackButton(rootView.findViewById(R.id.id_back));
		((TextView) rootView.findViewById(R.id.id_title)).setText("用户协议");
		rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
		WebView webView = (WebView) rootView.findViewById(R.id.webView);
		// A plain WebViewClient keeps link taps inside this web view instead of handing them to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getString(R.string.boji_user_protocol_url));
	}
}
