/*
 * Builds and reads the Global.Payload envelope used by the protobuf requests. Building fills a
 * head with the cmd, appId, terminal type and, when positive, the session user id. The head is
 * authenticated either by a SHA-1 signature over signKey, the current time in milliseconds and a
 * random nonce, or, in the session variant, by the stored access token. The inner message travels
 * as extension bytes. Reading takes two steps: parsePayload decodes the envelope, then
 * parseExtension decodes the inner bytes into a message class the caller chooses. Failures print a
 * trace and yield null instead of throwing.
 */
package com.solvinia.login.protocol;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Random;

import pb.im.global.Global;

public class PayloadFactory {

    /**
     * Public mutable statics read on every build; changing them changes the head and signature of
     * all later payloads.
     */
    public static long appId = 1L;

    public static String signKey = "";

    /**
     * Payload数据报构造器
     *
     * @param cmd
     * @param generatedMessage 如果不需要extentionData,generatedMessage可以为空
     * @return 构造好的Payload
     */
    public static Global.Payload buildPayload(
            Global.PBCmd cmd,
            Message generatedMessage) {
        Global.Payload.Builder payloadBuilder = Global.Payload.newBuilder();
        Global.PayloadHead.Builder payloadHeadBuilder = Global.PayloadHead
                .newBuilder();
        payloadHeadBuilder.setCmd(cmd.getNumber());
        payloadHeadBuilder.setAppId(appId);
        payloadHeadBuilder
                .setTerminalType(Global.PBTerminalType.TypeMobileAndroid);
        // A user id of zero or below counts as signed out and leaves passportId unset.
        if (UserSession.getInstance().getUserId() > 0) {
            payloadHeadBuilder
                    .setPassportId(UserSession.getInstance().getUserId());
        }
        long timetamp = System.currentTimeMillis();
        payloadHeadBuilder.setTimestamp(timetamp);
        // nextInt(1000) gives 0 to 999, so the nonce ranges from 1 to 1000.
        int nonce = new Random().nextInt(1000) + 1;

        String signStr = null;
        try {
            signStr = sign(signKey, String.valueOf(timetamp),
                    String.valueOf(nonce));

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Logger.e("", "sign:error");
            // Reached only if the runtime lacks SHA-1; callers then get a null payload.
            return null;
        }

        payloadHeadBuilder.setNonce(nonce);
        payloadHeadBuilder.setSignature(signStr);

        payloadBuilder.setHead(payloadHeadBuilder.build());

        if (generatedMessage != null) {
            // Left out when no message is given, so the payload then carries only its head.
            payloadBuilder.setExtentionData(ByteString.copyFrom(generatedMessage
                    .toByteArray()));
        }

        return payloadBuilder.build();
    }
    
    /**
     * 与 buildPayload 不同：带 sessionId，且有 accessToken 时用它代替签名
     * @param cmd
     * @param generatedMessage
     * @param sessionId
     */
    public static Global.Payload buildPayloadWithSession(
            Global.PBCmd cmd,
            Message generatedMessage, int sessionId) {
        Global.Payload.Builder payloadBuilder = Global.Payload.newBuilder();
        Global.PayloadHead.Builder payloadHeadBuilder = Global.PayloadHead
                .newBuilder();
        payloadHeadBuilder.setCmd(cmd.getNumber());
        payloadHeadBuilder.setAppId(appId);
        payloadHeadBuilder
                .setTerminalType(Global.PBTerminalType.TypeMobileAndroid);
        if (UserSession.getInstance().getUserId() > 0) {
            payloadHeadBuilder
                    .setPassportId(UserSession.getInstance().getUserId());
        }
        
        // With a non-empty access token, the timestamp, nonce and signature are all left unset;
        // the signed path runs only when there is no token.
        if(!TextUtils.isEmpty(UserSession.getInstance().getAccessToken())) {
            payloadHeadBuilder.setAccessToken(UserSession.getInstance().getAccessToken());

        } else {
            long timetamp = System.currentTimeMillis();
            payloadHeadBuilder.setTimestamp(timetamp);
            int nonce = new Random().nextInt(1000) + 1;

            String signStr = null;
            try {
                signStr = sign(signKey, String.valueOf(timetamp),
                        String.valueOf(nonce));

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Logger.e("", "sign:error");
                return null;
            }

            payloadHeadBuilder.setNonce(nonce);
            payloadHeadBuilder.setSignature(signStr);
        }
        
        // Set in both branches; buildPayload never sets a session id.
        payloadHeadBuilder.setSessionId(sessionId);

        payloadBuilder.setHead(payloadHeadBuilder.build());

        if (generatedMessage != null) {
            payloadBuilder.setExtentionData(ByteString.copyFrom(generatedMessage
                    .toByteArray()));
        }

        return payloadBuilder.build();
    }

    /**
     * Returns null for null input or for bytes that do not decode as a Payload, so callers must
     * check it before reading the head.
     */
    public static Global.Payload parsePayload(byte[] bytes) {
        Global.Payload payload = null;
        if (bytes != null) {
            try {
                payload = Global.Payload.parseFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return payload;
    }

    /**
     * Calls the generated static parseFrom(ByteString) by reflection, so any message class works.
     * A decode error arrives wrapped in InvocationTargetException and, like a missing method,
     * yields null.
     */
    public static <T extends Message> T parseExtension(
            ByteString extentionData,
            Class<T> generatedMessage) {

        T result = null;
        Method method;
        try {
            method = generatedMessage.getMethod("parseFrom", ByteString.class);
            try {
                result = (T) method.invoke(null, extentionData);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String sign(String token, String timestamp, String nonce)
            throws NoSuchAlgorithmException {
        // Sorting makes the result independent of argument order. For example, with timestamp
        // "123" and nonce "45", string order puts "123" before "45", and the token lands wherever
        // its characters place it.
        String[] array = new String[] { token, timestamp, nonce };
        StringBuffer sb = new StringBuffer();
        // 字符串排序
        Arrays.sort(array);
        for (int i = 0; i < 3; i++) {
            sb.append(array[i]);
        }
        String str = sb.toString();
        // SHA1签名生成
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(str.getBytes());
        byte[] digest = md.digest();

        StringBuffer hexstr = new StringBuffer();
        String shaHex = "";
        // Each byte is masked to 0-255 and written as two lowercase hex digits. 0x0A gives "a"
        // from toHexString and is padded to "0a", while -1 gives "ff", so the 20-byte digest
        // becomes 40 characters.
        for (int i = 0; i < digest.length; i++) {
            shaHex = Integer.toHexString(digest[i] & 0xFF);
            if (shaHex.length() < 2) {
                hexstr.append(0);
            }
            hexstr.append(shaHex);
        }
        return hexstr.toString();
    }

}
