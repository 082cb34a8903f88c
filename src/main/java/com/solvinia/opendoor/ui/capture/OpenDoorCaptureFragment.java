/*
 * Runs a camera QR scanner in a fragment and acts on the decoded text. On resume, startSan opens
 * the camera through initCamera at once if the preview surface already exists; otherwise it waits
 * for surfaceCreated. initCamera opens the CameraManager and creates the CaptureActivityHandler.
 * Decoded results come back through handleDecode, which passes the text to handlerResult. On
 * pause, stopScan stops the handler before closing the camera. The hasSurface flag is shared by
 * the surface callbacks and the resume and pause paths, and two buttons check rights on the server
 * before opening the visitor or member screens.
 */
package com.solvinia.opendoor.ui.capture;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.barcodescaner.camera.CameraManager;
import com.barcodescaner.result.ResultHandler;
import com.barcodescaner.core.DisplayConfig;
import com.barcodescaner.core.FinishListener;
import com.barcodescaner.core.InactivityTimer;
import com.barcodescaner.core.ViewfinderView;
import com.dornelio.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.solvinia.opendoor.http.GuardHttpClient;
import com.solvinia.opendoor.http.SuperGuardHttpResponseListener;
import com.solvinia.opendoor.ui.MemberListActivity;
import com.solvinia.opendoor.ui.OpenDoorActivity;
import com.solvinia.opendoor.ui.VisitorAuthActivity;
import com.solvinia.opendoor.ui.base.BaseFragment;
import com.pb.opendoor.IGuardManage;

import java.io.IOException;
import java.util.Collection;

public class OpenDoorCaptureFragment extends BaseFragment implements SurfaceHolder.Callback {
	private static final String TAG = OpenDoorCaptureFragment.class
			.getSimpleName();
	/**
	 * Created in initCamera when the camera opens, and set to null by startSan and stopScan, so it
	 * is non-null only while a preview is running.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; it decides whether startSan can open the
	 * camera directly or must wait for the callback.
	 */
	private boolean hasSurface;
	private Collection<BarcodeFormat> decodeFormats;
	private TextView statusView;
	private CameraManager cameraManager;

