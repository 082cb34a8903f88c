/*
 * Shows the circle notification list under a "新消息" title, with a button that clears notifications.
 * A NotificationPresenter is created in onCreate and registered through setControl, and the list's
 * contents are replaced only through setNotifications.
 */
package com.solvinia.circle.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.circle.bean.ui.WaveItem;
import com.solvinia.circle.notice.NotificationBadge;
import com.solvinia.circle.ui.adapter.NotificationAdapter;
import com.solvinia.circle.wave.NotificationPresenter;
import com.solvinia.circle.wave2.NotificationManager2;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends BaseFragment2 {
	private PullListView notificationList;
	private NotificationAdapter adapter;
	private NotificationPresenter control;
	private TextView titleView;
	private Button clearButton;

	public static NotificationFragment newInstance() {
		return new NotificationFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		control = new NotificationPresenter();
		setControl(control);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.circle_fragment_notification;
	}

	@Override
	protected void setUpView(View view) {
		titleView = (TextView) view.findViewById(R.id.id_title);
		titleView.setText("新消息");
		clearButton = (Button) view.findViewById(R.id.id_confirm);
		setBackButton(view.findViewById(R.id.id_back));
		clearButton.setText("清空");
		clearButton.setVisibility(View.VISIBLE);
		// 清空通知
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing resets the notification store and the badge but leaves the adapter
				// alone; the list on screen changes only when setNotifications is called again.
				NotificationManager2.clearNotifications();
				NotificationBadge.clear();
			}
		});
		notificationList = (PullListView) view.findViewById(R.id.notification_list);
		// Both pull gestures are off, so the list is static between setNotifications calls.
		notificationList.setPullUpEnabled(false);
		notificationList.setPullDownEnabled(false);
		// The adapter starts empty until the first setNotifications call.
		adapter = new NotificationAdapter(new ArrayList<WaveItem>(), getActivity());
		notificationList.setAdapter(adapter);
	}

	public void setNotifications(List<WaveItem> notifications) {
		adapter.updateData(notifications);
	}
}
