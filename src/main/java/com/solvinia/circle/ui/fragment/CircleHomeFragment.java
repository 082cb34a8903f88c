/*
 * Runs the park community home screen: a pull-to-refresh timeline of waves, a header with avatar,
 * unread badge and event view, and an edit button that starts a post from the camera, the photo
 * picker or a link. A ParkWaveListFragment, registered through setControl, does the loading, and
 * this fragment exposes setWaves, stopLoading, the loading-animation and progress methods,
 * updateUnreadCount and the name dialog methods to update the screen. The camera target file and
 * the chosen photos are saved in instance state so onActivityResult can still use them after the
 * fragment is recreated. Refresh, load-more, header and edit actions send logged-out users to the
 * login screen. Each resume re-fetches park events and pulses the header event view when a newer
 * event exists.
 */
package com.solvinia.circle.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.AppConfig;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.ImageUtil;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.boji.park.redenvelope.RedEnvelopePrefs;
import com.solvinia.boji.park.redenvelope.ui.ActShakeForRedEnvelope;
import com.solvinia.circle.bean.db.UserInfoWithAllName;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.event.park.ParkEventApi;
import com.solvinia.circle.ui.activity.ActSolviniaCircleEditLink;
import com.solvinia.circle.ui.activity.ActSolviniaPersonalHomePage;
import com.solvinia.circle.ui.activity.ActSolviniaPostWave;
import com.solvinia.circle.ui.adapter.WaveListAdapter;
import com.solvinia.circle.ui.widget.InputCallback;
import com.solvinia.circle.ui.widget.NicknameInputDialog;
import com.solvinia.circle.ui.widget.homepagelistview.TimelineListView;
import com.solvinia.circle.wave.ParkWaveListFragment;
import com.solvinia.common.http.LogResponseHandler;
import com.solvinia.chat.ui.activity.ActSolviniaPhotoSelect;
import com.solvinia.common.photo.PhotoSelectBean;
import com.solvinia.common.photo.PhotoSelectList;
import com.solvinia.common.util.DialogManager;
import com.solvinia.common.util.SharedPreferenceHelper;
import com.solvinia.common.wediget.CircleProgress;
import com.solvinia.db.UserInfoDao;
import com.solvinia.login.ui.ActSolviniaLogin;

import solvinia.protobuf.circle.event.PhpEvents;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 园区
 */
public class CircleHomeFragment extends BaseFragment2 implements View.OnClickListener, TimelineListView.OnRefreshListener, TimelineListView.OnLoadMoreListener {
	private final static int DEFAULT_PAGE = 1;
	/**
	 * Photos chosen for the next post, kept across recreation under the "picList" key.
	 */
	PhotoSelectList selectedPhotos;
	private ParkWaveListFragment presenter;
	private TimelineListView timelineList;
	private WaveListAdapter adapter;
	private ImageView editButton;
	private CircleProgress progressBar;
	private Animation rotateAnimation;
	private Dialog actionDialog;
	/**
	 * File the camera is asked to write into; it is cleared once consumed in onActivityResult or
	 * when the result is not OK.
	 */
	private File cameraPhoto;
	private Animation newEventAnimation;
	private NicknameInputDialog nameDialog;

	/**
	 * The first call to startLoadingAnimation only clears this flag and shows no spinner; later
	 * calls show it.
	 */
	private boolean firstLoad = true;

	public static CircleHomeFragment newInstance() {
		return new CircleHomeFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter is created here so it exists before setUpView calls refreshWaves on it.
		presenter = new ParkWaveListFragment();
		setControl(presenter);
		if (savedInstanceState != null) {
			// These keys must match the ones written in onSaveInstanceState, spelling included.
			cameraPhoto = (File) savedInstanceState.getSerializable("camraPhoto");
			selectedPhotos = (PhotoSelectList) savedInstanceState.getSerializable("picList");

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("camraPhoto", cameraPhoto);
		outState.putSerializable("picList", selectedPhotos);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.circle_home;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.tv_title)).setText("园区社群");
		editButton = (ImageView) view.findViewById(R.id.iv_edit);
		timelineList = (TimelineListView) view.findViewById(R.id.lv_circle_home);
		progressBar = (CircleProgress) view.findViewById(R.id.circle_pregress_bar);

