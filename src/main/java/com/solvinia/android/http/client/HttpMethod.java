/*
 * Request methods; HttpExecutor sends GET fields as query parameters and POST fields as multipart.
 */
package com.solvinia.android.http.client;

public enum HttpMethod {
	GET, POST
}
