package com.solvinia.market.util;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class MarketJSCallBack {

    private ShareListener shareListener;

    private ProductDownListener productDownListener;

    private GoIntoShopListener intoShopListener;


    WebView mWebView;

    public MarketJSCallBack(WebView mWebView) {
        this.mWebView = mWebView;
    }

    @JavascriptInterface
    public void shareProduct() {
        shareListener.onShare();
    }

    @JavascriptInterface
    public void intoShop() {
        intoShopListener.onGoIntoShop();
    }

    @JavascriptInterface
    public void finish() {
        productDownListener.onProductDown();
    }

    /**
     * 下架商品 JS监听接口
     *
     */
    public interface ProductDownListener {
        public void onProductDown();
    }

    public void SetOnShareProductListener(ShareListener listener) {
        shareListener = listener;
    }

    public void SetOnGoIntoShopListener(GoIntoShopListener listener) {
        intoShopListener = listener;
    }

    public interface GoIntoShopListener {
        public void onGoIntoShop();
    }

    public void setProductDownListener(ProductDownListener productDownListener) {
        this.productDownListener = productDownListener;
    }

    /**
     * 分享商品JS监听接口
     *
     */
    public interface ShareListener {
        public void onShare();
    }
}
