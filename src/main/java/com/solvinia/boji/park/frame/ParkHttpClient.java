/*
 * Posts a command and its payload message to one of three park service endpoints, each read from
 * string resources. The body is a serialized PBPHPFrame sent as octet-stream. All three senders
 * build the frame the same way, with the session's user id and no member id, log it, and post it
 * through the client inherited from HttpUtil. The response bytes go to the given handler, where
 * presenters decode them with FrameHelper.parseFrame.
 */
package com.solvinia.boji.park.frame;

import android.content.Context;

import com.dornelio.R;
import com.google.protobuf.Message;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.Logger;
import com.solvinia.common.http.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.Phpframe.PBPHPFrame.Cmd;

import org.apache.http.entity.ByteArrayEntity;

public class ParkHttpClient extends HttpUtil {

	/**
	 * These resource lookups run during class initialization, so AppContext must already hold a
	 * context before any sender is first used.
	 */
	private static final String baseUrl = AppContext.getContext().getResources()
			.getString(R.string.boji_park_base_ulr);
	private static final String kqUrl = AppContext.getContext().getResources()
			.getString(R.string.boji_park_kq_ulr);
	private static final String wealUrl = AppContext.getContext().getResources()
			.getString(R.string.boji_park_weal_ulr);

	public static void sendToBase(Cmd cmd, Message msg,
			Context context, AsyncHttpResponseHandler responseHandler) {
		byte[] data = null;
		Phpframe.PBPHPFrame frame = FrameHelper.buildFrame(cmd, UserSession
				.getInstance().getUserId(), 0, msg);
		data = frame.toByteArray();

		ByteArrayEntity entity = new ByteArrayEntity(data);
		Logger.debug("HttpClient", frame.toString());
		// The post is asynchronous, and results reach responseHandler later through its callbacks.
		client.post(context, baseUrl, entity, "application/octet-stream",
				responseHandler);
	}

	public static void sendToKq(Cmd cmd, Message msg, Context context,
			AsyncHttpResponseHandler responseHandler) {
		byte[] data = null;
		Phpframe.PBPHPFrame frame = FrameHelper.buildFrame(cmd, UserSession
				.getInstance().getUserId(), 0, msg);
		data = frame.toByteArray();

		ByteArrayEntity entity = new ByteArrayEntity(data);
		Logger.debug("HttpClient", frame.toString());
		client.post(context, kqUrl, entity, "application/octet-stream",
				responseHandler);
	}

	public static void sendToWeal(Cmd cmd, Message msg,
			Context context, AsyncHttpResponseHandler responseHandler) {
		byte[] data = null;
		Phpframe.PBPHPFrame frame = FrameHelper.buildFrame(cmd, UserSession
				.getInstance().getUserId(), 0, msg);
		data = frame.toByteArray();

		ByteArrayEntity entity = new ByteArrayEntity(data);
		Logger.debug("HttpClient", frame.toString());
		client.post(context, wealUrl, entity, "application/octet-stream",
				responseHandler);
	}
}
