/*
 * Sends one request synchronously over HttpURLConnection and returns its status and fully buffered
 * body. execute resolves the URL and encodes the fields. For GET they go into the query; for any
 * other method they go, with the form parts, into a multipart entity. It then applies the headers,
 * writes the entity and reads the response. An IOException at any step is logged and turned into
 * status -1 with an empty body instead of being thrown.
 */
package com.solvinia.android.http;

import android.net.Uri;

import com.solvinia.android.account.AppConfig;
import com.solvinia.android.http.client.HttpMethod;
import com.solvinia.android.http.entity.HttpResult;
import com.solvinia.android.http.entity.multipart.MultipartField;
import com.solvinia.android.http.form.FormPart;
import com.solvinia.android.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Runs a request definition on the calling thread. GET sends the fields as query parameters;
 * POST sends the fields and the form parts as a multipart body.
 */
public class HttpExecutor {
	private static final String TAG = HttpExecutor.class.getSimpleName();
	private static final int TIMEOUT_MILLIS = 20000;

	public static HttpResult execute(HttpRequest request, Map<String, String> header,
			List<FormPart> parts, List<MultipartField> fields) {
		// A path starting with "http" (which includes "https") is taken as the whole URL; any
		// other path is appended to the base URL, e.g. "/login" becomes the base URL followed by
		// "/login".
		String url = request.getPath().startsWith("http") ? request.getPath()
				: AppConfig.getHttpBaseUrl() + request.getPath();
		try {
			HttpEntity entity = null;
			// For GET only the fields are sent, as encoded query parameters; the parts are not
			// used and no body is written.
			if (request.getMethod() == HttpMethod.GET) {
				Uri.Builder uri = Uri.parse(url).buildUpon();
				if (fields != null) {
					for (MultipartField field : fields) {
						uri.appendQueryParameter(field.getName(), field.getValue());
					}
				}
				url = uri.build().toString();
			} else {
				// The builder's charset governs how part headers such as field names are encoded.
				MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Charset.forName(AppConfig.CHARSET_NAME));
				if (fields != null) {
					for (MultipartField field : fields) {
						builder.addPart(field.getName(), new StringBody(field.getValue(),
								org.apache.http.entity.ContentType.create("text/plain", AppConfig.CHARSET_NAME)));
					}
				}
				if (parts != null) {
					for (FormPart part : parts) {
						// ContentBody values (such as files) are added as they are; any other
						// non-null value is sent as text via String.valueOf, and null values are
						// skipped.
						if (part.getValue() instanceof ContentBody) {
							builder.addPart(part.getName(), (ContentBody) part.getValue());
						} else if (part.getValue() != null) {
							builder.addTextBody(part.getName(), String.valueOf(part.getValue()));
						}
					}
				}
				entity = builder.build();
			}

			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Each timeout is 20 s: one for connecting, one for each wait on data while reading.
			conn.setConnectTimeout(TIMEOUT_MILLIS);
			conn.setReadTimeout(TIMEOUT_MILLIS);
			conn.setRequestMethod(request.getMethod().name());
			if (header != null) {
				for (Map.Entry<String, String> h : header.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			if (entity != null) {
				conn.setDoOutput(true);
				// The entity's Content-Type carries the multipart boundary; without it the server
				// could not split the body into parts.
				conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				OutputStream out = conn.getOutputStream();
				try {
					entity.writeTo(out);
				} finally {
					out.close();
				}
			}
			try {
				int status = conn.getResponseCode();
				// HttpURLConnection throws on getInputStream for error statuses, so 4xx and 5xx
				// bodies come from getErrorStream, which may be null; that case gives an empty
				// body.
				InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
				byte[] body = in == null ? new byte[0] : ContentUtil.readBytes(in);
				if (in != null) {
					in.close();
				}
				// The body is read fully before the finally block disconnects, so the returned
				// stream stays readable afterwards.
				return new HttpResult(status, new ByteArrayInputStream(body));
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			Logger.e(TAG, request.getMethod() + " " + url + " failed: " + e);
			// Status -1 marks a request that failed with an IOException; this includes a failure
			// while reading the reply after the connection was made.
			return new HttpResult(-1, new ByteArrayInputStream(new byte[0]));
		}
	}
}
