/*
 * Shows one user's timeline in a pull-to-refresh list, with a header naming the user and a
 * progress indicator for loading. onCreate restores the user id and installs a TimelineController
 * as this fragment's control. setUpView wires the list, header and title from locally stored user
 * info, then asks the controller for a first refresh. Pull-to-refresh and load-more both hand off
 * to the controller, while showWaves, setProgress, startRefreshAnimation, finishRefresh and
 * setLoadMoreEnabled update the adapter, list and progress view. The signed-in user's own timeline
 * also shows a button that opens the notification list.
 */
package com.solvinia.circle.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.circle.api.WaveApi;
import com.solvinia.circle.bean.db.UserInfoWithAllName;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.activity.ActSolviniaCircleNotification;
import com.solvinia.circle.ui.activity.ActSolviniaPersonDetail;
import com.solvinia.circle.ui.adapter.PersonalTimelineAdapter;
import com.solvinia.circle.ui.widget.homepagelistview.TimelineListView;
import com.solvinia.circle.ui.widget.homepagelistview.TimelineListView.OnLoadMoreListener;
import com.solvinia.circle.ui.widget.homepagelistview.TimelineListView.OnRefreshListener;
import com.solvinia.circle.wave.TimelineController;
import com.solvinia.common.wediget.CircleProgress;
import com.solvinia.db.UserInfoDao;

import java.util.ArrayList;
import java.util.List;

public class PersonalTimelineFragment extends BaseFragment2 implements
		OnRefreshListener, OnLoadMoreListener {

	private TimelineListView timelineList;
	private TimelineController controller;
	private CircleProgress progressView;
	private Animation rotateAnimation;
	/**
	 * Stays true until the first startRefreshAnimation call, which is why that first call skips
	 * the spinner.
	 */
	private boolean firstLoad = true;
	private long userId;
	private TextView titleText;
	private Button messageButton;

	private PersonalTimelineAdapter adapter;

	/**
	 * userId is kept in the field and in the arguments, so an instance the system recreates keeps
	 * it.
	 */
	public static PersonalTimelineFragment newInstance(long userId) {
		PersonalTimelineFragment fragment = new PersonalTimelineFragment();
		fragment.userId = userId;
		Bundle args = new Bundle();
		args.putLong("user_id", userId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Falls back to the value newInstance put in the field when the key is missing.
			userId = getArguments().getLong("user_id", userId);
		}
		controller = new TimelineController();
		setControl(controller);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.circle_fragment_personal_timeline;
	}

	@Override
	protected void setUpView(View v) {
		this.setBackButton(v.findViewById(R.id.id_back));
		titleText = (TextView) v.findViewById(R.id.id_title);
		messageButton = (Button) v.findViewById(R.id.id_confirm);
		// only the own timeline offers the notification list
		if (userId == UserSession.getInstance().getUserId()) {
			messageButton.setText("消息");
			messageButton.setVisibility(View.VISIBLE);
			messageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ActSolviniaCircleNotification.class);
					startActivity(intent);
					// Runs after the notification screen is started and clears the user's wave
					// comments through WaveApi.
					WaveApi.clearMyWaveComments();
				}
			});
		}
		timelineList = (TimelineListView) v.findViewById(R.id.lv_circle_home);
		progressView = (CircleProgress) v
				.findViewById(R.id.circle_pregress_bar);

		adapter = new PersonalTimelineAdapter(new ArrayList<WaveInfo>(),
				getActivity());
		timelineList.setAdapter(adapter);
		timelineList.setOnLoadMoreListener((OnLoadMoreListener) this);
		// Load-more stays off until setLoadMoreEnabled(true) is called, so the empty list cannot
		// trigger a page load.
		timelineList.setLoadMoreEnabled(false);
		timelineList.setRefreshEnabled(true);
		timelineList.setHeaderDividersEnabled(false);
		timelineList.setOnRefreshListener((OnRefreshListener) this);
		timelineList.setDividerHeight(0);
		timelineList.getHeaderView().reset();
		final UserInfoWithAllName userInfo = UserInfoDao
				.getUserInfoWithAllName(userId);
		// Without local user info, the title falls back to a fixed label and the header gets no
		// name, avatar or click handler.
		if (userInfo != null) {
			titleText.setText(userInfo.getDisplayName());
			timelineList.getHeaderView().setName(userInfo.getDisplayName());
			timelineList.getHeaderView().setAvatarUrl(userInfo.getAvatarUrl());
			timelineList.getHeaderView().setOnHeaderClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ActSolviniaPersonDetail.class);
					// These are the extras PersonDetailFragment reads to build its signed profile
					// address.
					intent.putExtra("_user_id", userInfo.getUserId());
					intent.putExtra("_user_name", userInfo.getDisplayName());
					startActivity(intent);
				}
			});
		} else {
			titleText.setText("动态");
		}
		rotateAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.refreshing_progress_bar_rotate);
		LinearInterpolator interpolator = new LinearInterpolator();
		rotateAnimation.setInterpolator(interpolator);
		// Runs last, after the adapter, header and animation are ready.
		controller.refresh();

	};

	public void showWaves(List<WaveInfo> waves) {
		adapter.updateData(waves);
	}

	@Override
	public void setProgress(int progress) {
		// Caps the shown value at 94, so 100 is displayed as 94. Zero or a negative value hides
		// the view instead.
		if (progress > 94) {
			progress = 94;
		}

		if (progress > 0) {
			progressView.setVisibility(View.VISIBLE);
			progressView.setProgress(progress);
		} else {
			progressView.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化progress view
	 */
	@Override
	public void resetProgress() {
		// Only sets the value to zero; visibility stays as it was.
		progressView.setProgress(0);
	}

	@Override
	public void onRefresh() {
		controller.refresh();
	}

	@Override
	public void onLoadMore() {
		controller.loadNextPage();
	}

	public void startRefreshAnimation() {
		// The first call only clears the flag, so the initial load shows no spinner. Later calls
		// start the rotation and show the view.
		if (!firstLoad) {
			progressView.startAnimation(rotateAnimation);
			progressView.setVisibility(View.VISIBLE);
		}
		firstLoad = false;
	}

	public void finishRefresh() {
		// Ends the list's pull-to-refresh state, then hides the spinner and stops its rotation.
		timelineList.stopRefresh();
		progressView.setVisibility(View.GONE);
		progressView.clearAnimation();
	}

	public long getUserId() {
		return this.userId;
	}

	public void setLoadMoreEnabled(boolean isMoreData) {
		timelineList.setLoadMoreEnabled(isMoreData);
	}
}
