/*
 * Wraps payload messages in a PBPHPFrame envelope that carries the command and user ids. It also
 * unwraps reply bytes, either into a frame or directly into a typed payload message. Decoding
 * failures are printed and returned as null rather than thrown.
 */
package com.solvinia.boji.park.frame;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.google.protobuf.InvalidProtocolBufferException;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.Phpframe.PBPHPFrame;
import solvinia.protobuf.Phpframe.PBPHPFrame.Cmd;

import java.lang.reflect.InvocationTargetException;

public class FrameHelper {
	
	public static Phpframe.PBPHPFrame buildFrame(Cmd cmd, long userId,long memberId, Message message){
		Phpframe.PBPHPFrame.Builder builder = PBPHPFrame.newBuilder();
		builder.setCmd(cmd);
		builder.setUid(userId);
		// A member id of zero or below leaves the field unset, and ParkHttpClient always passes 0.
		if(memberId>0){
			builder.setMemberId(memberId);
		}
		if(message != null)
		builder.setExtensionData(ByteString.copyFrom(message.toByteArray()));
		return builder.build();
	}
	
	public static <T extends Message>  T parseExtensionFrame(byte[] bs,Class<T> cls){
		 try {
			 PBPHPFrame frame = (PBPHPFrame)PBPHPFrame.class.getMethod("parseFrom", new Class[]{byte[].class}).invoke(null,bs);
			 // Reflection calls the static parseFrom(ByteString) of the given message class. A
			 // parse error arrives wrapped in InvocationTargetException and yields null.
			 return (T) cls.getMethod("parseFrom", new Class[]{ByteString.class}).invoke(null,frame.getExtensionData());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	public static PBPHPFrame parseFrame(byte[] data){
		PBPHPFrame frame = null;
		// Null input and undecodable bytes both give a null frame.
		if(data != null){
			try{
				frame = PBPHPFrame.parseFrom(data);
			}catch(InvalidProtocolBufferException e){
				e.printStackTrace();
			}
		}
		return frame;
	}
}
