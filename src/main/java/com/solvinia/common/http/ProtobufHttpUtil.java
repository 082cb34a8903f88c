package com.solvinia.common.http;

import org.apache.http.entity.ByteArrayEntity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Async client for the services that take a serialized protobuf frame as the request body. The
 * service clients extend it to reach {@link #client} and {@link #post(String, byte[], AsyncHttpResponseHandler)}.
 */
public class ProtobufHttpUtil {

	public static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String url, byte[] body, AsyncHttpResponseHandler handler) {
		client.post(null, url, new ByteArrayEntity(body), "application/octet-stream", handler);
	}
}
