/*
 * Switches the user's current park. switchPark stores the listener and context, shows a loading
 * dialog and sends a bind request whose SwitchCallback remembers the park id and name. A reply
 * frame with error code 0 updates UserSession and reports success to the listener; an error code,
 * an exception or an HTTP failure reports failure. onFinish always dismisses the dialog. It clears
 * the shared listener, context and dialog only if that callback is still the current one.
 */
package com.solvinia.boji.park.allparks.switcher;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.dialog.LoadingDialogFactory;
import com.solvinia.boji.park.allparks.api.ParkApi;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.common.http.LogResponseHandler;

import solvinia.protobuf.Phpframe;

import org.apache.http.Header;

public class ParkSwitcher {
	private SwitchListener listener;
	private Dialog progressDialog;
	private static ParkSwitcher instance;
	private static Context context;
	/**
	 * Callback of the most recent switch; onFinish compares against it so that only the latest
	 * request clears the shared state.
	 */
	private SwitchCallback current;
	
	private ParkSwitcher() {
	}

	public static ParkSwitcher getInstance() {
		if (instance == null) {
			instance = new ParkSwitcher();
		}
		return instance;
	}

	public void switchPark(Context context,long parkId,String parkName,SwitchListener listener) {
		this.listener = listener;
		this.context=context;
		showProgress(this.context,"正在切换园区...");
		// Replacing current means an earlier switch still in flight will skip the cleanup in its
		// onFinish and leave this switch's listener in place.
		current = new SwitchCallback(parkId,parkName);
		ParkApi.bindPark(parkId, UserSession.getInstance().getUserName(),current);
	}

	public void showProgress(Context context,String msg) {
		progressDialog = LoadingDialogFactory.create(context, msg);
		if (progressDialog != null)
			progressDialog.show();
	}

	public void dismissProgress() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}
	
	public void showToast(String message) {
		Toast.makeText(AppContext.getContext(),message,Toast.LENGTH_SHORT).show();
	}
	
	class SwitchCallback extends LogResponseHandler {
		long parkId;
		String parkName;

		public SwitchCallback(long parkId,String parkName) {
			this.parkId=parkId;
			this.parkName=parkName;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			// If the body is null, or the frame or its extension data is missing, neither listener
			// method is called here; only onFinish runs and dismisses the dialog.
			if (responseBody != null) {
				Phpframe.PBPHPFrame parse = FrameHelper.parseFrame(responseBody);
				if (parse != null) {
					Logger.e("TW", parse.toString());
				}
				if (parse != null && parse.getExtensionData() != null) {
					try {
						if(parse.getErrorCode() == 0) {
							showToast("切换成功");
							UserSession.getInstance().setCurrentPark(parkId,parkName,1,true);
							listener.onSwitchSuccess();
						}else {
							showToast(parse.getDetail());
							listener.onSwitchFailure();
						}
					} catch (Exception e) {
						e.printStackTrace(); 
						showToast("切换失败！");
						listener.onSwitchFailure();
					}
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			showToast("切换失败！");
			listener.onSwitchFailure();
			dismissProgress();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissProgress();
			// Only the latest callback may null the fields, since a newer switchPark call has
			// already replaced them with its own.
			if (current == this) {
				current = null;
				listener = null;
				context = null;
				progressDialog = null;
			}
		}

	}
	
	public interface SwitchListener {
		public void onSwitchSuccess();
		public void onSwitchFailure();

	}
	
	
}
