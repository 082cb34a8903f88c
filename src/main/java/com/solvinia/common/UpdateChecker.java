/*
 * Background task that asks the version endpoint whether a newer build of the app exists, then
 * reports the answer on the UI thread to an optional callback and offers an update dialog.
 * doInBackground posts two multipart fields through requestAndParse, which turns the HTTP response
 * into an AppVersionBean or throws. fetchUpdateInfo keeps the bean only when its version code
 * exceeds the installed one. The failed flag it sets tells handleResult whether a null means up to
 * date or an error.
 */
package com.solvinia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.http.ContentUtil;
import com.solvinia.android.http.HttpExecutor;
import com.solvinia.android.http.HttpRequest;
import com.solvinia.android.http.form.FormPart;
import com.solvinia.android.http.entity.HttpResult;
import com.solvinia.android.http.entity.multipart.MultipartField;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.android.util.Logger;
import com.solvinia.common.bean.AppVersionBean;
import com.solvinia.common.util.ApiEndpoints;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.HttpStatus;

public class UpdateChecker extends AsyncTask<Void, Void, AppVersionBean> {
	private Activity activity;
	/**
	 * When true, toasts are shown at the start of the check and for an up-to-date result.
	 */
	private boolean showMessage;
	private UpdateCallback callback;
	/**
	 * Set on the background thread when the request or parsing throws. It is read afterwards in
	 * handleResult to suppress the up-to-date toast.
	 */
	private boolean failed;
	
	public interface UpdateCallback {
		public void onResult(boolean haveNewVersion);
	}

	public UpdateChecker(Activity activity, boolean showMessage, UpdateCallback callback){
		this.activity = activity;
		this.showMessage = showMessage;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		if(showMessage) {
			Toast.makeText(AppContext.getContext(), R.string.checking_update, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected AppVersionBean doInBackground(Void... params) {
		return fetchUpdateInfo(params);
	}

	@Override
	protected void onPostExecute(AppVersionBean result) {
		handleResult(result);
	}

	protected AppVersionBean fetchUpdateInfo(Void... params){
		AppVersionBean version = null;
		
		List<MultipartField> fields = new ArrayList<MultipartField>();

		MultipartField systemField = new MultipartField();
		systemField.setName("system");
		systemField.setValue("android");
		
		MultipartField appField = new MultipartField();
		appField.setName("app");
		appField.setValue("bjpark");
		
	    fields.add(systemField);
	    fields.add(appField);
		
		// 开始请求
		try{
			version = requestAndParse(ApiEndpoints.clientVersionRequest, new HashMap<String, String>(), null, fields, AppVersionBean.class);
			
			// A non-numeric code makes Integer.valueOf throw, which lands in the catch below as a
			// failure. Example: server code 12 against installed 11 keeps the bean; a code of 11
			// or lower, or an empty code, yields null.
			if (version != null 
					&& !TextUtils.isEmpty(version.getVersionCode()) 
					&& Integer.valueOf(version.getVersionCode()) > AppContext.getVersionCode(AppContext.getContext())){
				//如果新版本的版本号大于当前的版本号,表示当前的版本不是最新
			} else{
				version = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
			version = null;
		} 
		return version;
	}
    
    
	/**
	 * Shared helper that runs the request, rejects any status other than 200, and parses the body
	 * as JSON into clazz.
	 */
	public static <T> T requestAndParse(HttpRequest reqType, Map<String, String> header, List<FormPart> parts, List<MultipartField> fields, Class<T> clazz)
			throws Exception {

		HttpResult res = HttpExecutor.execute(reqType, header, parts, fields);

		int status = res.getStatusCode();
		// A negative status is treated as no connection. Other non-200 codes become an
		// HttpException whose message is the code, so 404 gives "404".
		if (status < 0) {
			throw new ConnectException();
		} else if (status != HttpStatus.SC_OK) {
			throw new HttpException(String.valueOf(status));
		}

		String result = ContentUtil.readString(res.getContent());
		Logger.log("http", "response: " + result);

		return JsonUtil.fromJson(result, clazz);
	}

	/**
	 * Runs on the UI thread. The callback hears false for null and true otherwise. The "latest
	 * version" toast appears only when showMessage is set and the check did not fail.
	 */
	protected void handleResult(AppVersionBean result){
		if(result == null){
			if(callback != null){
				callback.onResult(false);
			}
			if(showMessage && !failed){
				Toast.makeText(AppContext.getContext(), R.string.version_is_new, Toast.LENGTH_SHORT).show();
			}
		} else{
			if(callback != null){
				callback.onResult(true);
			}
			// The dialog needs a live window, so it is skipped when the activity is finishing. The
			// callback has already been told either way.
			if(!activity.isFinishing()){
				showUpdateDialog(result);
			}
	    }
	}

	private void showUpdateDialog(final AppVersionBean update){
		// The message starts with the formatted release version, followed by each release-note
		// line on its own line.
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
					// Tapping update hands the download URL to whatever app handles ACTION_VIEW.
					// The later button has no listener and just closes the dialog.
					intent.setData(Uri.parse(update.getPackageDownloadUrl()));
					
					activity.startActivity(intent);
					
				}
			})
			.setNegativeButton(R.string.update_later, null)
			.create().show();
	}
}
