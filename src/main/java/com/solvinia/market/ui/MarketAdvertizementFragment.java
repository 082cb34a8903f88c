/*
 * Shows an advertisement page in a WebView. setUpView reads the link and title from the host
 * activity's intent and fills the title bar, then loadAdvertisement configures the WebView and
 * starts the load. ProgressChromeClient drives the progress bar during loading and hides it once
 * progress reaches 100.
 */
package com.solvinia.market.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;

/**
 * 广告详情
 */
public class MarketAdvertizementFragment extends BaseFragment2 {

    /**
     * Intent extra keys read in setUpView; a missing extra yields null, which overwrites the
     * empty-string defaults below.
     */
    public static String ADV_LINK_EXTRA = "adv_link";

    public static String ADV_TITLE_EXTRA = "adv_title";

    private String advUrl = "";
    private String advTitle = "";

    private ImageView backButton;
    private TextView titleView;

    private ProgressBar progressBar;
    private WebView webView;

    @Override
    protected int getInflateLayout() {
        return R.layout.market_advertize_layout;
    }

    @Override
    protected void setUpView(View rootView) {

        if (getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            advUrl = intent.getStringExtra(ADV_LINK_EXTRA);
            advTitle = intent.getStringExtra(ADV_TITLE_EXTRA);
        }
        backButton = (ImageView) rootView.findViewById(R.id.id_back);
        setBackButton(backButton);
        titleView = (TextView) rootView.findViewById(R.id.id_title);
        titleView.setText(advTitle);

        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_market_product_detail);
        webView = (WebView) rootView.findViewById(R.id.wv_market_product_detail);

        loadAdvertisement();
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    private void loadAdvertisement() {
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        // Both clients are set before loadUrl, so the first load already reports progress and
        // follows the link rule.
        webView.setWebViewClient(new AdvWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // TextUtils.isEmpty catches both null and "", so a launch without ADV_LINK_EXTRA shows the
        // error toast instead of loading anything.
        if (!TextUtils.isEmpty(advUrl)) {
            webView.loadUrl(advUrl);
        } else {
            showShortToast("糟糕，出错了！");
        }

    }

    private class AdvWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return false;// true:不执行，false执行
        }
    }

    private class ProgressChromeClient extends WebChromeClient {// 自定义ChromeClient

        /**
         * Progress runs from 0 to 100. At 100 the bar is hidden, and a later value below 100, such
         * as 30 when a link in the page starts loading, shows it again. The checks switch only
         * between VISIBLE and GONE.
         */
        @Override
        public void onProgressChanged(WebView view, int progress) {

            // 更新进度
            progressBar.setProgress(progress);

            // 状态换
            if (progress == 100) {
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

}
