package com.solvinia.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solvinia.android.util.AppContext;

/** Screen size, soft keyboard, toast and GPS helpers. */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return DensityUtil.getScreenSize(context)[0];
	}

	public static int getScreenHeight(Context context) {
		return DensityUtil.getScreenSize(context)[1];
	}

	public static void hideSoftInput(Activity activity) {
		KeyboardUtils.hideKeyboard(activity);
	}

	/** Hides the keyboard that was opened for the given view (the window's keyboard either way). */
	public static void hideSoftInput(Activity activity, View view) {
		KeyboardUtils.hideKeyboard(activity);
	}

	public static void hideSoftKeyboard(Activity activity) {
		KeyboardUtils.hideKeyboard(activity);
	}

	/** A toast over whatever screen is showing; long when isLong. */
	public static void showToast(String message, boolean isLong) {
		Toast.makeText(AppContext.getContext(), message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static boolean isGpsOpen(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** The confirm button of the open-GPS dialog: opens the location settings. */
	public static void handleConfirm(Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** A price input: decimal numbers only. */
	public static void initEditText(EditText editText) {
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}

	public static void setupInput(EditText editText) {
		initEditText(editText);
	}
}
