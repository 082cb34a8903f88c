/*
 * Checks for a newer app version through an asynchronous HTTP GET, then either reports the answer
 * or offers an update dialog. checkVersion sends the request with the instance's
 * VersionResponseHandler. That handler toasts on start if asked, parses the JSON body on success
 * and compares version codes with isNewVersion. With a callback, only the boolean is delivered;
 * without one, the dialog appears when a newer version exists.
 */
package com.solvinia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.common.bean.AppVersionBean;
import com.solvinia.common.http.HttpUtil;
import com.solvinia.common.http.LogResponseHandler;
import com.solvinia.android.util.JsonUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class VersionChecker {
	/**
	 * Built once when the class loads, so the app context must be available before VersionChecker
	 * is first used.
	 */
	private static String serverAddress = AppContext.getContext().getResources().getString(R.string.im_server_address);
	private static String versionUrl = serverAddress + "/client/version/?app=bjpark";
	private Activity activity;
	private VersionCallback callback;
	private VersionResponseHandler handler;
	private boolean showMessage;

	public VersionChecker(Activity activity, VersionCallback callback, boolean showMessage){
		this.activity = activity;
		this.callback = callback;
		this.showMessage = showMessage;
		this.handler = new VersionResponseHandler();
	}

	public void checkVersion(){
		requestVersion(handler);
	}

	/**
	 * Static so that other callers can query the same endpoint with their own handler.
	 */
	public static void requestVersion(AsyncHttpResponseHandler responseHandler){
		RequestParams params = new RequestParams();
		params.put("system", "android");
		params.put("app", "bjpark");
		HttpUtil.get(AppContext.getContext(), versionUrl, params, responseHandler);
	}

	private class VersionResponseHandler extends LogResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			if(showMessage) {
				Toast.makeText(AppContext.getContext(), R.string.checking_update, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] data) {
			super.onSuccess(statusCode, headers, data);
			AppVersionBean version = JsonUtil.fromJson(new String(data), AppVersionBean.class);
			boolean newVersion = isNewVersion(version);
			// A callback replaces the dialog: when one is set, no dialog is shown even for a newer
			// version.
			if(callback == null) {
				if(newVersion){
					showUpdateDialog(version);
				}
			} else {
				callback.onResult(newVersion);
			}
		}
	}

	private boolean isNewVersion(AppVersionBean version){
		// Example: server code 12 against installed 11 gives true; a null bean or a null code
		// gives false.
		return version != null && version.getVersionCode() != null 
				&& Integer.valueOf(version.getVersionCode()) > AppContext.getVersionCode(AppContext.getContext());
	}

	private void showUpdateDialog(final AppVersionBean update){
		// Builds the same dialog as UpdateChecker: the release version plus notes, with the update
		// button opening the download URL in a viewer.
		StringBuilder message = new StringBuilder(AppContext.getContext().getString(R.string.update_desc_formate, update.getReleaseVersion()));
		
		if(update.getReleaseDescription() != null && !update.getReleaseDescription().isEmpty()){
			for(String note : update.getReleaseDescription()){
				message.append("\n").append(note);
			}
		}
		
		new AlertDialog.Builder(activity).setTitle(R.string.app_update)
			.setMessage(message.toString())
			.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(update.getPackageDownloadUrl()));
					
					activity.startActivity(intent);
					
				}
			})
			.setNegativeButton(R.string.update_later, null)
			.create().show();
	}

	public interface VersionCallback {
		public void onResult(boolean haveNewVersion);
	}
}
