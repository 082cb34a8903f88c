/*
 * Runs the settings screen: the password-change row and the logout row are shown only while logged
 * in, and update checks run once at setup and again on each tap of the version row. Logging out
 * clears the session, the temporary uid, the area and park caches and the database helper, then
 * hands off to control.startExit. The update handler compares the server's version code with the
 * installed one and shows either a forced or an optional update dialog.
 */
package com.solvinia.boji.park.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.db.AppExit;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.allparks.CustomParkCache;
import com.solvinia.boji.park.mine.api.AppUpdater;
import com.solvinia.boji.park.mine.profile.ExitFragment;
import com.solvinia.common.bean.AppVersionBean;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.util.SharedPreferenceHelper;
import com.solvinia.weal.manager.AreaManager;

import org.apache.http.Header;

public class SettingFragment extends BaseFragment2 implements View.OnClickListener {
	private View middleContainer = null;
	private View aboutView = null;
	private View checkVersionView = null;
	private TextView newVersionTip = null;
	private View exitView = null;
	private ExitFragment control;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		control = new ExitFragment();
		setControl(control);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_setting;
	}

	@Override
	protected void setUpView(View root) {
		setBackButton(root.findViewById(R.id.id_back));
		TextView titleView = (TextView) root.findViewById(R.id.id_title);
		titleView.setText("设置");
		middleContainer = root.findViewById(R.id.ll_middle_container);
		aboutView = root.findViewById(R.id.rl_about_park);
		checkVersionView = root.findViewById(R.id.rl_check_version);
		newVersionTip = (TextView) root.findViewById(R.id.tv_new_version_tip);
		exitView = root.findViewById(R.id.exit_view);
		// Visibility is decided once at setup, from the login state at that moment.
		if (UserSession.getInstance().isLoginPass()) {
			middleContainer.setVisibility(View.VISIBLE);
			exitView.setVisibility(View.VISIBLE);
		} else {
			middleContainer.setVisibility(View.GONE);
			exitView.setVisibility(View.GONE);
		}
		// Listeners are attached even when the rows are hidden, because a GONE view does not
		// receive taps anyway.
		middleContainer.setOnClickListener(this);
		aboutView.setOnClickListener(this);
		checkVersionView.setOnClickListener(this);
		exitView.setOnClickListener(this);

		// An update check starts automatically every time the view is set up.
		AppUpdater.checkUpdate(getActivity(), new CheckUpdateResponseHandler(
				SettingFragment.this));
	}

	@Override
	public void onClick(View v) {
		if (v == middleContainer) {
			Intent intent = new Intent(getActivity(), ActParkModifyPwd.class);
			startActivity(intent);
		} else if (v == aboutView) {
			Intent intent = new Intent(getActivity(), ActParkAbout.class);
			startActivity(intent);
		} else if (v == checkVersionView) {
			AppUpdater.checkUpdate(getActivity(), new CheckUpdateResponseHandler(
					SettingFragment.this));
		} else if (v == exitView) {
			// All session and cache state is cleared first, and control.startExit is called last.
			UserSession.getInstance().clear();
			UserSession.getInstance().reset();
			SharedPreferenceHelper.getInstance(AppContext.getContext())
					.putString("tmpUid", ""); // 清空临时uid
			AreaManager.getInstance().clear();
			CustomParkCache.getInstance().clear();
			AppExit.release();
			control.startExit();
		}
	}

	class CheckUpdateResponseHandler extends
			HttpResponseHandlerFragment<SettingFragment> {
		public CheckUpdateResponseHandler(SettingFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
			// The progress dialog shown here is dismissed in onFinish, whichever way the request
			// ends.
			showInteractingProgressDialog("正在检查更新");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				final AppVersionBean version = JsonUtil.fromJson(
						new String(responseBody),
						AppVersionBean.class);
				// A missing response or an empty version code is treated as "already up to date".
				if (version == null
						|| TextUtils.isEmpty(version.getVersionCode())) {
					newVersionTip.setText(R.string.version_is_new);
					return;
				} else {
					// The download address is stored before the version comparison, so it is saved
					// even when no update is offered.
					SharedPreferenceHelper.getInstance(getActivity())
							.putString("app_download_address",
									version.getPackageDownloadUrl());
					// Example: server code "25" with installed code 24 offers an update; server
					// code "24" shows the up-to-date text.
					int VersionId = Integer.valueOf(version.getVersionCode())
							.intValue();
					int VersionCode = AppContext.getVersionCode(AppContext.getContext());
					if (VersionId > VersionCode) {
						newVersionTip.setText("发现新版本");
						// A base version above the installed code forces the update. With a base
						// version of "20", an installed code of 18 gets the forced dialog and 22
						// gets the optional one.
						boolean isBaseVersion = false;
						if (!TextUtils.isEmpty(version.getBaseVersionCode())
								&& Integer.valueOf(
										version.getBaseVersionCode())
										.intValue() > VersionCode)
							isBaseVersion = true;

						// The message starts with the formatted release version, followed by each
						// description entry on its own line.
						StringBuilder dialogContent = new StringBuilder(
								AppContext
										.getContext()
										.getString(R.string.update_desc_formate,
												version.getReleaseVersion()));
						if (version.getReleaseDescription() != null
								&& !version.getReleaseDescription().isEmpty())
							for (String releaseDesc : version
									.getReleaseDescription()) {
								dialogContent.append("\n").append(releaseDesc);
							}
						if (isBaseVersion) {
							final AlertDialog dialog = new AlertDialog.Builder(
									getActivity())
									.setTitle(R.string.app_update)
									.setMessage(dialogContent.toString())
									.setPositiveButton(
											R.string.update_now,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Before the browser opens, the session records the
													// current version code and an updating flag.
													UserSession.getInstance()
															.setVersionCode(AppContext
																	.getVersionCode(getActivity()));
													UserSession.getInstance().setUpdating(true);
													Intent intent = new Intent();
													intent.setAction(Intent.ACTION_VIEW);
													intent.setData(Uri
															.parse(version
																	.getPackageDownloadUrl()));
													getActivity()
															.startActivity(
																	intent);
												}
											}).create();
							// The dialog cannot be cancelled and has no negative button, so the
							// update button is the only action.
							dialog.setCancelable(false);
							// 强制更新：对话框关闭后重新显示
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface arg0) {
									dialog.show();
								}
							});
							dialog.show();
						} else {
							// Optional update: "later" only closes the dialog, and nothing is
							// recorded in the session.
							new AlertDialog.Builder(getActivity())
									.setTitle(R.string.app_update)
									.setMessage(dialogContent.toString())
									.setPositiveButton(
											R.string.update_now,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													UserSession.getInstance()
															.setVersionCode(AppContext
																	.getVersionCode(getActivity()));
													UserSession.getInstance().setUpdating(true);
													Intent intent = new Intent();
													intent.setAction(Intent.ACTION_VIEW);
													intent.setData(Uri
															.parse(version
																	.getPackageDownloadUrl()));
													getActivity()
															.startActivity(
																	intent);
												}
											})
									.setNegativeButton(R.string.update_later,
											null).create().show();
						}
					} else {
						newVersionTip.setText(R.string.version_is_new);
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			// Shows a toast on a request failure.
			showShortToast("更新失败");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissInteractingProgressDialog();
		}
	}
}
