package com.solvinia.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;

import com.baidu.frontia.FrontiaApplication;
import com.solvinia.android.account.AppConfig;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.Logger;

import java.util.List;

public abstract class SolviniaApplication extends FrontiaApplication {

	private static final String TAG = SolviniaApplication.class.getSimpleName();

	private static SolviniaApplication instance;

	private UserSession userSession;

	@Override
	public void onCreate() {
		super.onCreate();
		// Only the main process sets up the application state
		if (isMainProcess()) {
			initialize();
		}
	}

	protected void initialize() {
		instance = this;
		initConfig();
		initComponents();
		initSession();
	}

	protected void initConfig() {
		AppConfig.init(this);
	}

	protected abstract void initComponents();

	public void initSession() {
		userSession = new UserSession();
		UserSession.install(userSession, this);
	}

	public static SolviniaApplication getInstance() {
		if (instance == null) {
			Logger.d(TAG, "application is null");
		}
		return instance;
	}

	public boolean isAppInBackground() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(getPackageName())) {
				return true;
			}
		}
		return false;
	}

	protected boolean isMainProcess() {
		String packageName = getPackageName();
		String processName = getProcessName(this, Process.myPid());
		return processName != null && processName.equals(packageName);
	}

	public static String getProcessName(Context context, int pid) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
			if (processInfo.pid == pid) {
				return processInfo.processName;
			}
		}
		return "";
	}

	/*
	 * Hook for subclasses; does nothing by default.
	 */
	public void onActivityChanged(Activity activity) {
	}

	public void onAppExit() {
	}

}
