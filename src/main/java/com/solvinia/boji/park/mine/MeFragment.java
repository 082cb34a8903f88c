/*
 * Builds the "me" tab: setUpView binds the profile header and menu rows, and onClick opens other
 * screens, sending logged-out users to the login screen first. onResume refreshes the park name,
 * asks the control object to reload user info and switches the header between login prompt and
 * name/signature. The results from the profile-edit screen (request 108) and the login screen
 * (request 1333) come back through onActivityResult, which updates the header. When the is_debug
 * boolean resource is true, an admin area also offers a background database export, a cached
 * clear-history confirmation dialog and direct links to two detail screens.
 */
package com.solvinia.boji.park.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.SolviniaApplication;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.db.AppExit;
import com.solvinia.android.util.ImageUtil;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.bidding.ui.ActhuhooMyBiddingList;
import com.solvinia.boji.park.ParkHomeFragment;
import com.solvinia.boji.park.allparks.ui.ActMyParks;
import com.solvinia.boji.park.market.ui.ActParkMarketGoodsDetail;
import com.solvinia.boji.park.market.ui.ActParkMarketOrderDetail;
import com.solvinia.boji.park.mine.profile.ChatSettingsFragment;
import com.solvinia.boji.park.payment.ui.ActSolviniaMyWallet;
import com.solvinia.boji.park.service.ui.ActSolviniaMyServiceApplyList;
import com.solvinia.circle.event.ui.ActSolviniaEventList;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.listener.AvatarLoadingListener;
import com.solvinia.common.wediget.load.LoadableUserAvatar;
import com.solvinia.login.bean.UserInfo;
import com.solvinia.login.ui.ActSolviniaLogin;
import com.solvinia.service.ui.ServiceMyOrderListActivity;
import com.solvinia.weal.ui.act.ActWealMyOrder;

import java.io.File;
import java.io.IOException;

public class MeFragment extends BaseFragment2 implements View.OnClickListener {
	private LoadableUserAvatar avatar = null;
	private TextView nameView = null;
	private TextView signatureView = null;
	private TextView parkNameView = null;
	private View personInfoView = null;
	private View walletView = null;
	private View changeParkView = null;
	private View settingView = null;
	private View eventView = null;
	private View marketOrderView = null;
	private View serviceApplyView = null;

	private TextView loginOrRegisterView;
	/**
	 * Helper registered with the base class through setControl; this fragment calls
	 * onSessionReset, reloadUserInfo and showClearHistoryMessage on it.
	 */
	private ChatSettingsFragment control;

