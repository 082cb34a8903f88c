/*
 * Builds protobuf requests for the city list and the park list. Each is sent with its matching
 * frame command through ParkHttpClient.sendToWeal, using the application context, and the caller's
 * handler receives the raw response.
 */
package com.solvinia.boji.park.location;

import com.solvinia.android.SolviniaApplication;
import com.solvinia.boji.park.frame.ParkHttpClient;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.opark.PhpOparkNewsEventService;

public class ParkApi {
	public static void fetchCityList(com.loopj.android.http.AsyncHttpResponseHandler handler) {
		PhpOparkNewsEventService.PBPrkFetchCityListReq.Builder builder = PhpOparkNewsEventService.PBPrkFetchCityListReq.newBuilder();

		ParkHttpClient.sendToWeal(Phpframe.PBPHPFrame.Cmd.Cmd_PBPrkFetchCityListReq, builder.build(), SolviniaApplication.getInstance()
				.getApplicationContext(), handler);
	}

	public static void fetchParkList(long cityId, String cityName, double longitude, double latitude, String keyword,
			com.loopj.android.http.AsyncHttpResponseHandler handler) {
		PhpOparkNewsEventService.PBPrkFetchParkListReq.Builder builder = PhpOparkNewsEventService.PBPrkFetchParkListReq.newBuilder();

		builder.setCityId(cityId);
		// Protobuf string setters throw NullPointerException on null, so callers pass "" for an
		// unused cityName or keyword.
		builder.setCityName(cityName);
		builder.setLongitude(longitude);
		builder.setLatitude(latitude);
		builder.setKeyword(keyword);

		ParkHttpClient.sendToWeal(Phpframe.PBPHPFrame.Cmd.Cmd_PBPrkFetchParkListReq, builder.build(), SolviniaApplication.getInstance()
				.getApplicationContext(), handler);
	}
}
