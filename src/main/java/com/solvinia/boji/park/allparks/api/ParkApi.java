/*
 * Builds a protobuf request for each park operation and sends it through
 * ParkHttpClient.sendToBase, tagged with a command code and the application context. The reply
 * goes only to the caller's AsyncHttpResponseHandler. The methods are static and keep no state, so
 * calls are independent and may come in any order. Optional arguments are set only when non-null
 * (or non-empty for the name), so a missing value leaves the field unset instead of sending a
 * default.
 */
package com.solvinia.boji.park.allparks.api;

import android.text.TextUtils;

import com.solvinia.android.SolviniaApplication;
import com.solvinia.boji.park.frame.ParkHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.circle.PhpParks;

/**
 * Requests for the park module.
 */
public class ParkApi {

    public static void fetchCities(Long provinceId, Long cityId, Long districtId,
            AsyncHttpResponseHandler handler) {
        // Each id is optional: for example, passing only provinceId builds a request with just
        // that one field set.
        PhpParks.PBFetchCitiesReq.Builder b = PhpParks.PBFetchCitiesReq.newBuilder();
        if (provinceId != null) {
            b.setProvinceId(provinceId);
        }
        if (cityId != null) {
            b.setCityId(cityId);
        }
        if (districtId != null) {
            b.setDistrictId(districtId);
        }

        PhpParks.PBFetchCitiesReq builder = b.build();
        ParkHttpClient.sendToBase(Phpframe.PBPHPFrame.Cmd.Cmd_PBFetchCitiesReq, builder,
                SolviniaApplication.getInstance().getApplicationContext(), handler);
    }
    
    public static void bindPark(Long parkId, String fullname,AsyncHttpResponseHandler handler) {

        PhpParks.PBBindingParkReq.Builder b = PhpParks.PBBindingParkReq.newBuilder();
        if (parkId != null) {
            b.setParkId(parkId);
        }
        // TextUtils.isEmpty treats both null and "" as absent, so either one omits the name from
        // the request.
        if (!TextUtils.isEmpty(fullname)) {
            b.setFullname(fullname);
        }
        PhpParks.PBBindingParkReq body = b.build();
        ParkHttpClient.sendToBase(Phpframe.PBPHPFrame.Cmd.Cmd_BindingParkReq, body,
                SolviniaApplication.getInstance().getApplicationContext(), handler);
    }

    /**
     * Fetch my custom parks
     * 
     */
    public static void fetchMyParks(AsyncHttpResponseHandler handler) {
        // This command carries no body, so null is passed where the other methods pass a built
        // message.
        ParkHttpClient.sendToBase(Phpframe.PBPHPFrame.Cmd.Cmd_FetchMyCustomParksReq, null,
                SolviniaApplication.getInstance().getApplicationContext(), handler);
    }

    /**
     * Modify my parks
     * @param parkIds
     * @param typeOperation
     * @param handler
     */
    public static void changeMyParks(String parkIds,
            PhpParks.PBChangeMyParksReq.Type_Operation typeOperation, AsyncHttpResponseHandler handler){
        PhpParks.PBChangeMyParksReq.Builder b = PhpParks.PBChangeMyParksReq.newBuilder();
        // Unlike the other methods, both fields are set with no null check, so the caller must
        // always supply an operation and a park id string.
        b.setTypeOperation(typeOperation);
        b.setParkIds(parkIds);
        PhpParks.PBChangeMyParksReq body = b.build();
        ParkHttpClient.sendToBase(Phpframe.PBPHPFrame.Cmd.Cmd_ChangeMyParksReq, body,
                SolviniaApplication.getInstance().getApplicationContext(), handler);
    }


}