	/**
	 * Created on the first tap of the clear-history row and reused on later taps, so only one
	 * dialog instance exists per fragment.
	 */
	private AlertDialog clearHistoryDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here because setUpView and onResume call methods on control, so it must exist
		// before either runs.
		control = new ChatSettingsFragment();
		setControl(control);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_tab_me;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs every time the tab becomes visible, so the header catches up after returning from
		// the park-change or login screens.
		updateParkName();
		control.reloadUserInfo();
		// When logged in, only the visibility changes here; the name and signature text come from
		// showUserInfo or onActivityResult.
		if (UserSession.getInstance().isLoginPass()) {
			loginOrRegisterView.setVisibility(View.GONE);
			nameView.setVisibility(View.VISIBLE);
			signatureView.setVisibility(View.VISIBLE);
		} else {
			loginOrRegisterView.setVisibility(View.VISIBLE);
			// Loads an empty image address into the avatar, replacing any picture left over from a
			// logged-in session with whatever the avatar options give for that case.
			ImageOptionsManager.getInstance()
					.getImageLoader()
					.displayImage("", avatar,
							ImageOptionsManager.getInstance().getAvatarOptions(),
							new AvatarLoadingListener());
			nameView.setVisibility(View.GONE);
			signatureView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setUpView(View root) {
		avatar = ((LoadableUserAvatar) root.findViewById(R.id.id_avatar));
		loginOrRegisterView = (TextView) root
				.findViewById(R.id.login_or_register);
		nameView = ((TextView) root.findViewById(R.id.id_name));
		signatureView = ((TextView) root.findViewById(R.id.id_signature));
		parkNameView = ((TextView) root.findViewById(R.id.tv_park_name));
		personInfoView = root.findViewById(R.id.rl_person_info);
		walletView = root.findViewById(R.id.rl_my_wallet);
		changeParkView = root.findViewById(R.id.rl_change_park);
		settingView = root.findViewById(R.id.setting_view);
		eventView = root.findViewById(R.id.rl_my_event);
		marketOrderView = root.findViewById(R.id.rl_market_order);
		serviceApplyView = root.findViewById(R.id.rl_service_order_apply);

		avatar.setOnClickListener(this);
		personInfoView.setOnClickListener(this);
		changeParkView.setOnClickListener(this);
		settingView.setOnClickListener(this);
		walletView.setOnClickListener(this);
		eventView.setOnClickListener(this);
		marketOrderView.setOnClickListener(this);
		serviceApplyView.setOnClickListener(this);
		// This row has its own listener instead of going through onClick, but it applies the same
		// login check before opening the order list.
		root.findViewById(R.id.rl_service_order).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!UserSession.getInstance().isLoginPass()) {
							gotoLogin();
						} else {
							Intent intent = new Intent(getActivity(),
									ServiceMyOrderListActivity.class);
							startActivity(intent);
						}
					}
				});

		// Called after every view is bound.
		control.onSessionReset();
		// This row is matched by its id in onClick rather than by a stored field, and it opens
		// without a login check.
		root.findViewById(R.id.submit_order_form).setOnClickListener(this);

		setupAdminArea(root);
	}

	/**
	 * 更新园区名字
	 */
	public void updateParkName() {
		// The park name is hidden when it is empty or the user is logged out, so a cached park
		// name is not shown after logout.
		if (TextUtils.isEmpty(UserSession.getInstance().getCurrentParkName())
				|| !UserSession.getInstance().isLoginPass()) {
			parkNameView.setVisibility(View.GONE);
		} else {
			parkNameView.setVisibility(View.VISIBLE);
			parkNameView.setText(UserSession.getInstance().getCurrentParkName());
		}
	}

	@Override
	public void onClick(View v) {
		// Rows are matched by reference against the fields bound in setUpView; every row except
		// settings and submit_order_form requires login.
		if (v == personInfoView) {
			if (!UserSession.getInstance().isLoginPass()) {
				gotoLogin();
			} else {
				Intent intent = new Intent(getActivity(),
						ActChangeUserInfo.class);
				// Request code 108 makes onActivityResult read the returned "user_info" extra.
				startActivityForResult(intent, 108);
			}
		} else if (v == avatar) {
			if (!UserSession.getInstance().isLoginPass()) {
				gotoLogin();
			} else {
				Intent intent = new Intent(getActivity(),
						ActChangeUserInfo.class);
				startActivityForResult(intent, 108);
			}
		} else if (v == changeParkView) {
			if (!UserSession.getInstance().isLoginPass()) {
				gotoLogin();
			} else {
				Intent intent = new Intent(getActivity(), ActMyParks.class);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.submit_order_form) {
			Intent intent = new Intent(getActivity(), ActSolviniaEventList.class);
			startActivity(intent);
		} else if (v == settingView) {
			Intent intent = new Intent(getActivity(), ActParkSetting.class);
			startActivity(intent);
		} else if (v == eventView) {
			if (!UserSession.getInstance().isLoginPass()) {
				gotoLogin();
			} else {
				Intent intent = new Intent(getActivity(),
						ActhuhooMyBiddingList.class);
				// The phone value is read from the static field on ParkHomeFragment at tap time,
				// whatever it holds at that moment.
				intent.putExtra("_bidding_service_phone",
						ParkHomeFragment.biddingServicePhone);
				startActivity(intent);
			}
		} else if (v == marketOrderView) {
			if (!UserSession.getInstance().isLoginPass()) {
				gotoLogin();
			} else {
				Intent intent = new Intent(getActivity(), ActWealMyOrder.class);
				startActivity(intent);
			}
		} else if (v == serviceApplyView) {
			if (!UserSession.getInstance().isLoginPass()) {
				gotoLogin();
			} else {
				Intent intent = new Intent(getActivity(),
						ActSolviniaMyServiceApplyList.class);
				startActivity(intent);
			}
		} else if (v == walletView) {
			if (!UserSession.getInstance().isLoginPass()) {
				gotoLogin();
			} else {
				Intent intent = new Intent(getActivity(),
						ActSolviniaMyWallet.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * A null userInfo is ignored. A name containing "会员_" or "xxxx" is not shown and nameView
	 * keeps its previous text, but the avatar and signature are still applied.
	 */
	public void showUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			if (!userInfo.getUserName().contains("会员_")
					&& !userInfo.getUserName().contains("xxxx")) {
				nameView.setText(userInfo.getUserName());
			}
			ImageOptionsManager.getInstance()
					.getImageLoader()
					.displayImage(userInfo.getAvatar(), avatar,
							ImageOptionsManager.getInstance().getAvatarOptions(),
							new AvatarLoadingListener());
			signatureView.setText(userInfo.getSignature());
		}
	}

	private void gotoLogin() {
		Intent actLogin = new Intent(getActivity(), ActSolviniaLogin.class);
		// Request code 1333 makes onActivityResult reload user info after login.
		startActivityForResult(actLogin, 1333);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For the profile-edit result only the avatar and signature are refreshed. Null data or a
		// missing "user_info" extra leaves the header unchanged.
		if (requestCode == 108) {
			if (data != null) {
				UserInfo mUserInfo = (UserInfo) data
						.getSerializableExtra("user_info");
				if (mUserInfo != null && avatar != null) {
					ImageOptionsManager.getInstance()
							.getImageLoader()
							.displayImage(mUserInfo.getAvatar(), avatar,
									ImageOptionsManager.getInstance().getAvatarOptions(),
									new AvatarLoadingListener());
					signatureView.setText(mUserInfo.getSignature());
				}
			}
		} else if (requestCode == 1333) {
			// resultCode is not checked here; any returned intent triggers a reload, and a null
			// intent does nothing.
			if (data != null) {
				control.reloadUserInfo();
			}
		}
	}

	private void setupAdminArea(View root) {
		// The boolean resource alone decides whether the admin tools are shown and wired up.
		boolean is_debug = getResources().getBoolean(R.bool.is_debug);
		if (!is_debug) {
			root.findViewById(R.id.id_admin_area).setVisibility(View.GONE);
		} else {
			root.findViewById(R.id.id_admin_area).setVisibility(View.VISIBLE);
			View clearHistoryItem = root
					.findViewById(R.id.id_clear_msg_history);

			root.findViewById(R.id.id_admin_export_db).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A new task is made for each tap because an AsyncTask instance can
							// only be executed once.
							new ExportDatabaseTask().execute();
						}
					});
			clearHistoryItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					buildClearHistoryDialog().show();
				}
			});
			root.findViewById(R.id.id_goods_detail).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									ActParkMarketGoodsDetail.class);
							startActivity(intent);

						}
					});
			
			root.findViewById(R.id.id_event_detail).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									ActParkMarketOrderDetail.class);
							startActivity(intent);
						}
					});
			
		}
	}

	/**
	 * Lazily builds the dialog on the first call; later calls return the same instance.
	 */
	private Dialog buildClearHistoryDialog() {
		if (clearHistoryDialog == null) {
			clearHistoryDialog = new AlertDialog.Builder(getActivity())
					.setTitle(R.string.setting)
					.setMessage(R.string.clear_chat_history_confirm)
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Confirming hands the work to the control object; the cancel
									// button only closes the dialog.
									control.showClearHistoryMessage();
								}
							}).setNegativeButton(R.string.cancle, null)
					.create();
		}
		return clearHistoryDialog;
	}

	/**
	 * Declared static so the task holds no reference to the fragment, and all toasts use the
	 * application context.
	 */
	private static class ExportDatabaseTask extends
			AsyncTask<Void, Void, Void> {
		/**
		 * Set on the background thread in doInBackground and read in onPostExecute, which
		 * AsyncTask runs on the main thread after doInBackground returns.
		 */
		private boolean failed = false;

		@Override
		protected void onPreExecute() {
			Toast.makeText(SolviniaApplication.getInstance(), "Export Begin...",
					Toast.LENGTH_SHORT).show();
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			// The source is the file path of the app database whose name comes from AppExit's
			// helper.
			File backupDB = SolviniaApplication
					.getInstance()
					.getDatabasePath(
							AppExit.getDbHelper().getDatabaseName());

			try {
				File sd = Environment.getExternalStorageDirectory();
				// The copy goes to the root of external storage with a "copy_" prefix; for
				// example, a database named app.db is written as copy_app.db.
				File copyFile = new File(sd.getAbsolutePath(), "copy_"
						+ AppExit.getDbHelper().getDatabaseName());

				ImageUtil.copyFile(backupDB, copyFile);
			} catch (IOException e) {
				e.printStackTrace();
				failed = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (failed) {
				Toast.makeText(SolviniaApplication.getInstance(), "Export Failed",
						Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(SolviniaApplication.getInstance(), "Export Complete",
					Toast.LENGTH_SHORT).show();
		}

	}
}
