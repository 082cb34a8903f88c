/*
 * Builds and parses the protobuf messages used by the circle API. buildFrame stamps the command,
 * the current user's id from UserSession and the Park app onto a PBFrame, and attaches one
 * optional typed extension. Incoming bytes are parsed in one of two ways: as a PBFrame with a
 * single extension registered, or as any generated message class reached by reflection with an
 * optional list of extensions. Every parse method handles failure by printing the stack trace and
 * returning null, so callers must check the result for null.
 */
package com.solvinia.circle.api;

import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Message;
import com.google.protobuf.GeneratedMessage.GeneratedExtension;
import com.google.protobuf.InvalidProtocolBufferException;

import com.solvinia.android.account.UserSession;

import solvinia.protobuf.Frame;
import solvinia.protobuf.Frame.PBFrame;
import solvinia.protobuf.Frame.PBFrame.Cmd;
import solvinia.protobuf.file.File;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class FrameHelper {
	/**
	 * The passport id is read from the session on every call, not cached, so the frame carries
	 * whatever user id the session holds at that moment.
	 */
	public static <T> Frame.PBFrame buildFrame(Cmd cmd, GeneratedExtension<PBFrame, T> extension, T value) {
		return buildFrameWithPassport(cmd, UserSession.getInstance().getUserId(), extension, value);
	}

	private static <T> Frame.PBFrame buildFrameWithPassport(Cmd cmd, long passportId, GeneratedExtension<PBFrame, T> extension, T value) {
		Frame.PBFrame.Builder builder = Frame.PBFrame.newBuilder();

		builder.setCmd(cmd);
		builder.setPassportId(passportId);
		builder.setApp(Frame.PBFrame.App.Park);
		// If either the extension or the value is null, the frame is built without a payload and
		// no error is raised.
		if (extension != null && value != null) {
			builder.setExtension(extension, value);
		}
		return builder.build();
	}

	public static PBFrame parseFrame(byte[] data, GeneratedExtension<?, ?> extension) {
		Frame.PBFrame frame = null;
		try {
			if (extension != null) {
				// Without registering the extension, protobuf keeps its field as unknown data and
				// getExtension on the parsed frame would not return the typed value.
				ExtensionRegistry eRegistry = ExtensionRegistry.newInstance();
				eRegistry.add(extension);
				frame = Frame.PBFrame.parseFrom(data, eRegistry);
			} else {
				frame = Frame.PBFrame.parseFrom(data);
			}
		} catch (InvalidProtocolBufferException e1) {
			e1.printStackTrace();
		}
		return frame;
	}

	public static File.PBUploadFileResp parseUploadFileResp(byte[] data) {
		File.PBUploadFileResp pbuploadFileResp = null;
		try {
			pbuploadFileResp = File.PBUploadFileResp.parseFrom(data);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		return pbuploadFileResp;
	}

	public static <T extends Message> T parseMessage(byte[] message, Class<T> clazz) {
		Method method;
		try {
			// parseFrom is static on generated messages, so the clazz passed to invoke is ignored.
			// A parse error arrives wrapped in InvocationTargetException and ends in the null
			// return.
			method = clazz.getMethod("parseFrom", byte[].class);
			return (T) method.invoke(clazz, message);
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

	public static <T extends Message> T parseMessageWithExtensions(byte[] message, Class<T> clazz, List<GeneratedExtension<?, ?>> extensions) {
		Method method;
		try {
			method = clazz.getMethod("parseFrom", byte[].class, ExtensionRegistryLite.class);
			ExtensionRegistry extensionRegistry = ExtensionRegistry.newInstance();
			// A null list still parses, just with an empty registry, so any extension fields in
			// the data stay unknown.
			if (extensions != null) {
				for (GeneratedExtension<?, ?> extension : extensions) {
					extensionRegistry.add(extension);
				}
			}
			return (T) method.invoke(null, message, extensionRegistry);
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
}
