/*
 * Opens the notification screen. Each time onCreate runs, including recreation after a
 * configuration change, it clears the server-side wave comments and marks all notifications read.
 * Only on first creation does it put a NotificationFragment into the container.
 */
package com.solvinia.circle.ui.activity;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.api.WaveApi;
import com.solvinia.circle.ui.fragment.NotificationFragment;
import com.solvinia.circle.wave2.NotificationManager2;

public class ActSolviniaCircleNotification extends ActSolviniaFragmentBase {
	// 消息通知容器
	private NotificationFragment notificationFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);

		// 清除云端消息
		WaveApi.clearMyWaveComments();
		// 清除云端通知数目
		
		NotificationManager2.markAllNotificationsRead();
		
		// With a saved state, the fragment manager has already restored the fragment, so adding
		// another one here would stack a duplicate.
		if (savedInstanceState == null) {
			if (notificationFragment == null) {
				notificationFragment = NotificationFragment.newInstance();
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, notificationFragment).commit();
		}
	}

}
