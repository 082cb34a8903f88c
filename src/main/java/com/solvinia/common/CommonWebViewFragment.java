/*
 * Fragment that shows a web page whose address and heading come from the hosting activity's intent
 * extras. setUpView reads the extras, fills the title bar, then calls initWebView, which starts
 * loading the page and applies the settings and clients. ProgressChromeClient drives the progress
 * bar while the page loads, and DefaultWebViewClient keeps link navigation inside this view.
 */
package com.solvinia.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;

public class CommonWebViewFragment extends BaseFragment2 {
   private ProgressBar progressBar;
   private WebView webView;
   private String url;
   private String title;
	@Override
	protected int getInflateLayout() {
		return R.layout.common_frag_webview;
	}

	@Override
	protected void setUpView(View localInflaterView) {
		Intent intent = getActivity().getIntent();
		
		// Either extra may be absent; then title or url stays null and is handled below.
		if(intent != null){
			if(intent.hasExtra("_common_webview_title")){
				title = intent.getStringExtra("_common_webview_title");
			}
			if (intent.hasExtra("_common_webview_url")) {
				url = intent.getStringExtra("_common_webview_url");
			}
		}
		
		super.setBackButton(localInflaterView.findViewById(R.id.id_back));
		
		// A missing or empty title falls back to a fixed default heading.
		if(TextUtils.isEmpty(title)){
			((TextView)(localInflaterView.findViewById(R.id.id_title))).setText("详情");
		} else{
			((TextView)(localInflaterView.findViewById(R.id.id_title))).setText(title);
		}
		webView = (WebView) localInflaterView.findViewById(R.id.webView);
		progressBar = (ProgressBar) localInflaterView.findViewById(R.id.progressBar);
		initWebView();
	}
	
	/**
	 * Wide viewport with overview mode scales the page out to fit the screen width. JavaScript,
	 * DOM storage and database storage are turned on for pages that need them.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){
		webView.loadUrl(url);
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setWebViewClient(new DefaultWebViewClient());
		
		WebSettings webSettings =  webView.getSettings();
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
	}
	
	class ProgressChromeClient extends WebChromeClient {
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			
			progressBar.setProgress(newProgress);
			// At 100 the bar is hidden. Any lower value makes it visible again, so a new page load
			// shows it once more.
			if(newProgress == 100){
				if(progressBar.getVisibility() == View.VISIBLE){
					progressBar.setVisibility(View.GONE);
				}
			} else if(progressBar.getVisibility() == View.GONE){
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	class DefaultWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// Returning false lets this WebView load the clicked link itself instead of passing it
			// to another app.
			return false;
		}
	}
}
