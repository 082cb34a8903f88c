/*
 * Contract for JavaScript in a WebView to open a product's details by uuid and id; JS_NAME is the
 * name constant for this bridge.
 */
package com.solvinia.weal.js;

import android.webkit.JavascriptInterface;

public interface OshopJSCallBacks {


    public static final String JS_NAME = "OshopJSCallBacks";

    /**
     * 进入商品详情
     */
    @JavascriptInterface
    public void intoProductDetail(String uuid, long productId);

}
