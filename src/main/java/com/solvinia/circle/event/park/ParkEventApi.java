/*
 * Wraps the park-event endpoints. Each public method fills one protobuf request, and
 * ParkHttpClient.sendToBase sends it with the command code for that request type, the application
 * context and the caller's handler. Results therefore arrive asynchronously through the handler,
 * and no method returns anything. Sign-up, follow and pin, along with their reverses, share one
 * request type and differ only by a numeric op code. The created, joined and followed lists
 * likewise share one request that differs only by a type code. No state is kept between calls.
 */
package com.solvinia.circle.event.park;

import android.text.TextUtils;

import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.Logger;
import com.solvinia.boji.park.frame.ParkHttpClient;
import com.solvinia.common.http.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Phpframe.PBPHPFrame;
import solvinia.protobuf.circle.event.PhpEvents.PBCreateParkEventReq;
import solvinia.protobuf.circle.event.PhpEvents.PBFetchParkEventFollowersReq;
import solvinia.protobuf.circle.event.PhpEvents.PBFetchParkEventReq;
import solvinia.protobuf.circle.event.PhpEvents.PBFetchParkEventSignupersReq;
import solvinia.protobuf.circle.event.PhpEvents.PBFetchParkEventsReq;
import solvinia.protobuf.circle.event.PhpEvents.PBFetchUserGroupedParkEventsReq;
import solvinia.protobuf.circle.event.PhpEvents.PBFetchUserParkEventsReq;
import solvinia.protobuf.circle.event.PhpEvents.PBOpParkEventReq;
import solvinia.protobuf.circle.event.PhpEvents.PBUpdateParkEventReq;

public class ParkEventApi extends HttpUtil {
	
	public static void fetchParkEvents(long parkId, String keyword, long limit, long beforeId, AsyncHttpResponseHandler responseHandler) {
		PBFetchParkEventsReq.Builder builder = PBFetchParkEventsReq.newBuilder();
		// A null or empty keyword leaves the field unset, so the request carries no keyword at all
		// rather than an empty one.
		if (!TextUtils.isEmpty(keyword)) {
			builder.setKeyword(keyword);
		}
		builder.setParkId(parkId);
		builder.setLimit(limit);
		// limit and beforeId are always set, even when zero, so the caller's paging values are
		// always sent as given.
		builder.setBeforeId(beforeId);
		// Logs the full request text, keyword included, under the HttpClient tag before it is
		// sent.
		Logger.debug("HttpClient", builder.toString());
		ParkHttpClient.sendToBase(PBPHPFrame.Cmd.Cmd_PBFetchParkEventsReq, builder.build(), AppContext.getContext(), responseHandler);
	}
	
	public static void fetchParkEvent(long eventId, AsyncHttpResponseHandler responseHandler) {
		PBFetchParkEventReq.Builder builder = PBFetchParkEventReq.newBuilder();
		builder.setEventId(eventId);
		ParkHttpClient.sendToBase(PBPHPFrame.Cmd.Cmd_PBFetchParkEventReq, builder.build(), AppContext.getContext(), responseHandler);
	}
	
	/**
	 * These six methods use these op codes: 1 sign up, 2 cancel sign-up, 3 follow, 4 unfollow, 5
	 * pin, 6 unpin. The meaning of each code rests only on these method names and on how the
	 * server reads the code.
	 */
	public static void signUpParkEvent(long eventId, AsyncHttpResponseHandler responseHandler) {
		sendParkEventOp(1, eventId, responseHandler);
	}
	
	public static void cancelSignUpParkEvent(long eventId, AsyncHttpResponseHandler responseHandler) {
		sendParkEventOp(2, eventId, responseHandler);
	}
	
	public static void followParkEvent(long eventId, AsyncHttpResponseHandler responseHandler) {
		sendParkEventOp(3, eventId, responseHandler);
	}
	
	public static void unfollowParkEvent(long eventId, AsyncHttpResponseHandler responseHandler) {
		sendParkEventOp(4, eventId, responseHandler);
	}
	
	public static void pinParkEvent(long eventId, AsyncHttpResponseHandler responseHandler) {
		sendParkEventOp(5, eventId, responseHandler);
	}
	
	public static void unpinParkEvent(long eventId, AsyncHttpResponseHandler responseHandler) {
		sendParkEventOp(6, eventId, responseHandler);
	}
	
	/**
	 * Every operation goes out as the same PBOpParkEventReq command, so the op value alone decides
	 * which action is applied to eventId.
	 */
	private static void sendParkEventOp(long op, long eventId, AsyncHttpResponseHandler responseHandler) {
		PBOpParkEventReq.Builder builder = PBOpParkEventReq.newBuilder();
		builder.setOp(op);
		builder.setEventId(eventId);
		ParkHttpClient.sendToBase(PBPHPFrame.Cmd.Cmd_PBOpParkEventReq, builder.build(), AppContext.getContext(), responseHandler);
	}
	
