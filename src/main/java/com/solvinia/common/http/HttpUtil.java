package com.solvinia.common.http;

import java.io.File;
import java.io.FileNotFoundException;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dornelio.R;

/**
 * The app's shared async HTTP client. The API classes extend this class to reach {@link #client}
 * and the form helpers; every reply comes back to the handler on the main thread.
 */
public class HttpUtil {

	public static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(context, url, params, handler);
	}

	public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(context, url, params, handler);
	}

	/** Posts the params with the given content type (e.g. a url-encoded form). */
	public static void post(String url, RequestParams params, String contentType, AsyncHttpResponseHandler handler) {
		client.post(null, url, null, params, contentType, handler);
	}

	/** Uploads the file at path as the multipart field "uploadfile"; a missing file fails the handler. */
	public static void uploadFile(String url, AsyncHttpResponseHandler handler, String path) {
		RequestParams params = new RequestParams();
		try {
			params.put("uploadfile", new File(path));
		} catch (FileNotFoundException e) {
			handler.sendFailureMessage(0, null, null, e);
			return;
		}
		client.post(url, params, handler);
	}

	/** Uploads to the app's file service. */
	public static void uploadFile(Context context, AsyncHttpResponseHandler handler, String path) {
		uploadFile(context.getString(R.string.file_upload_url), handler, path);
	}

	/**
	 * Second step of an upload: asks the file service to keep the file that uploadFile returned
	 * (its address as "url"); the reply names where the kept file is served.
	 */
	public static void saveFile(Context context, String fileUrl, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("url", fileUrl);
		post(context, context.getString(R.string.file_save_url), params, handler);
	}
}
