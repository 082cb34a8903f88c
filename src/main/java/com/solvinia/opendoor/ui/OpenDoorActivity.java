/*
 * Runs the door-opening screen. It reads a device MAC and a scanned string from its launch intent
 * and has BleManager scan for that device. The random bytes the scan returns are sent with the MAC
 * to the server to get a guard key, and that key is handed back to BleManager to open the door.
 * BleManager reports through the OpenDoorListener methods this activity implements. The server's
 * status string is kept in a field between the key response and the open callback, and it picks
 * the result panel. Each of the five show methods makes one container visible and hides the other
 * four, while six circles pulse on staggered timers during the wait.
 */
package com.solvinia.opendoor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.dornelio.R;
import com.google.protobuf.ByteString;
import com.solvinia.opendoor.BleManager;
import com.solvinia.opendoor.http.OpenDoorHttpClient;
import com.solvinia.opendoor.http.SuperOpenDoorHttpResponseListener;
import com.solvinia.opendoor.ui.base.BaseActivity;
import com.pb.opendoor.OpenDoorBody;

import java.util.Timer;
import java.util.TimerTask;

public class OpenDoorActivity extends BaseActivity implements BleManager.OpenDoorListener {

	private BleManager bleManager;
	private String barCodeStr;
	private String mac;
	/**
	 * Status from the last key response. It is read later by onOpenSuccess to choose between the
	 * two success panels.
	 */
	private String status;

	private View openningContainer;
	private View successContainer;
	private View failureContianer;
	private View noPermissionContainer;
	private View successNoAuthContainer;

	private View circleView1;
	private View circleView2;
	private View circleView3;
	private View circleView4;
	private View circleView5;
	private View circleView6;

