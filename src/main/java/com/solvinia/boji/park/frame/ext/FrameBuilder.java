/*
 * Builds PBFrame envelopes for the Park app, tagged with the current user's id as the passport id
 * and an optional typed extension. It parses PBPHPFrame replies, registering a given extension so
 * that its field decodes as a typed value. A parse failure prints the stack trace and yields null.
 */
package com.solvinia.boji.park.frame.ext;

import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage.GeneratedExtension;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.account.UserSession;

import solvinia.protobuf.Frame.PBFrame;
import solvinia.protobuf.Frame.PBFrame.Builder;
import solvinia.protobuf.Frame.PBFrame.Cmd;
import solvinia.protobuf.Phpframe.PBPHPFrame;

public class FrameBuilder {

	public static <T> PBFrame buildExtendedFrame(Cmd cmd ,GeneratedExtension<PBFrame, T> ext,T extendedData){
		return buildPassportFrame(cmd, UserSession.getInstance().getUserId(), ext, extendedData);
	}
	
	private static <T> PBFrame buildPassportFrame(Cmd cmd, long passportId,GeneratedExtension<PBFrame, T> ext,T extendedData){
		Builder builder = PBFrame.newBuilder();
		builder.setCmd(cmd);
		builder.setPassportId(passportId);
		builder.setApp(PBFrame.App.Park);
		// The extension is attached only when both it and its value are non-null. Otherwise the
		// frame carries just the command, passport id and app.
		if(ext !=null && extendedData !=null){
			builder.setExtension(ext, extendedData);
		}
		return builder.build();
	}
	
	public static PBPHPFrame parseFrameWithExtension(byte[] data,GeneratedExtension<?, ?> extension){
		PBPHPFrame pbPhpFrame = null;
		try {
			// Without a registry, extension fields in the bytes stay as unknown fields and are not
			// decoded.
			if(extension != null){
				ExtensionRegistry registry = ExtensionRegistry.newInstance();
				registry.add(extension);
				pbPhpFrame = PBPHPFrame.parseFrom(data,registry);
			}else{
				pbPhpFrame = PBPHPFrame.parseFrom(data);
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		return pbPhpFrame;
	}
	
}
