package com.solvinia.android.util;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solvinia.android.SolviniaApplication;

/**
 * The running application as a Context, for code that has none at hand. Static initializers call it
 * before anything could hand it the application, and content providers start before
 * Application.onCreate, so it asks the framework for the current application itself.
 */
public class AppContext {

	private static final String TAG = AppContext.class.getSimpleName();

	public static Context getContext() {
		try {
			Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			if (app != null) {
				return (Application) app;
			}
		} catch (Exception e) {
			Logger.e(TAG, "no current application: " + e);
		}
		return SolviniaApplication.getInstance();
	}

	public static ContentResolver getContentResolver() {
		return getContext().getContentResolver();
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isAppRunning(Context context) {
		return !((SolviniaApplication) context.getApplicationContext()).isAppInBackground();
	}
}
