/*
 * Wraps each red packet request for the server. Every method fills a protobuf request builder,
 * leaving a field unset when its optional argument is null. It then wraps the request in a
 * `PBFrame` through `FrameHelper.buildFrame`, together with a command code and the matching
 * extension, and sends it with `WaveClient.sendFrame`. Each method returns at once and holds no
 * state. The reply goes to the caller's loopj handler, which parses the frame with the same
 * extension. Two methods take the user id from `UserSession` rather than from their arguments.
 */
package com.solvinia.boji.park.redenvelope.api;

import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.circle.api.FrameHelper;
import com.solvinia.circle.api.WaveClient;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

/**
 * 负责红包客户端接口封装.
 */
public class RedPacketApi {
	/**
	 * 获取红包活动id列表
	 * 
	 * @param page
	 * @param systemSenderId
	 * @param loadHandler
	 */
	public static void fetchWaveIds(Integer page, Long systemSenderId, com.loopj.android.http.AsyncHttpResponseHandler loadHandler) {
		Circle.PBFetchWaveIdsReq.Builder reqBuilder = Circle.PBFetchWaveIdsReq.newBuilder();
		// A null page leaves the field unset, so the message default is sent instead of a page
		// number.
		if (page != null) {
			reqBuilder.setPage(page);
		}
		if (systemSenderId != null) {
			reqBuilder.setSystemSenderId(systemSenderId);
		}
		// The command code and the extension are passed as a pair, and the reply handler parses
		// with the matching response extension, so the three must be changed together.
		Frame.PBFrame request = FrameHelper.buildFrame(Frame.PBFrame.Cmd.Cmd_FetchWaveIds, Circle.fetchWaveIdsReq,
		        reqBuilder.build());
		// Sends asynchronously; results and errors come back only through `loadHandler`.
		WaveClient.sendFrame(request, AppContext.getContext(), loadHandler);
	}

	/**
	 * 获取红包活动
	 * 
	 * @param loadHandler
	 */
	public static void fetchRedPackets(Integer page, Long systemSenderId, com.loopj.android.http.AsyncHttpResponseHandler loadHandler) {
		Circle.PBFetchRedPacketReq.Builder reqBuilder = Circle.PBFetchRedPacketReq.newBuilder();
		// Here the sender id travels inside a `PBSystemSender` submessage rather than as a plain
		// field as in `fetchWaveIds`.
		Circle.PBSystemSender.Builder senderBuilder = Circle.PBSystemSender.newBuilder();
		if (page != null) {
			reqBuilder.setPage(page);
		}
		if (systemSenderId != null) {
			senderBuilder.setId(systemSenderId);
		}
		// `isSystemSender` is sent as false whatever `systemSenderId` holds.
		reqBuilder.setIsSystemSender(false);
		// The sender submessage is always attached, so a null `systemSenderId` still sends an
		// empty sender.
		reqBuilder.setSystemSender(senderBuilder.build());

		Frame.PBFrame request = FrameHelper.buildFrame(Frame.PBFrame.Cmd.Cmd_FetchRedPacket, Circle.fetchRedPacketReq,
		        reqBuilder.build());
		WaveClient.sendFrame(request, AppContext.getContext(), loadHandler);
	}

	/**
	 * 获取我的优惠券数量
	 * 
	 * @param page
	 * @param systemSenderId
	 * @param loadHandler
	 */
	public static void fetchRedPacketMyTicketCount(Integer page, java.lang.Long systemSenderId,
	        com.loopj.android.http.AsyncHttpResponseHandler loadHandler) {
		Circle.PBFetchRedPacketMyTicketCountReq.Builder reqBuilder = Circle.PBFetchRedPacketMyTicketCountReq
		        .newBuilder();
		Circle.PBSystemSender.Builder senderBuilder = Circle.PBSystemSender.newBuilder();
		if (page != null) {
			reqBuilder.setPage(page);
		}
		if (systemSenderId != null) {
			senderBuilder.setId(systemSenderId);
		}
		reqBuilder.setIsSystemSender(false);
		reqBuilder.setSystemSender(senderBuilder.build());

		Frame.PBFrame request = FrameHelper.buildFrame(Frame.PBFrame.Cmd.Cmd_FetchRedPacketMyTicketCount,
		        Circle.fetchRedPacketMyTicketCountReq, reqBuilder.build());
		WaveClient.sendFrame(request, AppContext.getContext(), loadHandler);
	}

