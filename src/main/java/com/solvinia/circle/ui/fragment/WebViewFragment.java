/*
 * Shows a web page with a title bar, a load-progress bar and an optional share button. The share
 * button opens a popup whose three entries post the link as a wave, share it with the
 * SHARE_WX_CIRCLE type through ShareManager, or copy the URL. newInstance writes its parameters
 * into both fields and arguments, and setUpView reads the arguments back so the values survive
 * recreation. The share button and all popup entries are handled by the single onClick.
 */
package com.solvinia.circle.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.circle.ui.activity.ActSolviniaCirclePostLink;
import com.solvinia.common.share.ShareManager;
import com.solvinia.common.util.DialogManager;
import com.solvinia.common.util.KeyboardUtils;

public class WebViewFragment extends BaseFragment2 implements View.OnClickListener {
	private WebView webView;
	private View shareButton;
	private ProgressBar progressBar;
	private String url;
	private String shareContent;
	private String title;
	private String shareTitle;
	private PopupWindow morePopup;
	/**
	 * The share button defaults to shown, both here and when the argument key is missing.
	 */
	private boolean NEED_SHOW_SHARE = true;

	private static final String ARG_URL = "url";
	private static final String ARG_SHARE_TITLE = "shareTitle";
	private static final String ARG_SHARE_CONTENT = "shareContent";
	private static final String ARG_TITLE = "title";
	private static final String ARG_SHOW_SHARE = "showShare";
	
	public static WebViewFragment newInstance(String url, String shareTitle, String shareContent, String title,boolean showShare) {
		WebViewFragment webViewFragment = new WebViewFragment();
		webViewFragment.url = url;
		webViewFragment.shareTitle = shareTitle;
		webViewFragment.title = title;
		webViewFragment.shareContent = shareContent;
		webViewFragment.NEED_SHOW_SHARE = showShare;
		Bundle args = new Bundle();
		args.putString(ARG_URL, url);
		args.putString(ARG_SHARE_TITLE, shareTitle);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_SHARE_CONTENT, shareContent);
		args.putBoolean(ARG_SHOW_SHARE, showShare);
		webViewFragment.setArguments(args);
		return webViewFragment;
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.common_frag_webview;
	}

	@Override
	protected void setUpView(View view) {
		Bundle args = getArguments();
		// Arguments, when present, override the fields set by newInstance.
		if (args != null) {
			url = args.getString(ARG_URL);
			shareTitle = args.getString(ARG_SHARE_TITLE);
			title = args.getString(ARG_TITLE);
			shareContent = args.getString(ARG_SHARE_CONTENT);
			NEED_SHOW_SHARE = args.getBoolean(ARG_SHOW_SHARE, true);
		}
		webView = (WebView) view.findViewById(R.id.webView);
		shareButton = view.findViewById(R.id.share);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		setBackButton(view.findViewById(R.id.id_back));
		
		if (title != null) {
			TextView titleView = (TextView) view.findViewById(R.id.id_title);
			titleView.setText(title);
		}
		
		Logger.debug("ZLOVE", "NEED_SHOW_SHARE2222---" + NEED_SHOW_SHARE);
		
		// A null title skips the block above; a null or empty title ends with the default "宝贝详情".
		if (TextUtils.isEmpty(title)) {
			((TextView) view.findViewById(R.id.id_title)).setText("宝贝详情");
		}
		
		if (!NEED_SHOW_SHARE) {
			shareButton.setVisibility(View.GONE);
		}else {
			shareButton.setVisibility(View.VISIBLE);
		}
		
		shareButton.setOnClickListener(this);
		initWebView();
		createMorePopup();
	}
	
	private void createMorePopup() {
		View popup = LayoutInflater.from(getActivity()).inflate(R.layout.circle_link_detail_more, null);
		
		popup.findViewById(R.id.id_share_wx).setOnClickListener(this);		
		popup.findViewById(R.id.id_copy_pauste).setOnClickListener(this);
		popup.findViewById(R.id.id_share_wave).setOnClickListener(this);
		
		// Focusable so the popup takes key events, with a transparent background so only the
		// inflated layout is visible.
		morePopup = new PopupWindow(popup, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		morePopup.setOutsideTouchable(false);
		morePopup.setTouchable(true);
		morePopup.setFocusable(true);
		morePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private void initWebView() {
		webView.loadUrl(url);
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setWebViewClient(new UrlLoadClient());
		WebSettings setting = webView.getSettings();
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(true);
		setting.setDomStorageEnabled(true);
		setting.setDatabaseEnabled(true);
		setting.setLoadWithOverviewMode(true);
		setting.setUseWideViewPort(true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.share:
				KeyboardUtils.hideKeyboard(getActivity());
				// The popup opens only if it is not already showing; it sits 20 px in from the
				// right edge, with its top at the share button's bottom. For example, a button at
				// y 100 with height 48 gives startY 148.
				if (morePopup != null && !morePopup.isShowing()) {
					int[] location = new int[2];
			        shareButton.getLocationOnScreen(location);
					int startY = location[1] + shareButton.getHeight();
					morePopup.showAtLocation(shareButton, Gravity.RIGHT | Gravity.TOP, 20, startY);
				}
				break;
			case R.id.id_share_wave:
				Intent intent = new Intent(this.getActivity(), ActSolviniaCirclePostLink.class);
				// shareContent is sent under the picture-URL extra.
				intent.putExtra(ReleaseLinkFragment.urlExtra, url);
				intent.putExtra(ReleaseLinkFragment.titleExtra, shareTitle);
				intent.putExtra(ReleaseLinkFragment.picUrlExtra, shareContent);
				startActivity(intent);
				morePopup.dismiss();
				break;
			case R.id.id_share_wx:
				Logger.error("TW",shareTitle+"  :  "+shareContent+"  :  "+url);
				ShareManager.getInstance(getActivity(), shareTitle, url, shareContent,url).onShareClick(DialogManager.ShareClickListener.CLICK_TYPE.SHARE_WX_CIRCLE);
				morePopup.dismiss();
				break;
			case R.id.id_copy_pauste:
				ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				// Copying needs a non-null url; an empty url copies nothing, but the popup is
				// still dismissed.
				if (!url.isEmpty()) {
					clipboard.setText(url);
					showShortToast("成功复制到粘贴板");
				}
				morePopup.dismiss();
				break;
			default:
				break;
		}
	}
	
	private class UrlLoadClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself instead of passing it to
			// another app.
			return false;
		}
	}

	private class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar hides when progress reaches 100 and reappears if a later load reports less
			// than 100.
			progressBar.setProgress(newProgress);
			if (newProgress == 100) {
				if (progressBar.getVisibility() == View.VISIBLE) {
					progressBar.setVisibility(View.GONE);
				}
			} else if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

}
