/*
 * Builds protobuf requests for the park's basic services and sends each one through
 * ParkHttpClient.sendToWeal under its own command code, with the application context, so the
 * caller's handler gets the reply. Every request wraps a Services message holding one Lists entry,
 * and that entry carries the current park id from the UserSession singleton. The fetch calls add
 * paging fields, and the submit call adds the applicant's details. The methods are static and keep
 * no state of their own.
 */
package com.solvinia.boji.park.service.request;

import com.solvinia.android.SolviniaApplication;
import com.solvinia.android.account.UserSession;
import com.solvinia.boji.park.frame.ParkHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.circle.PhpServices;

public class ServiceRequests {

	/**
	 * 获取基础服务列表
	 * 
	 * @param handler
	 */
	public static void fetchServiceItems(AsyncHttpResponseHandler handler) {
		solvinia.protobuf.circle.PhpServices.PBFetchServiceItemsReq.Builder request = solvinia.protobuf.circle.PhpServices.PBFetchServiceItemsReq
				.newBuilder();
		solvinia.protobuf.circle.PhpServices.Services.Builder services = solvinia.protobuf.circle.PhpServices.Services
				.newBuilder();
		// Asks for a single page of at most 100 services, so items beyond the hundredth are not
		// requested.
		services.setLimit(100L);
		services.setPage(1L);
		solvinia.protobuf.circle.PhpServices.Services.Lists.Builder lists = solvinia.protobuf.circle.PhpServices.Services.Lists
				.newBuilder();
		lists.setParkId(UserSession.getInstance().getCurrentParkId());
		// In a fetch, the Lists entry only carries the park id to scope the query.
		services.addLists(lists.build());

		request.setService(services.build());
		ParkHttpClient.sendToWeal(Phpframe.PBPHPFrame.Cmd.Cmd_FetchServiceItemsReq,
				request.build(), SolviniaApplication.getInstance().getApplicationContext(), handler);
	}

	/**
	 * 提交基础服务申请
	 * 
	 * @param content
	 * @param handler
	 */
	public static void sendServiceRequest(int serviceId, String fromName, String fromAddr,
			String content, AsyncHttpResponseHandler handler) {
		solvinia.protobuf.circle.PhpServices.PBSendServiceReq.Builder request = solvinia.protobuf.circle.PhpServices.PBSendServiceReq
				.newBuilder();
		solvinia.protobuf.circle.PhpServices.Services.Builder services = solvinia.protobuf.circle.PhpServices.Services
				.newBuilder();
		solvinia.protobuf.circle.PhpServices.Services.Lists.Builder lists = solvinia.protobuf.circle.PhpServices.Services.Lists
				.newBuilder();
		// The setter takes a String, so an id of 42 is sent as "42".
		lists.setServiceId(String.valueOf(serviceId));
		lists.setFromName(fromName);
		lists.setFromAddr(fromAddr);
		lists.setContent(content);
		// Phone, user id and park come from the session rather than from the caller, so the
		// request describes the logged-in user.
		lists.setFromPhone(UserSession.getInstance().getAccount());
		lists.setFromUid(UserSession.getInstance().getUserId());
		lists.setParkId(UserSession.getInstance().getCurrentParkId());
		// Protobuf builders accept a nested builder here and build it at this call, so later
		// changes to lists would not reach the request.
		services.addLists(lists);
		
		request.setService(services);
		ParkHttpClient.sendToWeal(Phpframe.PBPHPFrame.Cmd.Cmd_SendServiceReq,
				request.build(), SolviniaApplication.getInstance().getApplicationContext(), handler);
	}

	/**
	 * 获取基础服务申请列表
	 * 
	 * @param page
	 * @param handler
	 */
	public static void fetchServiceLists(Integer page, AsyncHttpResponseHandler handler) {
		solvinia.protobuf.circle.PhpServices.PBFetchServiceListsReq.Builder request = solvinia.protobuf.circle.PhpServices.PBFetchServiceListsReq
				.newBuilder();
		solvinia.protobuf.circle.PhpServices.Services.Builder services = solvinia.protobuf.circle.PhpServices.Services
				.newBuilder();
		// page is unboxed, so a null page throws before any request is sent. MyApplyListFragment
		// passes 1 for the first page.
		services.setPage(page.intValue());
		solvinia.protobuf.circle.PhpServices.Services.Lists.Builder lists = solvinia.protobuf.circle.PhpServices.Services.Lists
				.newBuilder();
		lists.setParkId(UserSession.getInstance().getCurrentParkId());
		services.addLists(lists.build());

		request.setService(services);

		ParkHttpClient.sendToWeal(Phpframe.PBPHPFrame.Cmd.Cmd_FetchServiceListsReq,
				request.build(), SolviniaApplication.getInstance().getApplicationContext(), handler);
	}
}
