/*
 * Transport for the circle service, built on HttpUtil's shared client. Protobuf frames are
 * serialized and POSTed to one base URL, while files go as multipart parameters to the file
 * service, signed by sign. Every URL is a static field resolved from string resources when the
 * class loads, so AppContext must already hold a context by then.
 */
package com.solvinia.circle.api;

import android.content.Context;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.DigestUtil;
import com.solvinia.android.util.Logger;
import com.solvinia.common.http.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import solvinia.protobuf.Frame.PBFrame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.entity.ByteArrayEntity;

/**
 * 波子cs客户端.
 */
public class WaveClient extends HttpUtil {
	
	
	public static String secretKey = "YOUR_SECRET_KEY";
	
	/**
	 * These URLs are concatenated once, at load; changing baseUrl or fileServiceUrl later does not
	 * update checkUrl, uploadUrl or downloadUrl.
	 */
	public static String baseUrl =  AppContext.getContext().getString(R.string.circle_base_url);
	public static String checkUrl = baseUrl + "check/";
	public static String fileServiceUrl = AppContext.getContext().getString(R.string.circle_file_service_url);
	public static String uploadUrl = fileServiceUrl + "upload/";
	public static String downloadUrl = fileServiceUrl + "download/";
	
	
	
	/**
	 * 检测后台服务联通.
	 * @param handler
	 */
	public static void checkConnection(AsyncHttpResponseHandler handler) {
		client.get(checkUrl, handler);
	}

	/**
	 * 发送protobuf frame
	 * @param frame
	 * @param context
	 * @param handler
	 */
	public static void sendFrame(PBFrame frame, Context context, AsyncHttpResponseHandler handler) {
		Logger.debug("protobuf", frame.toString());
		ByteArrayEntity entity = new ByteArrayEntity(frame.toByteArray());
		// Every frame goes to the same baseUrl as a raw octet-stream body, and the command inside
		// the frame tells requests apart. The whole frame is logged at debug level first.
		client.post(context, baseUrl, entity, "application/octet-stream", handler);
		
	}
	
	/**
	 * 上传文件
	 * @param file
	 * @param senderId
	 * @param context
	 * @param responseHandler
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 * @throws FileNotFoundException
	 */
	public static void uploadFile2(File file, final long senderId,
			final Context context, AsyncHttpResponseHandler responseHandler)
			throws NoSuchAlgorithmException, UnsupportedEncodingException,
			FileNotFoundException {
		// sign runs first because it writes nonce and timestamp into params; the signature covers
		// only those two values and secretKey, not the file or the other fields.
		RequestParams params = new RequestParams();
		String name = file.getName();
		String signature = sign(params);
		
		params.put("signature", signature.toLowerCase());
		params.put("sender_passport_id", senderId);
		params.put("type", 1);
		params.put("belong_app", 1);
		params.put("original_name", name);
		// Reading the whole file for the checksum can throw FileNotFoundException, which
		// propagates to the caller.
		String md5 = DigestUtil.md5(file);
		params.put("md5", md5);
		params.put("uploadfile", file);
		
		post(context, uploadUrl, params, responseHandler);
	}
	
	
	/**
	 * 生成上传签名: nonce, timestamp和secretKey排序拼接后取摘要. nonce和timestamp同时写入参数.
	 */
	private static String sign(RequestParams params)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		long time = System.currentTimeMillis();
		int nonce = 2;
		
		params.put("nonce", nonce);
		params.put("timestamp", time);
		
		ArrayList<String> list = new ArrayList<String>();
		list.add(String.valueOf(nonce));
		list.add(String.valueOf(time));
		list.add(secretKey);
		// Sorting uses String order, not numeric order: a timestamp such as 1234567890123 sorts
		// before the nonce "2" because '1' < '2'. Where secretKey falls depends on its characters.
		Collections.sort(list);
		StringBuilder sb = new StringBuilder();
		for (String string : list) {
			sb.append(string);
		}
		
		String secret = sb.toString();
		return DigestUtil.digest(secret);
	}
	
}
