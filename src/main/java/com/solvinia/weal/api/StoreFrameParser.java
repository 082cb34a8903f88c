package com.solvinia.weal.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.lang.reflect.Method;

import pb.oshop.api.protobuf.store.StoreStub.StoreFrame;
import pb.pay.ali.jpkg.SolviniaPBPackageStub;

/**
 * Reads the mall's replies: the StoreFrame, and the message its body carries. Each method takes
 * the whole reply (frame included) and returns null when it does not parse.
 */
public class StoreFrameParser {

	public static StoreFrame parseFrame(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return StoreFrame.parseFrom(data);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The frame's body as the given StoreBody message, found through its static parseFrom(ByteString). */
	@SuppressWarnings("unchecked")
	public static <T> T parseBody(byte[] data, Class<T> bodyClass) {
		StoreFrame frame = parseFrame(data);
		if (frame == null || !frame.hasBody()) {
			return null;
		}
		try {
			Method m = bodyClass.getMethod("parseFrom", ByteString.class);
			return (T) m.invoke(null, frame.getBody());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The frame's body as the charge service's package (the cashier's reply). */
	public static SolviniaPBPackageStub.Package parsePackage(byte[] data) {
		StoreFrame frame = parseFrame(data);
		if (frame == null || !frame.hasBody()) {
			return null;
		}
		try {
			return SolviniaPBPackageStub.Package.parseFrom(frame.getBody());
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			return null;
		}
	}
}
