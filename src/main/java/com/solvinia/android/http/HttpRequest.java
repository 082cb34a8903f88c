package com.solvinia.android.http;

import com.solvinia.android.http.client.HttpMethod;

/**
 * A request definition: a path (relative to the HTTP server, or a full URL) and its method.
 */
public class HttpRequest {
	private final String path;
	private final HttpMethod method;

	public HttpRequest(String path, HttpMethod method) {
		this.path = path;
		this.method = method;
	}

	public String getPath() {
		return path;
	}

	public HttpMethod getMethod() {
		return method;
	}
}
