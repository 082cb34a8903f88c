/*
 * Wraps request bodies in OServiceFrame protocol buffer messages and parses received bytes back
 * into frames. Encoding fills in the session user id, the Android mobile device type, the command
 * and the device IP address. It also attaches the body together with an access token computed from
 * the body bytes. Decoding returns null when the bytes are not a valid frame.
 */
package com.solvinia.service.utils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.account.UserSession;
import com.solvinia.common.util.NetworkUtil;
import com.solvinia.weal.api.CryptoUtils;

import pb.oservice.OServiceStub.OServiceFrame;
import pb.oservice.OServiceStub.OServiceFrame.Builder;

public class ServicePBFrameUtils {

	public static OServiceFrame encodeSerivcePBFrame(ByteString byteString, OServiceFrame.Cmd cmd) {
		Builder builder = OServiceFrame.newBuilder().setUid(UserSession.getInstance().getUserId())
				.setDevice(OServiceFrame.PackageDevice.MOBILE_ANDROID).setCmd(cmd).setIp(NetworkUtil.getIpAddress(true));
		// With a null body, the frame carries neither a body nor an access token.
		if (byteString != null) {
			// The body is copied into a new ByteString, and both the token and the body are then
			// taken from that copy.
			byteString = ByteString.copyFrom(byteString.toByteArray());
			// access token is derived from the body bytes
			builder.setAccessToken(CryptoUtils.encryptWithKey(byteString.toByteArray()));
			builder.setBody(byteString);
		}
		return builder.build();
	}

	public static OServiceFrame decodeServicePBFrame(byte[] encodeBytes) {
		// On a parse failure, the stack trace is printed and null is returned, so callers must
		// check for null.
		OServiceFrame frame = null;
		try {
			frame = OServiceFrame.parseFrom(encodeBytes);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		return frame;
	}
}
