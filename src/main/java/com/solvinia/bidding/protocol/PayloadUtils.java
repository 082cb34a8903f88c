/*
 * Wraps protobuf messages in the global Payload envelope and unwraps them again. buildPayload puts
 * a command header and the serialized body into a Payload, parsePayload reads a Payload from raw
 * bytes, and parseMessage turns the extension bytes into a concrete message type by reflection.
 * The parse methods report failure by printing the stack trace and returning null, so callers must
 * null-check. sha1Sign is separate and builds a hex SHA-1 signature.
 */
package com.solvinia.bidding.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.account.UserSession;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import pb_global.Global.ApiVersion;
import pb_global.Global.PBCmd;
import pb_global.Global.Payload;
import pb_global.Global.PayloadHead;

public class PayloadUtils {

    public static String signSecret = "";
    public static String authToken = "";

    /**
     * The head's passport id is read from UserSession at call time, so the session user must be
     * set first. A null body yields a Payload with no extension data.
     */
    public static Payload buildPayload(PBCmd command, Message body) {
        Payload.Builder builder = Payload.newBuilder();
        PayloadHead.Builder headBuilder = PayloadHead.newBuilder();
        headBuilder.setCmd(command);
        headBuilder.setApiVersion(ApiVersion.Api_V220);
        headBuilder.setPassportId(UserSession.getInstance().getUserId());
        builder.setHead(headBuilder.build());

        if (body != null) {
            ByteString extData = ByteString.copyFrom(body.toByteArray());
            builder.setExtentionData(extData);
        }
        return builder.build();
    }

    public static Payload parsePayload(byte[] data) {
        Payload payload = null;

        if (data != null) {
            try {
                payload = Payload.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return payload;
    }

    /**
     * 通过反射调用消息类的 parseFrom(ByteString) 解析消息，失败时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T extends Message> T parseMessage(ByteString byteString, Class<T> clazz) {
        Message message = null;
        try {
            // parseFrom(ByteString) is a static method, so it is invoked with a null receiver. A
            // missing method or a throwing parse leaves message null.
            Method parseFromMethod = clazz.getMethod("parseFrom", ByteString.class);
            try {
                message = (Message) parseFromMethod.invoke(null, byteString);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return (T) message;
    }

    /**
     * sha1签名
     * 
     * @throws NoSuchAlgorithmException
     */
    public static String sha1Sign(String str1, String str2, String str3) throws NoSuchAlgorithmException {
        // 拼接值
        String str = null;
        String[] strArr = new String[] { str1, str2, str3 };

        StringBuffer strBuffer = new StringBuffer();

        MessageDigest md;

        // Sorting makes the result independent of argument order: ("b", "c", "a") and ("a", "b",
        // "c") both hash "abc". Because sorting compares the strings, none may be null.
        Arrays.sort(strArr);// 排序

        for (int i = 0; i < strArr.length; i++)
            strBuffer = strBuffer.append(strArr[i]);

        str = strBuffer.toString();// 获得加密前的字符串

        md = MessageDigest.getInstance("SHA-1");
        // The joined string is encoded with the platform's default charset before hashing.
        md.update(str.getBytes());
        byte[] arr = md.digest();

        strBuffer = new StringBuffer();

        for (int i = 0; i < arr.length; i++) {
            // & 0xff maps a negative byte to 0–255. A byte 0x0a gives "a", which is padded to
            // "0a", so the 20 digest bytes always give 40 lowercase hex characters.
            String temp = Integer.toHexString((arr[i] & 0xff));
            if (temp.length() < 2) {
                strBuffer.append(0);
            }
            strBuffer.append(temp);

        }
        return strBuffer.toString();
    }

}
