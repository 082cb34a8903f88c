/*
 * Requests the app list with an HTTP GET and no parameters. The URL is read from string resources
 * once, when the class is first loaded, so AppContext must already hold a context by then.
 */
package com.solvinia.finds.http;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.common.http.HttpUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class FindsAppClient extends HttpUtil {


    public final static String appUrl = AppContext.getContext().getString(R.string.opark_finds_app_url);


    public static void fetchApps(AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        get(AppContext.getContext(), appUrl, params, responseHandler);
    }
}
