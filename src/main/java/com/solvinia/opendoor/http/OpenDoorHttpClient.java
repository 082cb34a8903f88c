/*
 * Wraps a command payload in the shared protobuf package frame and posts it to one fixed endpoint.
 * The only caller shown, requestForOpenDoorKey, sends the device MAC, guard key and current user
 * id.
 */
package com.solvinia.opendoor.http;

import com.google.protobuf.ByteString;
import com.solvinia.android.account.UserSession;
import com.solvinia.common.http.ProtobufHttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pb.opendoor.OpenDoorBody;
import com.pb.opendoor.OpenDoorFrame;

public class OpenDoorHttpClient  extends ProtobufHttpUtil {

	public static final String PB_BASE_URL = "https://iot.service.example/api/guard/cmd";


    /**
     * extData must already be a serialized message; it is embedded unparsed as the frame's extra
     * data.
     */
    public static void send( ByteString extData ,OpenDoorFrame.Command command, AsyncHttpResponseHandler handler){
        post(PB_BASE_URL,OpenDoorPBFrameUtils.encodeBasePBFrame(extData,command).toByteArray(),handler);
    }

    public static void requestForOpenDoorKey(String deviceMac, ByteString guardKey, AsyncHttpResponseHandler audioHandler) {
    	OpenDoorBody.IOTApiDeviceOpenReq doorOpenReq = 
    				OpenDoorBody.IOTApiDeviceOpenReq.newBuilder()
	                .setDeviceMac(deviceMac)
	                .setGuardKey(guardKey)
	                .setUid(UserSession.getInstance().getUserId()).build();

    	// Uses the open-register command so the server can tell this payload apart from other
    	// frames sent to the same endpoint.
    	OpenDoorHttpClient.send(doorOpenReq.toByteString(),OpenDoorFrame.Command.IOTApiDeviceOpenRegiste, audioHandler);
	}

}
