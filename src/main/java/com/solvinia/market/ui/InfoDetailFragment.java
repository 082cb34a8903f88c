/*
 * Shows one news item in a WebView, choosing the screen title and the sign-up button from the
 * category and item passed in the launching intent. setUpView reads the extras, sets up the title
 * and buttons, then loads the detail page with buildDetailUrl. The page can call back into the
 * fragment through the JavaScript bridge; onProductDown closes the screen. The share button sends
 * the same detail URL that was loaded.
 */
package com.solvinia.market.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.market.bean.MarketInfoItem;
import com.solvinia.market.share.SolviniaShareActivity;
import com.solvinia.market.util.MarketJSCallBack;
import com.loopj.android.http.RequestParams;

/**
 * 资讯详情 fragment，按分类（公告、政策、新闻、活动）加载网页详情，活动可报名
 */
public class InfoDetailFragment extends BaseFragment2 implements
		View.OnClickListener, MarketJSCallBack.ProductDownListener {

	public static final String EXTRA_INFO_DETAIL_ID = "_info_detail_id";
	public static final String EXTRA_INFO_DETAIL_CATEGORY = "_info_detail_category";
	public static final String EXTRA_MARKET_INFO_ITEM = "_market_info_item";
	/**
	 * Resolved once, when the class is initialized, so the application context must already be
	 * available at that point.
	 */
	private static final String SERVICE_BASE_URL = AppContext.getContext()
			.getResources().getString(R.string.market_service_base_url);
	private static final String DETAIL_URL = SERVICE_BASE_URL
			+ "index.php/mobile_detail/bobao/";

	/**
	 * Replaced by the intent extras in setUpView; these empty strings remain only when the
	 * activity has no intent.
	 */
	private String detailId = "";
	private String category = "";
	
	private ImageView backButton = null;
	private ProgressBar progressBar = null;
	private WebView webView = null;
	private TextView titleView = null;
	private TextView subscribeView = null;
	private Button shareButton = null;
	private MarketInfoItem infoItem;

	@Override
	protected int getInflateLayout() {
		return R.layout.market_frag_info_detail;
	}

	@Override
	protected void setUpView(View rootView) {
		if(getActivity().getIntent() != null){
			Intent intent = getActivity().getIntent();
			detailId  = intent.getStringExtra(EXTRA_INFO_DETAIL_ID);
			category  = intent.getStringExtra(EXTRA_INFO_DETAIL_CATEGORY);
			infoItem = (MarketInfoItem) intent.getSerializableExtra(EXTRA_MARKET_INFO_ITEM);
		}

		backButton = (ImageView) rootView.findViewById(R.id.id_back);
		setBackButton(backButton);

		titleView = (TextView) rootView.findViewById(R.id.id_title);
		titleView.setText(R.string.market_info_detail);
		setTitleByCategory();
		
		subscribeView = (TextView) rootView.findViewById(R.id.tv_subscribe);
		subscribeView.setOnClickListener(this);
		shareButton = (Button) rootView.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);
		
		// Only category "4" (activities) shows the sign-up view, and only that branch reads
		// infoItem's status. A status other than "0", "1" or "2" keeps the view's layout text.
		if(category.equals("4")){
			subscribeView.setVisibility(View.VISIBLE);
			if(infoItem.getStatus().equals("0")){
				subscribeView.setText("活动未开始");
			}else if(infoItem.getStatus().equals("1")){
				subscribeView.setText("我要报名");
			}else if(infoItem.getStatus().equals("2")){
				subscribeView.setText("活动已结束");
			}
		}else{
			subscribeView.setVisibility(View.GONE);
		}

		progressBar = (ProgressBar) rootView
				.findViewById(R.id.pb_market_info_detail);
		webView = (WebView) rootView.findViewById(R.id.wv_market_info_detail);
		// Set before setupWebView so that progress is reported from the first load.
		webView.setWebChromeClient(new ProgressChromeClient());
		setupWebView();
	}
	
	/**
	 * Category codes map to titles as "1" notice, "2" policy, "3" news and "4" activity; any other
	 * value falls back to the generic title.
	 */
	private void setTitleByCategory(){
		
		if(category.equals("1")){
			titleView.setText("公告详情");
		}else if(category.equals("2")){
			titleView.setText("政策详情");
		}else if(category.equals("3")){
			titleView.setText("新闻资讯");
		}else if(category.equals("4")){
			titleView.setText("活动详情");
		}else{
			titleView.setText("资讯详情");
		}
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void setupWebView() {
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		
		// The bridge is exposed to page script under the name "MarketJSCallBack"; this fragment
		// only takes its product-down callback.
		MarketJSCallBack callBack = new MarketJSCallBack(webView);
		callBack.setProductDownListener(this);
		webView.addJavascriptInterface(callBack, "MarketJSCallBack");
		webView.loadUrl(buildDetailUrl());
	}

	/**
	 * Joins the encoded query to the path, so id 12 and category 4 give DETAIL_URL followed by
	 * "?id=12&category=4", with the parameter order taken from RequestParams.
	 */
	private String buildDetailUrl() {
		RequestParams params = new RequestParams();
		params.put("id", detailId);
		params.put("category", category);
		return DETAIL_URL + "?" + params.toString();
	}

	/**
	 * Hides the bar when progress reaches 100 and shows it again for any lower value, so a new
	 * navigation brings it back. The visibility checks skip calls that would change nothing.
	 */
	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			if (newProgress == 100) {
				if (progressBar.getVisibility() == View.VISIBLE) {
					progressBar.setVisibility(View.GONE);
				}
			} else {
				if (progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onProductDown() {
		if(getActivity() != null){
			showShortToast("获取详情失败!");
			getActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		if(v == subscribeView){
			if(getActivity() != null){
				// Only statuses "0" and "2" are blocked; "1" and any other value open the
				// registration screen with this item's id.
				if(infoItem.getStatus().equals("0")){
					showShortToast("活动未开始!");
				}else if(infoItem.getStatus().equals("2")){
					showShortToast("活动已结束!");
				}else{
					Intent intent = new Intent(getActivity(), ActSolviniaMarketActivityRegister.class);
					intent.putExtra("_market_activity_id", detailId);
					startActivity(intent);
				}
			}
		}
		else if(v == shareButton){
			if(getActivity() != null){
				Intent shareIntent = new Intent();
	    		shareIntent.setClass(getActivity(), SolviniaShareActivity.class);
	    		shareIntent.putExtra(SolviniaShareActivity.PRODUCT_EXTRA_KEY, infoItem);
	    		// Rebuilt from the same id and category, so the shared link matches the page that
	    		// is shown.
	    		shareIntent.putExtra(SolviniaShareActivity.URL_EXTRA_KEY, buildDetailUrl());
	    		startActivity(shareIntent);
			}
		}
	}
	
}
