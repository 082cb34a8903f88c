/*
 * Shows the Finds screen: a preview of the newest circle wave, a row of app entries and a grid of
 * web services. FindsDataController loads the wave and calls back showLatestWave, while
 * FindsAppHandler parses the app and service JSON into apps and services, inflating one view per
 * app and refreshing the grid adapter that shares the services list. Tapping the preview opens the
 * circle timeline, a service opens a web view, and an app entry opens a web view, launches an
 * installed package or offers a download, depending on its type.
 */
package com.solvinia.finds;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.android.util.ListUtils;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.text.WaveBodyHelper;
import com.solvinia.circle.ui.activity.ActSolviniaCircleTimeline;
import com.solvinia.common.ActCommonWebView;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.wediget.GridViewInScrollView;
import com.solvinia.common.wediget.load.LoadableUserAvatar;
import com.solvinia.finds.adapter.FindsServiceAdapter;
import com.solvinia.finds.http.FindsAppClient;
import com.solvinia.finds.bean.FindsApp;
import com.solvinia.finds.bean.FindsAppBean;
import com.solvinia.finds.bean.FindsService;
import com.solvinia.login.UserInfoApi;

import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FindsFragment extends BaseFragment2 implements View.OnClickListener, AdapterView.OnItemClickListener {
	private FindsDataController controller;
	private TextView titleView;
	private LoadableUserAvatar avatarView;
	private View circleView;

	private LinearLayout appContainer;
	private GridViewInScrollView gridView;

	private FindsServiceAdapter adapter;
	/**
	 * Both lists are filled only from the JSON response; services is the same list the grid
	 * adapter reads.
	 */
	private List<FindsApp> apps = new ArrayList<FindsApp>();
	private List<FindsService> services = new ArrayList<FindsService>();

	public void onCreate(Bundle savedInstanceState) {
		// The controller is created and registered through setControl before super.onCreate runs.
		controller = new FindsDataController();
		setControl(controller);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_finds;
	}

	@Override
	protected void setUpView(View mSourceView) {
		titleView = (TextView) mSourceView.findViewById(R.id.id_circle_title);
		avatarView = (LoadableUserAvatar) mSourceView.findViewById(R.id.id_avatar);
		circleView = mSourceView.findViewById(R.id.view_circle);

		appContainer = (LinearLayout) mSourceView.findViewById(R.id.app_container);
		gridView = (GridViewInScrollView) mSourceView.findViewById(R.id.gridview);

		adapter = new FindsServiceAdapter(services, getActivity());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		circleView.setOnClickListener(this);

		// The wave request starts after the views are bound, since its result is written into
		// titleView and avatarView.
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Apps are fetched only while the list is empty, so resuming after a successful load does
		// not append a second set of views.
		if (ListUtils.isEmpty(apps)) {
			FindsAppClient.fetchApps(new FindsAppHandler(this));
		}
	}

	public void loadData() {
		controller.loadCircleWaves();
	}

	@Override
	public void onClick(View v) {
		if (v == circleView) {
			startActivity(new Intent(getActivity(), ActSolviniaCircleTimeline.class));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes services directly because the adapter was built on this same list.
		if (!ListUtils.isEmpty(services)) {
			FindsService bean = services.get(position);
			if (bean != null) {
				Intent intent = new Intent(getActivity(), ActCommonWebView.class);
				intent.putExtra("_common_webview_url", bean.getUrl());
				intent.putExtra("_common_webview_title", bean.getTitle());
				startActivity(intent);
			}
		}
	}

	/**
	 * 设置最新一条圈子信息
	 * 
	 * @param wave
	 */
	public void showLatestWave(WaveInfo wave) {
		// A null wave clears the title and loads an empty avatar URL.
		if (null == wave) {
			titleView.setText("");
			ImageOptionsManager.getInstance().getImageLoader().displayImage("", avatarView, ImageOptionsManager.getInstance().getAvatarOptions());
		} else {
			// 首先根据广播类型(1表示:发布了一条新闻；3表示:发布了一条公告；4表示:发布了一个活动；5表示:发布了一个链接)显示标题信息，没有标题信息再显示具体
			// 内容
			String title = null;
			// Wave types 1, 3, 4 and 5 get a fixed title; any other type leaves title null so the
			// body text is shown instead.
			switch (wave.getWaveType()) {
				case 1:
					title = "发布了一条新闻";
					break;
				case 3:
					title = "发布了一条公告";
					break;
				case 4:
					title = "发布了一个活动";
					break;
				case 5:
					title = "发布了一个链接";
					break;
			}
			// 头像地址
			String iconUrl = "";
			// Avatar source order: the system sender's avatar, else the user's avatar when a
			// display name is present, else, if the wave record exists, a user info request for
			// the sender while an empty URL is shown.
			if (wave.hasSystemSender()) {
				Circle.PBSystemSender systemSender = wave.getDbWave().getWave().getSystemSender();
				if (systemSender != null) {
					iconUrl = systemSender.getAvatarUrl();
				}
			} else if (wave.getUserInfo() != null && !TextUtils.isEmpty(wave.getUserInfo().getDisplayName())) {
				iconUrl = wave.getUserInfo().getAvatarUrl();
			} else if (wave.getDbWave() != null && wave.getDbWave().getWave() != null) {
				UserInfoApi.fetchUserInfo(wave.getDbWave().getWave().getSenderPassportId());
			}
			ImageOptionsManager.getInstance().getImageLoader().displayImage(iconUrl, avatarView, ImageOptionsManager.getInstance().getAvatarOptions());
			if (TextUtils.isEmpty(title)) {
				// The body items are rendered to styled text, and when that comes out empty the
				// "[图片]" placeholder is shown.
				SpannableStringBuilder spannable = WaveBodyHelper.buildSpannable(wave.getDbWave().getWave().getBody().getItemsList());
				if(!TextUtils.isEmpty(spannable)){
					titleView.setText(spannable);
				}else{
					titleView.setText("[图片]");
				}
			} else {
				titleView.setText(title);
			}
		}
	}

	/**
	 * 添加偏向Native功能初始化
	 */
	private void addAppViews() {
		// One view is inflated per app and appended to appContainer.
		for (final FindsApp app : apps) {
			// type is captured as final so the click listener can read it when tapped.
			final int type = app.getType();
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_item_finds_app, null);
			TextView appName = (TextView) view.findViewById(R.id.app_name);
			TextView description = (TextView) view.findViewById(R.id.app_desc);
			ImageView iv_opark_icon = (ImageView) view.findViewById(R.id.iv_opark_icon);
			View app_introduce_view = view.findViewById(R.id.app_introduce_view);
			appName.setText(app.getTitle());
			description.setText(app.getDescription());
			ImageOptionsManager.getInstance().getImageLoader().displayImage(app.getIcon(), iv_opark_icon, ImageOptionsManager.getInstance().getIconOptions());
			app_introduce_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Type 1 opens open_url in the in-app web view and does nothing when it is
					// empty.
					if (type == 1) {
						if (!TextUtils.isEmpty(app.getOpen_url())) {
							Intent intent = new Intent(getActivity(), ActCommonWebView.class);
							intent.putExtra("_common_webview_url", app.getOpen_url());
							intent.putExtra("_common_webview_title", app.getTitle());
							startActivity(intent);
						}
					} else if (type == 2) {
						// Type 2 launches the installed package named by bundle_id in a fresh
						// task, or offers the download when no launch intent exists; an empty
						// bundle_id does nothing.
						if (!TextUtils.isEmpty(app.getBundle_id())) {
							Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(app.getBundle_id());
							if (intent != null) {
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								getActivity().startActivity(intent);
							} else {
								// 下载
								showInstallDialog(getActivity(), app.getTitle(), app.getAndroid_download_url());
							}
						}
					} else if (type == 3) {
						// Type 3 acts like type 2, but an empty bundle_id opens the Android
						// download URL in the web view instead.
						if (!TextUtils.isEmpty(app.getBundle_id())) {
							Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(app.getBundle_id());
							if (intent != null) {
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								getActivity().startActivity(intent);
							} else {
								// 下载
								showInstallDialog(getActivity(), app.getTitle(), app.getAndroid_download_url());
							}
						} else {
							Intent intent = new Intent(getActivity(), ActCommonWebView.class);
							intent.putExtra("_common_webview_url", app.getAndroid_download_url());
							intent.putExtra("_common_webview_title", app.getTitle());
							startActivity(intent);
						}

					}
				}
			});
			appContainer.addView(view);
		}
	}

	class FindsAppHandler extends HttpResponseHandlerFragment<FindsFragment> {

		public FindsAppHandler(FindsFragment host) {
			super(host);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			// An unparsable body leaves bean null; apps and services are each added only when
			// non-empty, and each addition updates its own view.
			if (responseBody != null) {
				FindsAppBean bean = JsonUtil.fromJson(new String(responseBody), FindsAppBean.class);
				if (bean != null) {
					List<FindsApp> appsList = bean.getApps();
					if (!ListUtils.isEmpty(appsList)) {
						apps.addAll(appsList);
						addAppViews();
					}
					List<FindsService> servicesList = bean.getServices();
					if (!ListUtils.isEmpty(servicesList)) {
						services.addAll(servicesList);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}

	}

	/**
	 * Shows a confirm dialog naming the missing app; confirming fires an ACTION_VIEW intent on
	 * downloadUrl so the system picks the handler, and cancel only dismisses.
	 */
	public void showInstallDialog(final Context context, String appName, final String downloadUrl) {
		AlertDialog installDialog = new AlertDialog.Builder(context).setTitle(R.string.tips).setMessage("系统检测到您尚未安装" + appName + "软件，请下载安装")
				.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent dlIntent = new Intent();
						dlIntent.setAction("android.intent.action.VIEW");
						dlIntent.setData(Uri.parse(downloadUrl));
						context.startActivity(dlIntent);
					}
				}).setNegativeButton(R.string.cancle, null).create();

		installDialog.show();
	}
}
