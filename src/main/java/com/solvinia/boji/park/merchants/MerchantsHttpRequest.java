/*
 * Builds the two merchant requests as form POSTs through HttpUtil: a booking submission and a
 * fetch of the floor-area ranges to choose from. Results arrive in the caller's handler.
 */
package com.solvinia.boji.park.merchants;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.common.http.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class MerchantsHttpRequest extends HttpUtil {

    public static void subscribeMerchant(long id, String contact, String phone, String company, String range, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("contact", contact);
        params.put("phone", phone);
        params.put("company", company);
        // The range argument is sent as "acreage_range". MerchantsOrderFragment passes the chosen
        // range's id, or an empty string when none has been chosen.
        params.put("acreage_range", range);
        post(AppContext.getContext(), AppContext.getContext().getString(R.string.opark_merchants_order_url), params, handler);
    }
    
    public static void getAreaRange(AsyncHttpResponseHandler handler){
    	RequestParams params = new RequestParams();
    	post(AppContext.getContext(), AppContext.getContext().getString(R.string.opark_area_range_url), params, handler);
    }
}