	/**
	 * 红包抢优惠券
	 * 
	 * @param redPacketId
	 * @param loadHandler
	 */
	public static void robRedPacket(java.lang.Long redPacketId, com.loopj.android.http.AsyncHttpResponseHandler loadHandler) {
		Circle.PBRobRedPacketReq.Builder reqBuilder = Circle.PBRobRedPacketReq.newBuilder();
		if (redPacketId != null) {
			reqBuilder.setRedPacketId(redPacketId);
		}
		// The passport id comes from the current session, not from the caller.
		reqBuilder.setPassportId(UserSession.getInstance().getUserId());
		Frame.PBFrame request = FrameHelper.buildFrame(Frame.PBFrame.Cmd.Cmd_RobRedPacket, Circle.robRedPacketReq,
		        reqBuilder.build());
		WaveClient.sendFrame(request, AppContext.getContext(), loadHandler);
	}

	/**
	 * 获取优惠券列表
	 * 
	 * @param systemSenderId
	 * @param loadHandler
	 */
	public static void fetchRedPacketTickets(long page, java.lang.Long systemSenderId,
	        com.loopj.android.http.AsyncHttpResponseHandler loadHandler) {
		Circle.PBFetchRedPacketTicketReq.Builder reqBuilder = Circle.PBFetchRedPacketTicketReq.newBuilder();
		// The owner is always the session's user, so callers cannot ask for another user's
		// tickets.
		reqBuilder.setOwnerPassportId(UserSession.getInstance().getUserId());
		// Because `page` is a primitive, -1 or below stands for "no page": for example -1 sends no
		// page field, while 0 sends page 0.
		if (page > -1) {
			reqBuilder.setPage(page);
		}
		Frame.PBFrame request = FrameHelper.buildFrame(Frame.PBFrame.Cmd.Cmd_FetchRedPacketTicket,
		        Circle.fetchRedPacketTicketReq, reqBuilder.build());
		WaveClient.sendFrame(request, AppContext.getContext(), loadHandler);
	}

	/**
	 * 通过红包id获取红包详情
	 * @param redPacketId
	 * @param loadHandler
	 */
	public static void fetchRedPacketsByIds(java.lang.Long redPacketId, com.loopj.android.http.AsyncHttpResponseHandler loadHandler) {
		Circle.PBFetchRedPacketsReq.Builder reqBuilder = Circle.PBFetchRedPacketsReq.newBuilder();
		if (redPacketId != null) {
			// At most one id is added; a null id sends an empty id list.
			reqBuilder.addPackectIds(redPacketId);
		}
		Frame.PBFrame request = FrameHelper.buildFrame(Frame.PBFrame.Cmd.Cmd_FetchRedPackets, Circle.fetchRedPacketsReq,
		        reqBuilder.build());
		WaveClient.sendFrame(request, AppContext.getContext(), loadHandler);
	}

	public static void fetchRedPacketCount(com.loopj.android.http.AsyncHttpResponseHandler loadHandler) {
		Circle.PBFetchRedPacketCountReq.Builder reqBuilder = Circle.PBFetchRedPacketCountReq.newBuilder();
		// The client type is fixed to mobile for every count request.
		reqBuilder.setType(Circle.PBFetchRedPacketCountReq.ClientType.Type_mobile);
		Frame.PBFrame request = FrameHelper.buildFrame(Frame.PBFrame.Cmd.Cmd_FetchRedPacketCount,
		        Circle.fetchRedPacketsCountReq, reqBuilder.build());
		WaveClient.sendFrame(request, AppContext.getContext(), loadHandler);
	}
}