	/**
	 * The extra keys "str" and "mac" must match the ones onCreate reads back.
	 */
	public static void startActivity(Context context, String barCodeStr,
			String mac) {
		Intent intent = new Intent(context, OpenDoorActivity.class);
		intent.putExtra("str", barCodeStr);
		intent.putExtra("mac", mac);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barCodeStr = getIntent().getStringExtra("str");
		mac = getIntent().getStringExtra("mac");
		// Without a MAC there is no device to scan for, so the activity finishes before inflating
		// the layout. The view fields and bleManager stay null, which is why onStop checks
		// bleManager first.
		if (TextUtils.isEmpty(mac)) {
			finish();
			showShortToast("二维码不正确");
			return;
		}
		setContentView(R.layout.opendoor_act_main);
		openningContainer = findViewById(R.id.opening_container);
		successContainer = findViewById(R.id.open_success_container);
		failureContianer = findViewById(R.id.open_failure_container);
		noPermissionContainer = findViewById(R.id.no_permission_container);
		successNoAuthContainer = findViewById(R.id.open_success_no_auth_container);

		circleView1 = findViewById(R.id.circle1);
		circleView2 = findViewById(R.id.circle2);
		circleView3 = findViewById(R.id.circle3);
		circleView4 = findViewById(R.id.circle4);
		circleView5 = findViewById(R.id.circle5);
		circleView6 = findViewById(R.id.circle6);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The failure and no-permission paths call bleManager.stop(), so retry restarts
				// both the pulse and a fresh scan.
				showAnimation();
				showOpenning("正在扫描设备");
				bleManager.scan();
			}
		});

		// Scan and open results come back through this activity's OpenDoorListener methods.
		bleManager = new BleManager(this, this, mac);
		bleManager.scan();
		
		showOpenning("正在扫描设备");
		showAnimation();
	}

	/**
	 * Offsets rise in 500 ms steps, so circle1 starts at once and circle6 starts 2.5 s later,
	 * giving a ripple.
	 */
	private void showAnimation() {
		scheduleAnimation(0, circleView1);
		scheduleAnimation(500, circleView2);
		scheduleAnimation(1000, circleView3);
		scheduleAnimation(1500, circleView4);
		scheduleAnimation(2000, circleView5);
		scheduleAnimation(2500, circleView6);
	}

	/**
	 * Each call creates its own Timer, and its task cancels that Timer on its first run, so it
	 * fires once. The animation is posted with runOnUiThread because a TimerTask runs on the
	 * Timer's own thread, and views must be touched on the UI thread.
	 */
	private void scheduleAnimation(long start, final View imageView) {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Animation logoAnim = AnimationUtils.loadAnimation(
								OpenDoorActivity.this, R.anim.open_door_scale);
						logoAnim.setInterpolator(new LinearInterpolator());
						// Clearing first makes a retry restart a circle that is still animating
						// from its first frame.
						imageView.clearAnimation();
						imageView.startAnimation(logoAnim);
					}
				});
			}
		}, start);
	}

	private void showOpenning(String msg) {
		openningContainer.setVisibility(View.VISIBLE);
		successContainer.setVisibility(View.GONE);
		failureContianer.setVisibility(View.GONE);
		noPermissionContainer.setVisibility(View.GONE);
		successNoAuthContainer.setVisibility(View.GONE);
	}

	private void showFailure() {
		openningContainer.setVisibility(View.GONE);
		successContainer.setVisibility(View.GONE);
		noPermissionContainer.setVisibility(View.GONE);
		successNoAuthContainer.setVisibility(View.GONE);
		failureContianer.setVisibility(View.VISIBLE);
	}

	private void showSuccess() {
		noPermissionContainer.setVisibility(View.GONE);
		successNoAuthContainer.setVisibility(View.GONE);
		openningContainer.setVisibility(View.GONE);
		successContainer.setVisibility(View.VISIBLE);
		failureContianer.setVisibility(View.GONE);
	}

	private void showNoPermission() {
		noPermissionContainer.setVisibility(View.VISIBLE);
		successNoAuthContainer.setVisibility(View.GONE);
		openningContainer.setVisibility(View.GONE);
		successContainer.setVisibility(View.GONE);
		failureContianer.setVisibility(View.GONE);
	}

	private void showNoAuth() {
		noPermissionContainer.setVisibility(View.GONE);
		successNoAuthContainer.setVisibility(View.VISIBLE);
		openningContainer.setVisibility(View.GONE);
		successContainer.setVisibility(View.GONE);
		failureContianer.setVisibility(View.GONE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (bleManager != null) {
			bleManager.stop();
		}
	}

	@Override
	public void onScanSuccess(byte[] bytes) {
		// A null result counts as a failed scan, so the failure panel is shown and BLE is stopped.
		if (bytes != null) {
			requestForKey(bytes);
		} else {
			showFailure();
			bleManager.stop();
		}
	}
	
	private void requestForKey(final byte[] random){
		// The scan's random bytes are wrapped in a protobuf ByteString and sent with the MAC to
		// fetch the guard key.
		OpenDoorHttpClient.requestForOpenDoorKey(mac, ByteString.copyFrom(random), new  SuperOpenDoorHttpResponseListener<OpenDoorBody.IOTApiDeviceOpenResp>(OpenDoorBody.IOTApiDeviceOpenResp.class) {

					@Override
					protected void onReturnSuccess(final OpenDoorBody.IOTApiDeviceOpenResp resp) {
						// The status must be stored before the open call, because onOpenSuccess
						// arrives later and needs it.
						status = resp.getStatus();
						// Both authorization buttons are rebound on every response so that they
						// carry this response's unit id.
						findViewById(R.id.go_auth_now).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ApplyAuthActivity.startActivity(OpenDoorActivity.this, resp.getUnitId());
							}
						});
						
						findViewById(R.id.go_auth).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ApplyAuthActivity.startActivity(OpenDoorActivity.this, resp.getUnitId());
							}
						});
						
						// "1" and "0" both open the door; "-1" and "-2" mean no permission
						if("1".equals(resp.getStatus())){
							bleManager.open(resp.getGuardKey().toByteArray());
						} else if("0".equals(resp.getStatus())){
							bleManager.open(resp.getGuardKey().toByteArray());
						} else if("-1".equals(resp.getStatus()) || "-2".equals(resp.getStatus())){
							showNoPermission();
							bleManager.stop();
						} 
					}
					
					@Override
					protected void onReturnFailure(String failCode) {
						// A server failure ends the attempt the same way a failed scan does.
						showFailure();
						bleManager.stop();
					}
					
					@Override
					protected boolean isProcessFailureInfo() {
						return true;
					}
		});
	}

	@Override
	public void onOpenSuccess() {
		// A status of "1" shows the plain success panel and "0" shows the success-without-auth
		// panel. Any other status leaves the panels unchanged.
		if("1".equals(status)){
			showSuccess();
		} else if("0".equals(status)){
			showNoAuth();
		}
	}

	@Override
	public void onFailure(int errorCode, String msg) {
		// The manager's message is shown as a toast before switching to the failure panel.
		showShortToast(msg);
		showFailure();
		bleManager.stop();
	}

}
