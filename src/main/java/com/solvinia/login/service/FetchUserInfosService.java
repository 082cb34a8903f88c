package com.solvinia.login.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solvinia.android.account.UserSession;
import com.solvinia.login.UserInfoApi;

/**
 * Started after sign-in: syncs the stored user profiles (changes since the last stamp, and the
 * signed-in user's own profile) into the user table.
 */
public class FetchUserInfosService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UserInfoApi.fetchUserInfoChanges();
		UserInfoApi.fetchUserInfo(UserSession.getInstance().getUserId());
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
