/*
 * Sends an appeal request as a protobuf frame over HTTP POST: appeal builds the request message
 * from its arguments and the current UserSession, then stores that message's bytes as the frame's
 * extension data under the appeal command. It posts the serialized frame as an octet-stream body
 * to a URL read from string resources, and the reply goes to the caller's handler.
 */
package com.solvinia.service.http;

import com.dornelio.R;
import com.google.protobuf.ByteString;
import com.solvinia.android.SolviniaApplication;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.common.http.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.PhpServiceFrame.PBPHPFrame;
import solvinia.protobuf.serve.PhpServe.PBServeSaveAppealReq;

import org.apache.http.entity.ByteArrayEntity;

public class PhpServiceHttpClient extends HttpUtil{

	/**
	 * Resolved once when the class is initialized, so AppContext must already hold a context by
	 * then.
	 */
	public static String PHP_SERVICE_PB_BASE_URL = AppContext.getContext().getString(R.string.opark_php_service);
	
	
	
	public static void appeal(String orderUuid, String content, AsyncHttpResponseHandler handler){
		
		PBServeSaveAppealReq pbServeSaveAppealReq = PBServeSaveAppealReq.newBuilder()
			.setContent(content)
			.setParkId(UserSession.getInstance().getCurrentParkId())
			.setUid(UserSession.getInstance().getUserId())
			.setOrderUUid(orderUuid)
			.build();
		
		PBPHPFrame.Builder pbPHPFrameBuilder = PBPHPFrame.newBuilder();
		pbPHPFrameBuilder.setCmd(PBPHPFrame.Cmd.Cmd_PBServeSaveAppealReq);
		pbPHPFrameBuilder.setUid(UserSession.getInstance().getUserId());
		if(pbServeSaveAppealReq !=null) {
			pbPHPFrameBuilder.setExtensionData(ByteString.copyFrom(pbServeSaveAppealReq.toByteArray()));
		}
		ByteArrayEntity byteArrayEntity = new ByteArrayEntity(pbPHPFrameBuilder.build().toByteArray());
		client.post(SolviniaApplication.getInstance(), PHP_SERVICE_PB_BASE_URL, byteArrayEntity, "application/octet-stream", handler);
	}
	
}
