/*
 * Shows a seller activity page in a WebView and lets the user share it. The page URL is built from
 * the configured prefix, the current park id, the stored area id and the activity uuid from the
 * intent. Scripts on the page can call intoProductDetail through the bridge named
 * "OshopJSCallBacks" to open a product. The share button sends the loaded URL with the title,
 * content and image taken from the intent.
 */
package com.solvinia.weal.ui.address;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.share.ShareManager;
import com.solvinia.weal.manager.AreaManager;
import com.solvinia.weal.js.OshopJSCallBacks;
import com.solvinia.weal.ui.act.ActWealProductDetail;

/**
 * 商城的卖家活动分享界面
 */
public class SaleActivitiesFragment extends BaseFragment2 implements
		OshopJSCallBacks {
	
	private static final String saleActivitiesUrl = AppContext.getContext().getResources().getString(R.string.opark_sale_activities_url);
	
	private WebView webView;	
	/** 活动的uuid */
	private String activityUuid;
	private String pageUrl;
	private String shareTitle;
	private String shareContent;
	private String shareImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity().getIntent() != null
				&& getActivity().getIntent().getExtras() != null) {
			activityUuid = getActivity().getIntent().getStringExtra("uuId");
			shareTitle = getActivity().getIntent().getStringExtra("share_title");
			shareContent = getActivity().getIntent().getStringExtra("share_content");
			shareImage = getActivity().getIntent().getStringExtra("share_image");
		} 
	}
	
	@Override
	protected int getInflateLayout() {
		return R.layout.common_frag_webview;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("惠·分享");

		webView = (WebView) view.findViewById(R.id.webView);
		initWebView();
		if (!TextUtils.isEmpty(activityUuid)) {
			// Nothing loads when the intent gave no uuid, and pageUrl then stays null for sharing.
			pageUrl = saleActivitiesUrl + UserSession.getInstance().getCurrentParkId() +"/"+AreaManager.getInstance().getAreaId() + "/" + activityUuid;
			webView.loadUrl(pageUrl);
		}		
		View shareView = view.findViewById(R.id.share);
		shareView.setVisibility(View.VISIBLE);
		shareView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareManager.getInstance(getActivity())
						.showBiddingShareDialog(
								"【Sunmall惠分享】" + shareTitle,
								shareContent,
								shareImage,
								pageUrl);
			}
		});	
	}
	
	private void initWebView() {
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setJavaScriptEnabled(true);
		// Registers this fragment under the name the page script calls; on API 17 and above, only
		// methods marked @JavascriptInterface can be reached.
		webView.addJavascriptInterface(this, "OshopJSCallBacks");
		webView.setWebChromeClient(new ConsoleChromeClient());//用于接收JS中的Console
		webView.setWebViewClient(new WebPageClient());
	}
	
	private class WebPageClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// A progress dialog is shown at every page start and closed when that page finishes.
			showInteractingProgressDialog("正在加载...");
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dismissInteractingProgressDialog();
		}
	}

	class ConsoleChromeClient extends WebChromeClient {
		@Override
		public boolean onConsoleMessage(ConsoleMessage cm) {
			// Returning true marks each console message as handled, which suppresses the default
			// logging.
			return true;
		}
	}

	@JavascriptInterface
	@Override
	public void intoProductDetail(String uuId,long areaType) {
		Logger.e("TW", "intoProductDetail--"+uuId+"  :ty--"+areaType);
		Intent intent = new Intent(getActivity(), ActWealProductDetail.class);
		intent.putExtra("uuid", uuId);
		intent.putExtra("areaType", areaType);
		// Ordinary delivery uses the stored area id; any other type uses the current park id.
		if (areaType ==1) {// 普通配送
			intent.putExtra("areaId", AreaManager.getInstance().getAreaId());
		}else{
			intent.putExtra("areaId", UserSession.getInstance().getCurrentParkId());
		}
		// Put as a long so that the product screen's getLong reads it; an int extra would read as
		// 0 there.
		intent.putExtra("actionFlag", 0L);
		getActivity().startActivity(intent);
	}
}
