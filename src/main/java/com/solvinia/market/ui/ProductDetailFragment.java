/*
 * Shows a market product's detail page in a WebView and handles callbacks from the page script:
 * opening the shop, sharing, and closing when the product is gone. The category, goods and shop
 * ids come from the launching intent. The goods id builds the page URL, and all three ids are
 * passed on to the booking screen. Links on the service's own host stay in the WebView; other
 * links go to an external handler.
 */
package com.solvinia.market.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.market.bean.MarketProductListItem;
import com.solvinia.market.share.SolviniaShareActivity;
import com.solvinia.market.util.MarketJSCallBack;
import com.loopj.android.http.RequestParams;

/**
 * 产品详情 支持webview对js地接口进行回调
 */
public class ProductDetailFragment extends BaseFragment2 implements View.OnClickListener, MarketJSCallBack.GoIntoShopListener, MarketJSCallBack.ProductDownListener, MarketJSCallBack.ShareListener {

	public static final String EXTRA_PRODUCT_LIST_ITEM = "_market_product_list_item";

	/** Opens the detail of a service of the market's lists. */
	public static void open(android.content.Context context, MarketProductListItem item) {
		Intent intent = new Intent(context, ActSolviniaProductDetail.class);
		// These extra keys must match the ones setUpView reads; the goods id is taken from the
		// item's spid.
		intent.putExtra("_product_cat_id", item.getInfo().getCatid());
		intent.putExtra("_product_goods_id", item.getInfo().getSpid());
		intent.putExtra("_product_shop_id", item.getInfo().getShopid());
		intent.putExtra(EXTRA_PRODUCT_LIST_ITEM, item);
		context.startActivity(intent);
	}

	/**
	 * Read once when the class is initialized; it is also the reference host for isServiceUrl.
	 */
	private static final String SERVICE_BASE_URL = AppContext.getContext().getResources().getString(R.string.market_service_base_url);
	private static final String PRODUCT_DETAIL_URL = SERVICE_BASE_URL + "index.php/mobile_detail/sp/";

	private ImageView backButton;
	private TextView titleView;
	private ProgressBar progressBar;
	private WebView webView;
	private TextView subscribeView;

	private MarketProductListItem productItem;
	/**
	 * Filled from the intent in setUpView; when there is no intent they stay empty and the page
	 * loads with an empty id.
	 */
	private String catId = "";
	private String goodsId = "";
	private String shopId = "";

	@Override
	protected int getInflateLayout() {
		return R.layout.market_frag_product_detail;
	}

	@Override
	protected void setUpView(View rootView) {
		if (getActivity().getIntent() != null) {
			Intent intent = getActivity().getIntent();
			catId = intent.getStringExtra("_product_cat_id");
			goodsId = intent.getStringExtra("_product_goods_id");
			shopId = intent.getStringExtra("_product_shop_id");
			productItem = (MarketProductListItem) intent.getSerializableExtra(EXTRA_PRODUCT_LIST_ITEM);
		}

		backButton = (ImageView) rootView.findViewById(R.id.id_back);
		setBackButton(backButton);
		titleView = (TextView) rootView.findViewById(R.id.id_title);
		titleView.setText(R.string.market_product_detail);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb_market_product_detail);
		webView = (WebView) rootView.findViewById(R.id.wv_market_product_detail);
		subscribeView = (TextView) rootView.findViewById(R.id.tv_subscribe);
		subscribeView.setOnClickListener(this);
		setupWebView();
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void setupWebView() {
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		// Both clients are set before the bridge and the first load, so link handling and progress
		// cover the initial page.
		webView.setWebViewClient(new ProductWebViewClient());
		webView.setWebChromeClient(new ProductChromeClient());
		
		// One bridge object sends all three page callbacks (shop, share, product down) to this
		// fragment.
		MarketJSCallBack callBack = new MarketJSCallBack(webView);
		callBack.SetOnGoIntoShopListener(this);
		callBack.SetOnShareProductListener(this);
		callBack.setProductDownListener(this);
		webView.addJavascriptInterface(callBack, "MarketJSCallBack");
		webView.loadUrl(buildDetailUrl());
	}

	/**
	 * Only the goods id goes into the URL; the category and shop ids are used for the booking and
	 * shop screens.
	 */
	private String buildDetailUrl() {
		RequestParams params = new RequestParams();
		params.put("id", goodsId);
		return PRODUCT_DETAIL_URL + "?" + params.toString();
	}

	// 服务站点内的链接在当前 WebView 内打开，其他链接交给系统浏览器打开
	private class ProductWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load the link itself.
			if (isServiceUrl(url)) {
				return false;
			}
			// Returns true even when the link cannot be opened, so the WebView never loads a link
			// from another host.
			if (getActivity() != null && url != null) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					// 没有可处理该链接的应用
				}
			}
			return true;
		}
	}

	/**
	 * Matches when the host equals the base URL's host, ignoring case, and the scheme is http or
	 * https. On that host an https link passes and an ftp link does not; a null link or a base
	 * without a host never matches.
	 */
	private boolean isServiceUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri base = Uri.parse(SERVICE_BASE_URL);
		Uri target = Uri.parse(url);
		String scheme = target.getScheme();
		return base.getHost() != null
				&& base.getHost().equalsIgnoreCase(target.getHost())
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
	}

	/**
	 * Same show and hide rule as the progress client on the news detail screen.
	 */
	private class ProductChromeClient extends WebChromeClient {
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
	public void onClick(View v) {
		if(v == subscribeView){
			if(getActivity() != null){
				// Booking passes all three ids so that the booking screen can identify the product
				// and its shop.
				Intent intent = new Intent(getActivity(), ActSolviniaMarketSubscribe.class);
				intent.putExtra("_product_cat_id", catId);
				intent.putExtra("_product_goods_id", goodsId);
				intent.putExtra("_product_shop_id", shopId);
				startActivity(intent);
			}
		}
	}
	
	
	

	@Override
	public void onGoIntoShop() {
		if(getActivity() != null){
			Intent intent = new Intent(getActivity(), ActSolviniaMarketShopDetail.class);
			intent.putExtra("_shop_id", shopId);
			startActivity(intent);
		}
	}

	@Override
	public void onShare() {
		if(getActivity() != null){
			Intent shareIntent = new Intent();
    		shareIntent.setClass(getActivity(), SolviniaShareActivity.class);
    		shareIntent.putExtra(SolviniaShareActivity.PRODUCT_EXTRA_KEY, productItem);
    		shareIntent.putExtra(SolviniaShareActivity.URL_EXTRA_KEY, buildDetailUrl());
    		startActivity(shareIntent);
		}
	}

	@Override
	public void onProductDown() {
		if(getActivity() != null){
			showShortToast("产品已下架!");
			getActivity().finish();
		}
	}

}
