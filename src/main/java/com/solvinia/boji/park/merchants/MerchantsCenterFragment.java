/*
 * Shows the current park's merchants page in a WebView and links it back to native screens. Page
 * scripts call methods on this fragment through the "SolviniaJSCallBacks" interface to open a
 * phone dialog or the booking screen. A page link containing "/cas/h5login" is caught by the
 * WebViewClient and routed to booking too. Both booking paths check the login state first and open
 * the login screen instead when the user is not logged in. A chrome client logs page console
 * output and drives the progress bar.
 */
package com.solvinia.boji.park.merchants;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.jscallback.SolviniaJSCallBacks;
import com.solvinia.login.ui.ActSolviniaLogin;

/**
 * 招商中心.
 * 
 */
public class MerchantsCenterFragment extends BaseFragment2 implements
		SolviniaJSCallBacks {

	private WebView webView;
	private ProgressBar progressBar;

	@Override
	protected int getInflateLayout() {
		return R.layout.common_frag_webview;
	}

	@Override
	protected void setUpView(View view) {
		
		setBackButton(view.findViewById(R.id.id_back));
		TextView tvTitle = (TextView) view.findViewById(R.id.id_title);
		tvTitle.setText("园区介绍-" + UserSession.getInstance().getCurrentParkName());
		
		webView = (WebView) view.findViewById(R.id.webView);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		initWebView();
	}
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebView() {
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposes this fragment to page scripts under the name the page uses. On newer platform
		// levels, only methods marked @JavascriptInterface, here callHouse and orderHouse, can be
		// reached from JavaScript.
		webView.addJavascriptInterface(this, "SolviniaJSCallBacks");
		webView.setWebChromeClient(new MyChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		// The page URL is the configured base string with the current park id appended directly;
		// no separator is added here.
		String url = AppContext.getContext().getString(R.string.opark_merchants_url) + UserSession.getInstance().getCurrentParkId();
		webView.loadUrl(url);
	}

	@Override
	public void onSubmitReturn(int commentid, String commentstatus, String commentcontent) {

	}

	@Override
	public void onJSCallbacks(int type, String method, int status, String notes) {

	}

    @Override
	@JavascriptInterface
	public void callHouse(final String phone) {
        // The page calls this on the bridge's own thread; the dialog is built on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                com.solvinia.common.wediget.CallPhoneDialog callDialog = new com.solvinia.common.wediget.CallPhoneDialog(getActivity(), phone);
                callDialog.show();
            }
        });
	}

	@Override
	public void jumpToPersonDynamic() {

	}
	
	/**
	 * 预约用房
	 */
	@Override
	@JavascriptInterface
	public void orderHouse(long orderId){
		// The value passed to orderHouse goes into the "_park_id" extra, which
		// MerchantsOrderFragment reads as the park id sent with the booking.
		if(!UserSession.getInstance().isLoginPass()){ //没有登录
            Intent intent = new Intent(getActivity(), ActSolviniaLogin.class);
            startActivity(intent);
		}else {
			Intent intent = new Intent(getActivity(), ActMerchantOrder.class);
			intent.putExtra("_park_id", orderId);
			startActivity(intent);
		}
	}
	
	private class MyWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean handled = false;
			// Loads of this URL are intercepted: returning true stops the WebView from loading it.
			// Every other URL loads in place.
			if (url.contains("/cas/h5login")) {
				if(!UserSession.getInstance().isLoginPass()){ //没有登录
                    Intent intent = new Intent(getActivity(), ActSolviniaLogin.class);
                    startActivity(intent);
				}else {
					Intent intent = new Intent(getActivity(), ActMerchantOrder.class);
					// Unlike orderHouse, this path sends the session's current park id.
					intent.putExtra("_park_id", UserSession.getInstance().getCurrentParkId());
					startActivity(intent);
				}
				handled = true;
			} else {
				handled = false;
			}
			return handled;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		    super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onConsoleMessage(ConsoleMessage cmsg) {
			// Writes each console message with its line and source to the debug log. Returning
			// true marks the message as handled.
			Log.d("ZLOVE",String.format("%s @ %d: %s", cmsg.message(), cmsg.lineNumber(), cmsg.sourceId()));
			return true;
		}
	}
	
	class MyChromeClient extends MyWebChromeClient {
		@Override 
		public void onProgressChanged(WebView view, int newProgress) {
			// Mirrors load progress. The bar is hidden at 100 and shown again for any lower value,
			// so a new page load brings it back.
			progressBar.setProgress(newProgress);
			if(newProgress == 100){
				if(progressBar.getVisibility() == View.VISIBLE){
					progressBar.setVisibility(View.GONE);
				}
			}else {
				if(progressBar.getVisibility() == View.GONE){
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		}
	}
		
	
}
