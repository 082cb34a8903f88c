/*
 * Holds MIME type strings for Content-Type values; since the fields sit in an interface, each is
 * implicitly public, static and final.
 */
package com.solvinia.android.http.client;

public interface ContentType {

	public final static String CONTENT_XML = "application/xml";

	/**
	 * Same value as CONTENT_XML, so both names give application/xml.
	 */
	public final static String CONTENT_XML_ALT = CONTENT_XML;

	public final static String CONTENT_ATOM = "application/atom+xml";

	public final static String CONTENT_XHTML = "application/xhtml+xml";

	public final static String CONTENT_SVG = "application/svg+xml";

	public final static String CONTENT_JSON = "application/json";

	public static final String CONTENT_FORM_URLENCODED = "application/x-www-form-urlencoded";

	public static final String CONTENT_MULTIPART_FORM_DATA = "multipart/form-data";

	public static final String CONTENT_OCTET_STREAM = "application/octet-stream";

	public static final String CONTENT_TEXT_PLAIN = "text/plain";

	public static final String CONTENT_TEXT_XML = "text/xml";

	public static final String CONTENT_TEXT_HTML = "text/html";

}
