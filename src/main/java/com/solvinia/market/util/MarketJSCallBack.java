/*
 * Gives page script in a WebView three methods and turns each call into a callback on one of three
 * listeners: share, go into shop, and product taken down. The listeners come in through three
 * setters and sit in fields that are read when the posted task runs.
 */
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

    // The page calls these on the WebView's JS thread: each listener runs on the UI thread, when set.
    @JavascriptInterface
    public void shareProduct() {
        mWebView.post(new Runnable() {
            public void run() {
                // The field is read when the task runs, not when the page calls, so a listener set
                // in between still receives this call.
                if (shareListener != null) shareListener.onShare();
            }
        });
    }

    @JavascriptInterface
    public void intoShop() {
        mWebView.post(new Runnable() {
            public void run() {
                if (intoShopListener != null) intoShopListener.onGoIntoShop();
            }
        });
    }

    @JavascriptInterface
    public void finish() {
        mWebView.post(new Runnable() {
            public void run() {
                // The script-facing name finish leads to the product-down listener; it does not
                // close anything here.
                if (productDownListener != null) productDownListener.onProductDown();
            }
        });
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