		editButton.setOnClickListener(this);
		adapter = new WaveListAdapter(new ArrayList<WaveInfo>(), getActivity());
		timelineList.setAdapter(adapter);
		// The casts only select the listener type; this class implements both interfaces. Pull-up
		// loading starts disabled and is switched by setPullEnabled.
		timelineList.setOnLoadMoreListener((TimelineListView.OnLoadMoreListener) this);
		timelineList.setPullLoadEnabled(false);
		timelineList.setPullRefreshEnabled(true);
		timelineList.setOnRefreshListener((TimelineListView.OnRefreshListener) this);
		timelineList.setHeaderDividersEnabled(false);
		// The avatar is read from the session once, when the view is set up.
		timelineList.getHeader().setAvatar(UserSession.getInstance().getUserAvatar());

		timelineList.getHeader().setOnHeaderClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UserSession.getInstance().isLoginPass()) {
					Intent intent = new Intent(getActivity(), ActSolviniaLogin.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), ActSolviniaPersonalHomePage.class);
					intent.putExtra("author_id", UserSession.getInstance().getUserId());
					startActivity(intent);
				}
			}
		});

		// A linear interpolator keeps the spinner turning at constant speed instead of easing in
		// and out.
		rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.refreshing_progress_bar_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		// The first load runs on every view setup whether or not the user is logged in; only the
		// gestures check login.
		presenter.refreshWaves();
	}

	@Override
	public void onResume() {
		super.onResume();

		// When the shake flag is set, the list is redrawn and false is written under
		// HAS_ROB_PACKET_KEY, so the redraw happens once per flag.
		if (RedEnvelopePrefs.hasShakeFlag()) {
			adapter.notifyDataSetChanged();
			SharedPreferenceHelper.getInstance(getActivity()).putBooleanViaAppContext(
					ActShakeForRedEnvelope.HAS_ROB_PACKET_KEY, false);
		}

		UserInfoDao.getUserInfoWithAllName(UserSession.getInstance().getUserId());
		fetchEvents();

		// Notification loading restarts only for logged-in users.
		if (UserSession.getInstance().isLoginPass()) {
			presenter.restartNotificationLoader();
		}
	}

	/**
	 * The entered text becomes both the nickname and the real name before the record goes to the
	 * presenter for saving; the dialog stays open until dismissNameDialog runs.
	 */
	public void showNameInputDialog(final UserInfoWithAllName userInfo) {
		nameDialog = new NicknameInputDialog(getActivity(), new InputCallback() {
			@Override
			public void onInput(String result) {
				userInfo.setNickName(result);
				userInfo.setRealName(result);

				presenter.saveUserInfo(userInfo);
			}
		}, "请设置您的真实姓名：", "提交", false);

		nameDialog.showInput();
	}

	public void dismissNameDialog() {
		if (nameDialog != null) {
			// The header shows whatever name the session holds at this moment.
			timelineList.getHeader().setUserName(UserSession.getInstance().getUserName());
			nameDialog.dismiss();
		}
	}

	public void setWaves(List<WaveInfo> waves) {
		adapter.updateData(waves);
	}


	@Override
	public void onRefresh() {
		// Stopping the refresh right away keeps the list from staying in its refreshing state
		// while the login screen is open.
		if (!UserSession.getInstance().isLoginPass()) {
			startActivity(new Intent(getActivity(), ActSolviniaLogin.class));
			timelineList.stopRefresh();
			return;
		}
		presenter.refreshWaves();
	}

	@Override
	public void onLoadMore() {
		if (!UserSession.getInstance().isLoginPass()) {
			startActivity(new Intent(getActivity(), ActSolviniaLogin.class));
			timelineList.stopLoadMore();
			return;
		}
		presenter.loadMoreWaves();
	}

	/**
	 * Ends only the load-more state; the pull-refresh state is ended by stopLoadingAnimation.
	 */
	public void stopLoading() {
		timelineList.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_edit:
			if (!UserSession.getInstance().isLoginPass()) {
				startActivity(new Intent(getActivity(), ActSolviniaLogin.class));
			} else {
				// No menu is shown when the fragment has no activity.
				if (getActivity() != null) {

					actionDialog = DialogManager.showPhotoLinkMenuDialog(getActivity(), new DialogManager.PhotoLinkMenuListener() {

						@Override
						public void onCamera() {
							// 此次为拍照
							cameraPhoto = AppConfig.createCacheFile("img_", ".jpg");
							// When no cache file can be created the camera is not opened, and
							// cameraPhoto stays null.
							if (cameraPhoto != null) {
								openCamera(cameraPhoto);
							}

						}

						@Override
						public void onPickPhoto() {
							Intent intent = new Intent(getActivity(), ActSolviniaPhotoSelect.class);
							intent.putExtra("right_btn_text", "确定");
							// onActivityResult does not check 103 or 104; it tells a camera result
							// from a picker result by whether cameraPhoto exists.
							startActivityForResult(intent, 104);
						}

						@Override
						public void onLink() {
							Intent intent = new Intent(getActivity(), ActSolviniaCircleEditLink.class);
							startActivity(intent);
						}
					});
					actionDialog.show();
				}
			}
			break;
		default:
			break;
		}
	}

	public void openCamera(File photo) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra("android.intent.extra.videoQuality", 1);
		// EXTRA_OUTPUT makes the camera write the full image into the given file instead of
		// returning it in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		startActivityForResult(intent, 103);
	}

	public void openPostWave(PhotoSelectList photos) {
		Intent intent = new Intent(getActivity(), ActSolviniaPostWave.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", photos);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	@Override
	public void onActivityResult(int requestCode, final int resultCode, final Intent intent) {
		// Any OK result opens the post screen; if neither branch below fills the list, an empty
		// PhotoSelectList is passed.
		if (resultCode == Activity.RESULT_OK) {
			selectedPhotos = new PhotoSelectList();
			// An existing camera file takes priority. It is compressed with the same file passed
			// as both arguments, wrapped as a one-entry list with position 1, and cleared so a
			// later picker result is not taken for a camera result.
			if (cameraPhoto != null && cameraPhoto.exists()) {
				ImageUtil.compressImage(getActivity(), cameraPhoto, cameraPhoto);
				String path = cameraPhoto.getAbsolutePath();
				ArrayList<PhotoSelectBean> objects = new ArrayList<PhotoSelectBean>();
				PhotoSelectBean photoSelectBean = new PhotoSelectBean();
				photoSelectBean.setThumbnailPath(path);
				objects.add(photoSelectBean);
				selectedPhotos.setPosition(1);
				selectedPhotos.setList(objects);
				cameraPhoto = null;
			} else if (intent != null && intent.getSerializableExtra("list") != null) {
				selectedPhotos = (PhotoSelectList) intent.getSerializableExtra("list");
			}
			openPostWave(selectedPhotos);
		} else {
			cameraPhoto = null;
		}
	}

	@Override
	public void onProgressChanged(int proress) {
		// Progress is capped at 94 so the bar never looks finished, and zero or less hides it. For
		// example, 120 shows as 94 and 0 hides the bar.
		if (proress > 94) {
			proress = 94;
		}
		if (proress > 0) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(proress);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	public void startLoadingAnimation() {
		if (!firstLoad) {
			progressBar.startAnimation(rotateAnimation);
			progressBar.setVisibility(View.VISIBLE);
		}
		firstLoad = false;
	}

	public void stopLoadingAnimation() {
		// Ends both the pull refresh and the spinner started by startLoadingAnimation.
		timelineList.stopRefresh();
		progressBar.setVisibility(View.GONE);
		progressBar.clearAnimation();
	}

	@Override
	public void resetProgress() {
		progressBar.setProgress(0);
	}

	public void setPullEnabled(boolean enabled) {
		timelineList.setPullLoadEnabled(enabled);
	}

	/**
	 * 更新headerView上未读标记
	 * 
	 * @param unreadCount
	 */
	public void updateUnreadCount(int unreadCount) {

		// Only positive counts are shown; zero or a negative count hides the badge.
		if (unreadCount > 0) {
			timelineList.getHeader().showUnreadCount(unreadCount);
		} else {
			timelineList.getHeader().hideUnreadCount();
		}
	}

	public void fetchEvents() {
		// Fetches the current park's events; the response is used only to decide whether the
		// header's event view should animate.
		ParkEventApi.fetchParkEvents(UserSession.getInstance().getCurrentParkId(), "", 1L, 0L, new ParkEventsCallback());
	}

	private class ParkEventsCallback extends LogResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			PhpEvents.PBFetchParkEventsResp parkEvents = FrameHelper.parseExtensionFrame(responseBody,
					PhpEvents.PBFetchParkEventsResp.class);

			// Checked after parsing because the response can arrive after the fragment is
			// detached, when getActivity would be null.
			if (!isAdded()) {
				return;
			}
			if (parkEvents == null) {
				return;
			}
			List<PhpEvents.Event> events = parkEvents.getEventsList();
			if (ListUtils.isEmpty(events)) {
				return;
			}

			long lastID = SharedPreferenceHelper.getInstance(getActivity()).getLongDirect("park_event_last_id");
			// Only the first event's id is compared with the stored "park_event_last_id". For
			// example, stored 40 and first id 42 start the animation, while 40 does not.
			if (events.get(0).getId() > lastID) {
				newEventAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.new_event_anim);
				timelineList.getHeader().getEventView().startAnimation(newEventAnimation);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();

		}
	}
}