	private InactivityTimer inactivityTimer;
	private SurfaceView surfaceView;
	private Result lastResult;
	private IntentSource source;
	/**
	 * Message codes understood by barHandler; the SUC message must carry the decoded String in
	 * obj.
	 */
	static final int PARSE_BARCODE_SUC = 3035;
	static final int PARSE_BARCODE_FAIL = 3036;

	ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.opendoor_barcode_capture, null);

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// The screen size is stored in the shared DisplayConfig before the CameraManager and
		// viewfinder are built below.
		DisplayConfig.getInstance().screenWidth = metrics.widthPixels;
		DisplayConfig.getInstance().screenHeight = metrics.heightPixels;
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Reset on every new view so that surfaceCreated of the new SurfaceView triggers camera
		// setup.
		hasSurface = false;

		inactivityTimer = new InactivityTimer(getActivity());

		cameraManager = new CameraManager(getActivity().getApplication());

		viewfinderView = (ViewfinderView) view
				.findViewById(R.id.viewfinder_view);
		viewfinderView.setCameraManager(cameraManager);
		statusView = (TextView) view.findViewById(R.id.status_view);

		surfaceView = (SurfaceView) view.findViewById(R.id.preview_view);
		view.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});

		view.findViewById(R.id.visitor).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Asks the server whether the user may authorize visitors; a loading
						// dialog is shown from onStart until onFinish.
						GuardHttpClient
								.enterAuth(new SuperGuardHttpResponseListener<IGuardManage.IGuardFrame.InitAuthAllResp>(
										IGuardManage.IGuardFrame.InitAuthAllResp.class) {

									@Override
									public void onStart() {
										super.onStart();
										OpenDoorCaptureFragment.this.showLoadingDialog("");
									}

									@Override
									public void onFinish() {
										super.onFinish();
										OpenDoorCaptureFragment.this.dismissLoadingDialog();
									}

									@Override
									public void onReturnSuccess(IGuardManage.IGuardFrame.InitAuthAllResp result) {
										// The response can arrive after the fragment has left its
										// activity, when starting screens or dialogs is no longer
										// possible.
										if (!isAdded()) {
											return;
										}
										// Flag 0 shows an info dialog and flag 1 opens the visitor
										// screen; any other value does nothing.
										if (result.getFlag() == 0) {
											OpenDoorCaptureFragment.this.showInfoDialog("您无法授权哟,因为您没有开门权限!");
										} else if (result.getFlag() == 1) {
											OpenDoorCaptureFragment.this.startActivity(VisitorAuthActivity.class);
										}
									}
								});
					}
				});

		view.findViewById(R.id.member_manager).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same pattern as the visitor button, but the flag controls access to the
						// member list.
						GuardHttpClient
								.enterMemberManage(new SuperGuardHttpResponseListener<IGuardManage.IGuardFrame.CheckMemberResp>(
										IGuardManage.IGuardFrame.CheckMemberResp.class) {

									@Override
									public void onStart() {
										super.onStart();
										OpenDoorCaptureFragment.this.showLoadingDialog("");
									}

									@Override
									public void onFinish() {
										super.onFinish();
										OpenDoorCaptureFragment.this.dismissLoadingDialog();
									}

									@Override
									public void onReturnSuccess(IGuardManage.IGuardFrame.CheckMemberResp result) {
										if (!isAdded()) {
											return;
										}
										if (result.getFlag() == 0) {
											OpenDoorCaptureFragment.this.showInfoDialog("您无法管理成员哟,因为您没有权限!");
										} else if (result.getFlag() == 1) {
											OpenDoorCaptureFragment.this.startActivity(MemberListActivity.class);
										}
									}
								});
					}
				});
		return view;
	}

	/**
	 * Turns posted parse outcomes into UI actions on the thread that created the fragment.
	 */
	Handler barHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PARSE_BARCODE_SUC:
				handlerResult((String) msg.obj);

				break;
			case PARSE_BARCODE_FAIL:
				showInfoDialog("扫描失败!");
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Empty or null text is ignored. Text with a '#' opens OpenDoorActivity with the full text and
	 * the code, and any other text is shown as an info dialog.
	 */
	public void handlerResult(String result) {
		if (!TextUtils.isEmpty(result)) {
			if (result.contains("#")) {
				// The code is the last '#'-separated part of the scanned text.
				String[] vals = result.split("#");
				// Traces: "a#b#c" gives code "c"; "abc#" splits to ["abc"] because trailing
				// empties are dropped, giving "abc"; "#" splits to an empty array, so code is null
				// and nothing starts.
				String code = vals.length > 0 ? vals[vals.length - 1] : null;
				if (!TextUtils.isEmpty(code)) {
					OpenDoorActivity.startActivity(getActivity(), result, code);
				}
			} else {
				showInfoDialog(result);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		startSan();
	}

	/**
	 * Called from onResume; does nothing while the fragment is detached.
	 */
	public void startSan() {
		if (isAdded()) {
			// Drops the handler from a previous session so that initCamera builds a fresh one.
			handler = null;
			lastResult = null;

			resetStatusView();

			if (surfaceView != null) {
				SurfaceHolder surfaceHolder = surfaceView.getHolder();
				if (hasSurface) {
					// The activity was paused but not stopped, so the surface
					// still exists. Therefore
					// surfaceCreated() won't be called, so init the camera
					// here.
					initCamera(surfaceHolder);
				} else {
					// Install the callback and wait for surfaceCreated() to
					// init the camera.
					surfaceHolder.addCallback(this);
					surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				}
			}

			if (inactivityTimer != null) {
				inactivityTimer.onResume();
			}

			source = IntentSource.NONE;
			decodeFormats = null;
		}
	}

	/**
	 * Called from onPause. The handler is stopped before closeDriver so that decoding ends before
	 * the camera is released.
	 */
	public void stopScan() {
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}

		if (cameraManager != null) {
			cameraManager.closeDriver();
		}

		if (inactivityTimer != null) {
			inactivityTimer.onPause();
		}

		// The callback is removed only while no surface exists; with a live surface it stays
		// registered so that surfaceDestroyed can still clear hasSurface.
		if (!hasSurface && surfaceView != null) {
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		stopScan();
	}

	@Override
	public void onDestroy() {
		// inactivityTimer is created in onCreateView, so this expects that method to have run.
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A null holder is only logged here, and initCamera then throws IllegalStateException.
		if (holder == null) {
			Log.e(TAG,
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// Guards against setting up twice when startSan has already opened the camera for this
		// surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	private static ParsedResult parseResult(Result rawResult) {
		return ResultParser.parseResult(rawResult);
	}

	/**
	 * Records the scan with the inactivity timer, then parses the raw result into display text.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		lastResult = rawResult;

		ParsedResult result = OpenDoorCaptureFragment.parseResult(rawResult);
		ResultHandler resultHandler = new ResultHandler(result);
		// With no bitmap the result is only logged; with a bitmap its display text goes to
		// handlerResult.
		if (barcode == null) {
			Log.i("alex", "rawResult.getBarcodeFormat().toString():"
					+ rawResult.getBarcodeFormat().toString());
			Log.i("alex",
					"resultHandler.getType().toString():"
							+ resultHandler.getType().toString());
			Log.i("alex",
					"resultHandler.getDisplayContents():"
							+ resultHandler.getDisplayContents());
		} else {

			String res = resultHandler.getDisplayContents().toString();
			handlerResult(res);
		}
	}

	/**
	 * Needs a non-null holder; a second call while the camera is open returns early.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (cameraManager.isOpen()) {
			Log.w(TAG,
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			// Builds the handler only once per session, with "UTF8" as the character set and the
			// current decodeFormats.
			if (handler == null) {
				handler = new CaptureActivityHandler(this, decodeFormats,
						"UTF8", cameraManager);
			}
		} catch (IOException ioe) {
			// Both IO and runtime failures while opening lead to the same dialog, whose button and
			// cancel both use FinishListener.
			Log.w(TAG, ioe);
			displayFrameworkBugMessageAndExit();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
			displayFrameworkBugMessageAndExit();
		}
	}

	private void displayFrameworkBugMessageAndExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage("没有权限访问相机!");
		builder.setPositiveButton("确定", new FinishListener(getActivity()));
		builder.setOnCancelListener(new FinishListener(getActivity()));
		builder.show();
	}

	/**
	 * Posts restart_preview to the handler after delayMS milliseconds; the status text is reset
	 * even when no handler exists.
	 */
	public void restartPreviewAfterDelay(long delayMS) {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
		}
		resetStatusView();
	}

	/**
	 * Restores the prompt text and viewfinder, and clears lastResult, only when both views exist.
	 */
	private void resetStatusView() {
		if (statusView != null && viewfinderView != null) {
			statusView.setText("将取景框对准二维码，即可自动扫描。");
			statusView.setGravity(Gravity.CENTER);
			viewfinderView.setVisibility(View.VISIBLE);
			lastResult = null;
		}
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	enum IntentSource {
		ZXING_LINK, NONE
	}

}
