package com.solvinia.android.http.entity;

import java.io.InputStream;

/**
 * Status and body of a finished request; the status is negative when no connection was made.
 */
public class HttpResult {
	private final int statusCode;
	private final InputStream content;

	public HttpResult(int statusCode, InputStream content) {
		this.statusCode = statusCode;
		this.content = content;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public InputStream getContent() {
		return content;
	}
}
