/*
 * Builds the circle's wave and comment requests as protobuf messages and sends each one over HTTP.
 * Each public method fills a request builder from its arguments and from UserSession (the current
 * user id and park id, read at call time). It then wraps the request with FrameHelper.buildFrame
 * under a command and its request field, and hands the frame to WaveClient.sendFrame with the
 * caller's handler, so every result arrives asynchronously there. Text becomes body items through
 * WaveBodyHelper, while pictures and links get their items from the private builders below. File
 * upload does not use a frame and goes through WaveClient's upload path instead.
 */
package com.solvinia.circle.api;

import android.text.TextUtils;

import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.circle.text.WaveBodyHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame.PBFrame;
import solvinia.protobuf.Frame.PBFrame.Cmd;
import solvinia.protobuf.circle.Circle;
import solvinia.protobuf.circle.Circle.PBDeleteWaveCommentReq;
import solvinia.protobuf.circle.Circle.PBDeleteWaveReq;
import solvinia.protobuf.circle.Circle.PBFetchAllWavesReq;
import solvinia.protobuf.circle.Circle.PBFetchParkWaveIdsReq;
import solvinia.protobuf.circle.Circle.PBFetchWaveCommentIdsReq;
import solvinia.protobuf.circle.Circle.PBFetchWaveCommentReq;
import solvinia.protobuf.circle.Circle.PBFetchWaveIdsReq;
import solvinia.protobuf.circle.Circle.PBFetchWavesReq;
import solvinia.protobuf.circle.Circle.PBSendWaveCommentReq;
import solvinia.protobuf.circle.Circle.PBSendWaveReq;
import solvinia.protobuf.circle.Circle.PBSystemSender;
import solvinia.protobuf.circle.Circle.PBWave;
import solvinia.protobuf.circle.Circle.PBWaveBody;
import solvinia.protobuf.circle.Circle.PBWaveBody.Item;
import solvinia.protobuf.circle.Circle.PBWaveComment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 波子api.
 */
public class WaveApi {
	

	/**
	 * 创建赞
	 * @param waveId
	 * @param handler
	 */
	public static void likeWave(long waveId, AsyncHttpResponseHandler handler) {
		// A like is sent as a comment of type Type_Like whose body holds one item with no fields
		// set; unlike sendComment, it carries no creation time or target passport.
		Item.Builder b = Item.newBuilder();
		PBWaveBody.Builder bodyBuilder = PBWaveBody.newBuilder();
		bodyBuilder.addItems(b);
		
		PBWaveComment.Builder builder = PBWaveComment.newBuilder();
		builder.setFromPassportId(UserSession.getInstance().getUserId());
		builder.setType(PBWaveComment.Type.Type_Like);
		builder.setWaveId(waveId);
		builder.setBody(bodyBuilder);
		
		PBSendWaveCommentReq req = PBSendWaveCommentReq.newBuilder().setComment(builder).build();
		
		// Likes and text comments share this command and request field; the comment's type is what
		// tells them apart.
		PBFrame frame = FrameHelper.buildFrame(Cmd.Cmd_SendWaveComment, Circle.sendWaveCommentReq, req);
		WaveClient.sendFrame(frame, AppContext.getContext(), handler);
	}
	
	
	/**
	 * 创建对波子的评论
	 * @param waveId 
	 * @param toPassportId 如果是对个人的评论.
	 * @param text
	 * @param handler
	 */
	public static void sendComment(Long waveId, Long toPassportId, String text, AsyncHttpResponseHandler handler) {
		// WaveBodyHelper decides how the text is split into items.
		List<PBWaveBody.Item> items = buildItems(text);
		
		PBWaveBody.Builder bodyBuilder = PBWaveBody.newBuilder().addAllItems(items);
		
		PBWaveComment.Builder builder = PBWaveComment.newBuilder();
		builder.setFromPassportId(UserSession.getInstance().getUserId());
		builder.setType(PBWaveComment.Type.Type_Comment);
		// The creation time is the device clock in milliseconds since the epoch.
		builder.setCreatedAt(System.currentTimeMillis());
		builder.setWaveId(waveId);
		// toPassportId is set only when replying to a person; null leaves the field out.
		if (toPassportId != null) {
			builder.setToPassportId(toPassportId);	
		}
		builder.setBody(bodyBuilder);
		
		PBSendWaveCommentReq req = PBSendWaveCommentReq.newBuilder().setComment(builder).build();
		
		PBFrame frame = FrameHelper.buildFrame(Cmd.Cmd_SendWaveComment, Circle.sendWaveCommentReq, req);
		WaveClient.sendFrame(frame, AppContext.getContext(), handler);
	}

	
	
