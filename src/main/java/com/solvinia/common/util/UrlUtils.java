/*
 * Percent-encodes the part of a URL after its last slash and leaves the rest untouched; null,
 * empty or slash-free input comes back as given.
 */
package com.solvinia.common.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils
{
    public static String encodeLastPathSegment(String url)
    {
        String tUrl = url;
        if (TextUtils.isEmpty(url) || !url.contains("/"))
        {
            return tUrl;
        }

        String urlPrefix = tUrl.substring(0, tUrl.lastIndexOf("/") + 1);
        String suffix = tUrl.substring(tUrl.lastIndexOf("/") + 1);
        try
        {
            suffix = URLEncoder.encode(suffix, "UTF-8").replace("+", "%20");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        tUrl = urlPrefix + suffix;
        return tUrl;
    }
}
