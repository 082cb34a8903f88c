/*
 * Shows one user's timeline in a pull-to-refresh list whose header shows an avatar URL and a
 * description. Loading is done by a WaveControl registered through setControl in onCreate; a
 * pull-to-refresh calls its refresh and a load-more its loadNextPage, and setUpView starts the
 * first refresh. Public methods let callers replace or append list data, drive a progress bar, and
 * turn the load-more footer on. userId, title and subtitle come from newInstance through both
 * fields and fragment arguments.
 */
package com.solvinia.circle.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.adapter.SystemSenderTimelineAdapter;
import com.solvinia.circle.ui.widget.homepagelistview.TimelineListView;
import com.solvinia.circle.ui.widget.homepagelistview.TimelineListView.OnLoadMoreListener;
import com.solvinia.circle.ui.widget.homepagelistview.TimelineListView.OnRefreshListener;
import com.solvinia.circle.wave.WaveControl;
import com.solvinia.common.wediget.CircleProgress;

import java.util.ArrayList;
import java.util.List;

public class PersonalTimelineFragment2 extends BaseFragment2 implements
		OnRefreshListener, OnLoadMoreListener {
	private WaveControl waveControl;
	private TimelineListView timelineList;
	private SystemSenderTimelineAdapter waveAdapter;
	private long userId;
	private TextView titleView;
	private CircleProgress progressBar;
	private Animation rotateAnimation;
	private String subtitle;
	private String title;
	/**
	 * Makes the first showProgress call skip the spinning bar; later calls show it.
	 */
	private boolean firstLoad = true;

	/**
	 * Values are set on fields and in an arguments Bundle, so a fragment rebuilt by the system
	 * keeps them.
	 */
	public static PersonalTimelineFragment2 newInstance(long userId,
			String avatarUrl, String firstDescTxt) {
		PersonalTimelineFragment2 fragment = new PersonalTimelineFragment2();
		fragment.userId = userId;
		fragment.subtitle = avatarUrl;
		fragment.title = firstDescTxt;
		Bundle args = new Bundle();
		args.putLong("user_id", userId);
		args.putString("subtitle", avatarUrl);
		args.putString("title", firstDescTxt);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Falls back to the value already in the field when the argument is missing.
			userId = getArguments().getLong("user_id", userId);
			subtitle = getArguments().getString("subtitle");
			title = getArguments().getString("title");
		}
		// Created here so it exists before setUpView calls refresh on it.
		waveControl = new WaveControl();
		setControl(waveControl);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.circle_fragment_personal_timeline;
	}

	@Override
	protected void setUpView(View contentView) {
		setBackButton(contentView.findViewById(R.id.id_back));
		timelineList = (TimelineListView) contentView
				.findViewById(R.id.lv_circle_home);
		progressBar = (CircleProgress) contentView
				.findViewById(R.id.circle_pregress_bar);
		titleView = (TextView) contentView.findViewById(R.id.id_title);

		waveAdapter = new SystemSenderTimelineAdapter(
				new ArrayList<WaveInfo>(), getActivity());
		timelineList.setAdapter(waveAdapter);
		timelineList.setOnLoadMoreListener(this);
		// Load-more starts disabled and can be turned on later through setFooterEnabled.
		timelineList.setFooterEnabled(false);
		timelineList.setPullRefreshEnabled(true);
		timelineList.setHeaderDividersEnabled(false);
		timelineList.setOnRefreshListener(this);
		timelineList.setDividerHeight(0);
		// The title fills both the title bar and the header's first description, and the subtitle
		// is passed as the header's avatar URL.
		titleView.setText(title);

		timelineList.getHeader().showDescription();
		timelineList.getHeader().setFirstDesc(title);
		timelineList.getHeader().setAvatarUrl(subtitle);

		rotateAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.refreshing_progress_bar_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		// Starts the first load as soon as the views are set up, without waiting for a pull.
		waveControl.refresh();
	}

	public void refreshWaves(List<WaveInfo> waveList) {
		waveAdapter.updateData(waveList);
	}

	public void appendWaves(List<WaveInfo> waveList) {
		waveAdapter.loadData(waveList);
	}

	@Override
	public void onRefresh() {
		waveControl.refresh();
	}

	@Override
	public void onLoadMore() {
		waveControl.loadNextPage();
	}

	@Override
	public void onProgressChanged(int progress) {
		// Progress is capped at 94, so a reported 100 shows as 94; zero or less hides the bar.
		if (progress > 94) {
			progress = 94;
		}
		if (progress > 0) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void resetProgress() {
		progressBar.setProgress(0);
	}

	public void showProgress() {
		if (!firstLoad) {
			progressBar.startAnimation(rotateAnimation);
			progressBar.setVisibility(View.VISIBLE);
		}
		firstLoad = false;
	}

	public void hideProgress() {
		// Ends the list's pull-to-refresh state as well as hiding the bar and stopping its spin.
		timelineList.onRefreshComplete();
		progressBar.setVisibility(View.GONE);
		progressBar.clearAnimation();
	}

	public void setFooterEnabled(boolean enabled) {
		timelineList.setFooterEnabled(enabled);
	}

	public long getUserId() {
		return userId;
	}

}