	public static void createParkEvent(String subject , String content ,  String location , long pictureId , 
			long maxPeople , long scheduledAt , AsyncHttpResponseHandler responseHandler) {
		PBCreateParkEventReq.Builder builder = PBCreateParkEventReq.newBuilder();
		// Every field is set unconditionally. Generated protobuf string setters throw
		// NullPointerException on null, so subject, content and location must not be null.
		builder.setSubject(subject);
		builder.setContent(content);
		builder.setLocation(location);
		builder.setPictureId(pictureId);
		builder.setMaxPeople(maxPeople);
		builder.setScheduledAt(scheduledAt);
		ParkHttpClient.sendToBase(PBPHPFrame.Cmd.Cmd_PBCreateParkEventReq, builder.build(), AppContext.getContext(), responseHandler);
	}
	
	/**
	 * 修改公园活动
	 */
	public static void updateParkEvent(long eventId ,String subject , String content ,  String location , long pictureId , 
			long maxPeople , long scheduledAt, AsyncHttpResponseHandler responseHandler) {
		PBUpdateParkEventReq.Builder builder = PBUpdateParkEventReq.newBuilder();
		// All six editable fields are always set alongside eventId, so the request cannot leave a
		// field out. Callers must pass the existing value for any field they keep unchanged.
		builder.setEventId(eventId);
		builder.setSubject(subject);
		builder.setContent(content);
		builder.setLocation(location);
		builder.setPictureId(pictureId);
		builder.setMaxPeople(maxPeople);
		builder.setScheduledAt(scheduledAt);
		ParkHttpClient.sendToBase(PBPHPFrame.Cmd.Cmd_PBUpdateParkEventReq, builder.build(), AppContext.getContext(), responseHandler);
	}
	
	public static void fetchUserGroupedParkEvents(AsyncHttpResponseHandler responseHandler) {
		PBFetchUserGroupedParkEventsReq.Builder builder = PBFetchUserGroupedParkEventsReq.newBuilder();
		// The limit is fixed at 10 and no beforeId is sent, so this call has no way to page.
		builder.setLimit(10);
		ParkHttpClient.sendToBase(PBPHPFrame.Cmd.Cmd_PBFetchUserGroupedParkEventsReq, builder.build(), AppContext.getContext(), responseHandler);
	}
	
	/**
	 * 获取用户的公园活动
	 * @param type 1为创建的 2为参加的 3为关注的
	 */
	private static void fetchUserParkEvents(long limit , long beforeId , int type, AsyncHttpResponseHandler responseHandler) {
		// The int type widens into the request's type field. Only 1, 2 and 3 are passed in, by the
		// three wrappers below.
		PBFetchUserParkEventsReq.Builder builder = PBFetchUserParkEventsReq.newBuilder();
		builder.setLimit(limit);
		builder.setType(type);
		builder.setBeforeId(beforeId);
		ParkHttpClient.sendToBase(PBPHPFrame.Cmd.Cmd_PBFetchUserParkEventsReq, builder.build(), AppContext.getContext(), responseHandler);
	}
	
	/**
	 * 获取用户创建的公园活动
	 */
	public static void fetchCreatedParkEvents(long limit , long beforeId , AsyncHttpResponseHandler responseHandler) {
		fetchUserParkEvents(limit, beforeId, 1, responseHandler);
	}
	
	/**
	 * 获取用户参加的公园活动
	 */
	public static void fetchJoinedParkEvents(long limit , long beforeId , AsyncHttpResponseHandler responseHandler) {
		fetchUserParkEvents(limit, beforeId, 2, responseHandler);
	}
	
	/**
	 * 获取用户关注的公园活动
	 */
	public static void fetchFollowedParkEvents(long limit , long beforeId , AsyncHttpResponseHandler responseHandler) {
		fetchUserParkEvents(limit, beforeId, 3, responseHandler);
	}
	
	public static void fetchParkEventFollowers(long eventId, AsyncHttpResponseHandler responseHandler) {
		// The follower list takes only eventId, with no limit or beforeId, so the size of the
		// response is left to the server.
		PBFetchParkEventFollowersReq.Builder builder = PBFetchParkEventFollowersReq.newBuilder();
		builder.setEventId(eventId);
		ParkHttpClient.sendToBase(PBPHPFrame.Cmd.Cmd_PBFetchParkEventFollowersReq, builder.build(), AppContext.getContext(), responseHandler);
	}
	
	public static void fetchParkEventSignupers(long eventId, AsyncHttpResponseHandler responseHandler) {
		// The sign-up list likewise sends only eventId, with no paging.
		PBFetchParkEventSignupersReq.Builder builder = PBFetchParkEventSignupersReq.newBuilder();
		builder.setEventId(eventId);
		ParkHttpClient.sendToBase(PBPHPFrame.Cmd.Cmd_PBFetchParkEventSignupersReq, builder.build(), AppContext.getContext(), responseHandler);
	}
}
