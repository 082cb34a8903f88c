/*
 * Reads an InputStream fully into memory. readString decodes it with AppConfig.CHARSET_NAME and
 * closes the stream in a finally block; readBytes leaves closing to its caller.
 */
package com.solvinia.android.http;

import com.solvinia.android.account.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ContentUtil {

	/** Reads the stream to its end as UTF-8 text and closes it. */
	public static String readString(InputStream in) throws IOException {
		try {
			return new String(readBytes(in), AppConfig.CHARSET_NAME);
		} finally {
			in.close();
		}
	}

	static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		// Copies 8192-byte chunks until read returns -1, so an empty stream yields an empty array.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
