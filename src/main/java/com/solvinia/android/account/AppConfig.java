/*
 * Reads app settings from Android resources: init switches logging from a boolean resource, the
 * getters fetch connection parts and credentials through AppContext, and the URL builders
 * concatenate them. createCacheFile names timestamped files in the external cache directory.
 */
package com.solvinia.android.account;

import android.content.Context;

import com.solvinia.android.Resources2;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.Logger;

import java.io.File;

public class AppConfig {
	
	public static final String IMG_PREFIX = "img_";
	public static final String JPG_EXT = ".jpg";

	public static final String VOICE_PREFIX = "voice_";
	public static final String AMR_EXT = ".amr";

	public static final int MAX_IMAGE_SIZE = 1280;

	/**
	 * 24 h × 60 min × 60 s × 1000 ms.
	 */
	public static final int ONE_DAY_MILLIS = 86400000;

	public static final String CHARSET_NAME = "UTF-8";

	public static void init(Context context) {
		applyDebugSetting(context);
	}

	private static void applyDebugSetting(Context context) {
		boolean appDebugSetting = context.getResources().getBoolean(Resources2.Ids.idOne);
		Logger.setEnabled(appDebugSetting);
	}

	public static String getHttpScheme() {
		return AppContext.getContext().getString(Resources2.Strings.stringTwelve);
	}

	public static String getHttpHost() {
		return AppContext.getContext().getString(Resources2.Strings.stringTen);
	}

	public static String getHttpPort() {
		return AppContext.getContext().getString(Resources2.Strings.stringEleven);
	}

	public static String getHttpBaseUrl() {
		return getHttpScheme() + "://" + getHttpHost() + ":" + getHttpPort();
	}

	public static String getApiScheme() {
		return AppContext.getContext().getString(Resources2.Strings.stringEight);
	}

	public static String getApiHost() {
		return AppContext.getContext().getString(Resources2.Strings.stringSix);
	}

	public static String getApiPort() {
		return AppContext.getContext().getString(Resources2.Strings.stringSeven);
	}

	public static String getApiPath() {
		return AppContext.getContext().getString(Resources2.Strings.stringNine);
	}

	/**
	 * The path is appended right after the port with no separator, so it must bring its own
	 * leading slash.
	 */
	public static String getApiUrl() {
		return getApiScheme() + "://" + getApiHost() + ":" + getApiPort() + getApiPath();
	}

	public static String getAppKey() {
		return AppContext.getContext().getString(Resources2.Strings.stringThree);
	}

	public static String getAppSecret() {
		return AppContext.getContext().getString(Resources2.Strings.stringOne);
	}
	
	public static String getExternalCacheDirPath(){
		File cacheDir = AppContext.getContext().getExternalCacheDir();
		return cacheDir == null ? null : cacheDir.getAbsolutePath();
	}
	
	/**
	 * Returns null when the external cache is missing or not writable; otherwise it only builds
	 * the File object, e.g. prefix "img_" and ext ".jpg" at time 12345 give img_12345.jpg, and the
	 * caller creates it. Two calls in the same millisecond get the same name.
	 */
	public static File createCacheFile(String prefix, String ext) {
		String cachePath = getExternalCacheDirPath();
		File cacheRoot = cachePath == null ? null : new File(cachePath);
		if (cacheRoot == null || !cacheRoot.canWrite()) {
			return null;
		}
		return new File(cacheRoot, prefix + System.currentTimeMillis() + ext);
	}
}
