/*
 * Builds protobuf requests for the event and news list, one entry's detail, event signup, liking
 * an entry and following a park, and sends each through ParkHttpClient.sendToWeal with the Cmd
 * constant matching that message and the application context. Results reach only the caller's
 * AsyncHttpResponseHandler, and the class keeps no state of its own. The list and follow requests
 * read the current park id from UserSession at call time, so they target whichever park the
 * session holds when invoked.
 */
package com.solvinia.eventnews.api;

import com.solvinia.android.SolviniaApplication;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.Logger;
import com.solvinia.boji.park.frame.ParkHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Phpframe.PBPHPFrame.Cmd;
import solvinia.protobuf.opark.PhpOparkNewsEventService.EntryType;
import solvinia.protobuf.opark.PhpOparkNewsEventService.OpType;
import solvinia.protobuf.opark.PhpOparkNewsEventService.PBPrkFetchEventOrNewsDetailReq;
import solvinia.protobuf.opark.PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListReq;
import solvinia.protobuf.opark.PhpOparkNewsEventService.PBPrkFollowParkReq;
import solvinia.protobuf.opark.PhpOparkNewsEventService.PBPrkOpEntryReq;
import solvinia.protobuf.opark.PhpOparkNewsEventService.PBPrkSignupEventReq;

public class EventNewsRequests {

	/**
	 * type, keyword, limit and beforeId are copied into the request unchanged, so any paging by
	 * limit and beforeId is decided by the server.
	 */
	public static void fetchEventsAndNews(String type, String keyword, long limit, long beforeId, AsyncHttpResponseHandler handler) {
		PBPrkFetchEventsAndNewsListReq.Builder builder = PBPrkFetchEventsAndNewsListReq.newBuilder();
		builder.setParkId(UserSession.getInstance().getCurrentParkId());
		builder.setType(type);
		builder.setKeyword(keyword);
		builder.setLimit(limit);
		builder.setBeforeId(beforeId);
		ParkHttpClient.sendToWeal(Cmd.Cmd_PBPrkFetchEventsAndNewsListReq, builder.build(), SolviniaApplication
				.getInstance().getApplicationContext(), handler);
	}

	/**
	 * Takes the id and EntryType explicitly, so no park id is attached to this request.
	 */
	public static void fetchEventDetail(long id, EntryType type, AsyncHttpResponseHandler handler) {
		PBPrkFetchEventOrNewsDetailReq.Builder builder = PBPrkFetchEventOrNewsDetailReq.newBuilder();
		builder.setId(id);
		builder.setType(type);
		ParkHttpClient.sendToWeal(Cmd.Cmd_PBPrkFetchEventOrNewsDetailReq, builder.build(), SolviniaApplication
				.getInstance().getApplicationContext(), handler);
	}

	/**
	 * The name and mobile are sent as given, with no checks made here.
	 */
	public static void signupEvent(long eventId, String name, String mobile, AsyncHttpResponseHandler handler) {
		PBPrkSignupEventReq.Builder builder = PBPrkSignupEventReq.newBuilder();
		builder.setEventId(eventId);
		builder.setName(name);
		builder.setMobile(mobile);
		ParkHttpClient.sendToWeal(Cmd.Cmd_PBPrkSignupEventReq, builder.build(), SolviniaApplication.getInstance()
				.getApplicationContext(), handler);
	}

	/**
	 * Always sends OpType.LIKE; no other operation can be requested through this method.
	 */
	public static void likeEntry(long id, AsyncHttpResponseHandler handler) {
		PBPrkOpEntryReq.Builder builder = PBPrkOpEntryReq.newBuilder();
		builder.setId(id);
		builder.setOp(OpType.LIKE);
		ParkHttpClient.sendToWeal(Cmd.Cmd_PBPrkOpEntryReq, builder.build(), SolviniaApplication.getInstance()
				.getApplicationContext(), handler);
	}

	public static void followPark(AsyncHttpResponseHandler handler) {
		// Logs the session's park id and name before the request is built from that same park id.
		Logger.debug("DevLog", "parkId---" + UserSession.getInstance().getCurrentParkId());
		Logger.debug("DevLog", "parkName---" + UserSession.getInstance().getCurrentParkName());
		PBPrkFollowParkReq.Builder builder = PBPrkFollowParkReq.newBuilder();
		builder.setParkId(UserSession.getInstance().getCurrentParkId());
		ParkHttpClient.sendToWeal(Cmd.Cmd_PBPrkFollowParkReq, builder.build(), SolviniaApplication.getInstance()
				.getApplicationContext(), handler);
	}

}
