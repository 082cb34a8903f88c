package com.solvinia.common.http;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solvinia.android.util.Logger;

/**
 * A response handler that logs each outcome; subclasses override the callbacks they need and may
 * call super for the log line.
 */
public class LogResponseHandler extends AsyncHttpResponseHandler {
	private static final String TAG = "http";

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Logger.d(TAG, getClass().getName() + " success " + statusCode + ", "
				+ (responseBody == null ? 0 : responseBody.length) + " bytes");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Logger.e(TAG, getClass().getName() + " failure " + statusCode + ": " + error);
	}
}