	/**
	 * 删除侃点. 
	 * @param commentIds
	 * @param handler
	 */
	public static void deleteComments(List<Long> commentIds, AsyncHttpResponseHandler handler) {
		// All ids travel in one request; an empty list still sends a frame, just with no ids.
		PBDeleteWaveCommentReq.Builder builder = PBDeleteWaveCommentReq.newBuilder();
		builder.addAllWaveCommentIds(commentIds);
		PBFrame frame = FrameHelper.buildFrame(Cmd.Cmd_DeleteWaveComment, Circle.deleteWaveCommentReq, builder.build());
		WaveClient.sendFrame(frame, AppContext.getContext(), handler);
	}
	
	
	/**
	 * 删除动态
	 * @param waveIds
	 * @param handler
	 */
	public static void deleteWaves(List<Long> waveIds, AsyncHttpResponseHandler handler) {
		// As in deleteComments, every id goes in a single request.
		PBDeleteWaveReq.Builder builder = PBDeleteWaveReq.newBuilder();
		builder.addAllWaveIds(waveIds);
		PBFrame frame = FrameHelper.buildFrame(Cmd.Cmd_DeleteWave, Circle.deleteWaveReq, builder.build());
		WaveClient.sendFrame(frame, AppContext.getContext(), handler);
	}
	
	
	/**
	 * 发送动态图片波子
	 * @param text
	 * @param pictures
	 * @param handler
	 */
	public static void sendPictureWave(String text, List<PBWaveBody.Item.Picture> pictures, AsyncHttpResponseHandler handler) {
		// Text items come first and pictures after, so the body keeps that order;
		// buildPictureItems drops pictures that have no URL.
		PBWaveBody.Builder bodyBuilder = PBWaveBody.newBuilder();
		bodyBuilder.addAllItems(buildItems(text));
		bodyBuilder.addAllItems(buildPictureItems(pictures));
		
		PBWave.Builder waveBuilder = PBWave.newBuilder();
		waveBuilder.setBody(bodyBuilder); //不管有没有文字，都设置bodybuilder
		
		waveBuilder.setSenderPassportId(UserSession.getInstance().getUserId());
		waveBuilder.setType(PBWave.Type.Type_Common);
		
		// The park id goes on the request, not on the wave, and it is the session's current park.
		PBSendWaveReq req = PBSendWaveReq.newBuilder().setWave(waveBuilder).setParkId(UserSession.getInstance().getCurrentParkId()).build();
		PBFrame frame = FrameHelper.buildFrame(Cmd.Cmd_SendWave, Circle.sendWaveReq, req);
		
		WaveClient.sendFrame(frame, AppContext.getContext(), handler);
	}
	
	
	/**
	 * 发送链接wave
	 * @param text
	 * @param url
	 * @param title
	 * @param iconUrl
	 * @param handler
	 */
	public static void sendLinkWave(String text, String url,String title, String iconUrl, AsyncHttpResponseHandler handler) {
		// Text, title, icon and URL all land in one link item; no separate text items are built,
		// unlike in sendPictureWave.
		PBWaveBody.Builder bodyBuilder = PBWaveBody.newBuilder();
		
		
		bodyBuilder.addAllItems(buildLinkItems(text, title, iconUrl, url));
		
		PBWave.Builder waveBuilder = PBWave.newBuilder();
		waveBuilder.setBody(bodyBuilder); //不管有没有文字，都设置bodybuilder
		
		waveBuilder.setSenderPassportId(UserSession.getInstance().getUserId());
		waveBuilder.setType(PBWave.Type.Type_Link);
		
		PBSendWaveReq req = PBSendWaveReq.newBuilder().setWave(waveBuilder).setParkId(UserSession.getInstance().getCurrentParkId()).build();
		PBFrame frame = FrameHelper.buildFrame(Cmd.Cmd_SendWave, Circle.sendWaveReq, req);
		
		WaveClient.sendFrame(frame, AppContext.getContext(), handler);
	}
	
	
	/**
	 * 上传图片, 获取图片id
	 * @param filePath
	 * @param handler
	 */
	public static void uploadWavePicture(String filePath, AsyncHttpResponseHandler handler) {
		// A missing file sends nothing and never calls the handler. The same happens when signing,
		// encoding or reading the file throws, because those exceptions are only printed here.
		File file = new File(filePath);
		// 文件存在
		if (file.exists()) {
			try {
				WaveClient.uploadFile2(file, UserSession.getInstance().getUserId(), AppContext.getContext(), handler);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取波子id列表, 发布者是sender.
	 * @param page
	 * @param beforeWaveId
	 * @param hispaceId 系统发布者(小区)id
	 * @param handler
	 */
	public static void fetchWaveIds(Integer page, Long beforeWaveId, Long hispaceId,AsyncHttpResponseHandler handler) {
		// Each null argument leaves its field unset instead of sending zero.
		PBFetchWaveIdsReq.Builder builder = PBFetchWaveIdsReq.newBuilder();
		if (beforeWaveId != null) {
			builder.setBeforeWaveId(beforeWaveId);
		}
		if (page != null) {
			builder.setPage(page);
		}
		if (hispaceId != null) {
			// A given hispaceId is sent as a system sender of park type.
			PBSystemSender.Builder systemSenderBuilder = PBSystemSender.newBuilder();
			systemSenderBuilder.setId(hispaceId);
			systemSenderBuilder.setType(PBSystemSender.Type.Type_Park);
			builder.setSystemSender(systemSenderBuilder);
		}
		
		PBFrame frame = FrameHelper.buildFrame(Cmd.Cmd_FetchWaveIds, Circle.fetchWaveIdsReq, builder.build());
		WaveClient.sendFrame(frame, AppContext.getContext(), handler);
	}


	/**
	 * 获取当前小区的波子列表
	 * @param page
	 * @param handler
	 */
	public static void fetchParkWaveIds(Integer page, Long beforeWaveId, Long senderPassportId, AsyncHttpResponseHandler handler) {
		PBFetchParkWaveIdsReq.Builder builder = PBFetchParkWaveIdsReq.newBuilder();
		if (beforeWaveId != null) {
			builder.setBeforeWaveId(beforeWaveId);
		}
		if (page != null) {
			builder.setPage(page);
		}
		if (senderPassportId != null) {
			builder.setSenderPassportId(senderPassportId);
		}
		// Unlike fetchWaveIds, the park comes from the session, and it is left out when no park is
		// selected.
		Long parkId = UserSession.getInstance().getCurrentParkId();
		if (parkId != null) {
			builder.setParkId(parkId);
		}
		PBFrame frame = FrameHelper.buildFrame(Cmd.Cmd_FetchParkWaves, Circle.fetchParkWaveIdsReq, builder.build());
		WaveClient.sendFrame(frame, AppContext.getContext(), handler);
	}
	
	
	/**
	 * 获取当前小区的所有波子列表
	 * @param page
	 * @param handler
	 */
	public static void fetchAllWaves(Integer page, Long beforeWaveId, AsyncHttpResponseHandler handler) {
		PBFetchAllWavesReq.Builder builder = PBFetchAllWavesReq.newBuilder();
		PBSystemSender.Builder senderBuilder = PBSystemSender.newBuilder();
		// The session's current park is sent as a park-type system sender.
		senderBuilder.setId(UserSession.getInstance().getCurrentParkId());
		senderBuilder.setType(PBSystemSender.Type.Type_Park);
		builder.setSystemSender(senderBuilder);
		
		if (page != null) {
			builder.setPage(page);
		}
		
		PBFrame frame = FrameHelper.buildFrame(Cmd.Cmd_FetchAllWaves, Circle.fetchAllWavesReq, builder.build());
		WaveClient.sendFrame(frame, AppContext.getContext(), handler);
	}
	
	
	
	/**
	 * 根据波子id列表获取波子.
	 * @param waveIds
	 * @param handler
	 */
	public static void fetchWaves(List<Long> waveIds, AsyncHttpResponseHandler handler) {
		// Takes a list of ids, such as those returned by the id-fetching calls, and asks for the
		// full waves in one request.
		PBFetchWavesReq.Builder builder = PBFetchWavesReq.newBuilder();
		builder.addAllWaveIds(waveIds);
		PBFrame frame = FrameHelper.buildFrame(Cmd.Cmd_FetchWaves, Circle.fetchWavesReq, builder.build());
		WaveClient.sendFrame(frame, AppContext.getContext(), handler);
	}
	
	
	/**
	 * 获取侃点id列表
	 * @param waveId
	 * @param page
	 * @param beforeTextCommentId
	 * @param handler
	 */
	public static void fetchWaveCommentIds(Long waveId, Integer page, Long beforeTextCommentId, AsyncHttpResponseHandler handler) {
		// Comment paging pairs page with the id of a text comment to read before; each null
		// argument is omitted.
		PBFetchWaveCommentIdsReq.Builder builder = PBFetchWaveCommentIdsReq.newBuilder();
		if (waveId != null) {
			builder.setWaveId(waveId);
		}
		if (page != null) {
			builder.setPage(page);
		}
		if (beforeTextCommentId != null) {
			builder.setBeforeTextCommentId(beforeTextCommentId);
		}
		
		PBFrame frame = FrameHelper.buildFrame(Cmd.Cmd_FetchWaveCommentIds, Circle.fetchWaveCommentIdsReq, builder.build());
		WaveClient.sendFrame(frame, AppContext.getContext(), handler);
	}
	
	
	/**
	 * 获取侃点列表
	 * @param commentIds
	 * @param handler
	 */
	public static void fetchWaveComments(List<Long> commentIds, AsyncHttpResponseHandler handler) {
		PBFetchWaveCommentReq.Builder builder = PBFetchWaveCommentReq.newBuilder();
		builder.addAllCommentIds(commentIds);
		PBFrame frame = FrameHelper.buildFrame(Cmd.Cmd_FetchWaveComment, Circle.fetchWaveCommentReq, builder.build());
		WaveClient.sendFrame(frame, AppContext.getContext(), handler);
	}
	
	
	/**
	 * 构造wavebody的items.
	 * @param text
	 * @return
	 */
	private static List<PBWaveBody.Item> buildItems(String text) {
		return WaveBodyHelper.toWaveItems(text);
	}

	/**
	 * 构造图片items. 
	 * @param pictures
	 * @return
	 */
	private static List<PBWaveBody.Item> buildPictureItems(List<PBWaveBody.Item.Picture> pictures) {
		// Never returns null; a null pictures list gives an empty list.
		List<PBWaveBody.Item> items = new ArrayList<PBWaveBody.Item>();
		if (pictures != null) {
			for (PBWaveBody.Item.Picture picture : pictures) {
				// Pictures with an empty URL are skipped; each kept one becomes a picture item
				// carrying both the URL and the full Picture message.
				if (! TextUtils.isEmpty(picture.getPictureUrl())) {
					PBWaveBody.Item.Builder builder = PBWaveBody.Item.newBuilder();
					builder.setPictureUrl(picture.getPictureUrl());
					builder.setType(PBWaveBody.Item.Type.Type_Picture);
					builder.setPicture(picture);
					items.add(builder.build());
				}
			}
		}
		
		return items;
	}
	
	
	/**
	 * 构造链接items
	 * @param text
	 * @param title
	 * @param iconUrl
	 * @param url
	 * @return
	 */
	private static List<Item> buildLinkItems(String text, String title, String iconUrl, String url) {
		// Always returns exactly one link item, even when text, title and icon are all null.
		List<PBWaveBody.Item> items = new ArrayList<PBWaveBody.Item>();
		PBWaveBody.Item.Builder builder = PBWaveBody.Item.newBuilder();
		
		builder.setType(PBWaveBody.Item.Type.Type_Link);
		if (text != null) {
			builder.setText(text);
		}
		
		PBWaveBody.Item.Link.Builder linkBuilder = Item.Link.newBuilder();
		if (title != null) {
			linkBuilder.setTitle(title);
		}
		if (iconUrl != null) {
			linkBuilder.setPictureUrl(iconUrl);
		}
		// The URL is set without a null check, so callers must pass one; generated protobuf
		// setters reject null.
		linkBuilder.setUrl(url);
		builder.setLink(linkBuilder.build());
		
		items.add(builder.build());
		return items;
	}


	
	/**
	 * 清空我的侃点
	 */
	public static void clearMyWaveComments() {
		// The command alone identifies this request, so no field or payload is passed. The reply
		// goes to EmptyResponseHandler, so callers are told of neither success nor failure.
		PBFrame frame = FrameHelper.buildFrame(Cmd.Cmd_ClearMyWaveComment, null, null);
		WaveClient.sendFrame(frame, AppContext.getContext(), new EmptyResponseHandler());
	}
	
	
	
	/**
	 * A handler whose callbacks do nothing, used where the outcome is not needed.
	 */
	private static class EmptyResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {

		}
		
	}


}
