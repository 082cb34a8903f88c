package com.solvinia.eventnews.bean;

/**
 * Detail contents arrive HTML-escaped ("&lt;b&gt;", "&quot;"): this gives back the markup (or the
 * JSON) they stand for, ready for Html.fromHtml or the JSON parser.
 */
public class HtmlFormatUtil {

	public static String getHtmlFormatedString(String escaped) {
		if (escaped == null) {
			return null;
		}
		// "&amp;" goes last, so "&amp;lt;" stays the text "&lt;"
		return escaped.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&apos;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
	}
}
