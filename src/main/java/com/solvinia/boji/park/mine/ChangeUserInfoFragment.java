/*
 * Shows and edits the signed-in user's profile. onCreate restores a saved UserInfo and registers a
 * ProfileEditFragment as the controller, and each change row hands its click to that controller.
 * showUserInfo fills the views and keeps the user; the back button returns that user to the
 * caller, and onSaveInstanceState saves it. saveUserInfo refreshes the display and session, then
 * sends either an avatar upload or a protobuf set-user-info request. The two inner handlers
 * process the replies: one shows server errors as toasts or refetches the profile, the other
 * displays the new avatar.
 */
package com.solvinia.boji.park.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.mine.api.AppUpdater;
import com.solvinia.boji.park.mine.bean.UploadAvatarBean;
import com.solvinia.boji.park.mine.bean.UploadAvatarExtendObject;
import com.solvinia.boji.park.mine.profile.ProfileEditFragment;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.FileUtil;
import com.solvinia.db.helper.BatchSaver;
import com.solvinia.login.UserInfoApi;
import com.solvinia.login.bean.UserInfo;
import com.solvinia.login.protocol.PayloadFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

import pb.im.global.Global;
import pb.userinfo.Userinfo;

public class ChangeUserInfoFragment extends BaseFragment2 implements OnClickListener {

	private View avatarChangeView, signatureChangeView, nameChangeView, genderChangeView, birthdayChangeView;
	private ImageView avatarView;
	private TextView signatureView, nameView, genderView, birthdayView;
	/**
	 * Set by showUserInfo or restored from saved state. While it is null, the back button finishes
	 * without a result intent.
	 */
	private UserInfo userInfo;
	/**
	 * Receives every change-row click; it is registered through setControl in onCreate.
	 */
	private ProfileEditFragment controller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			this.userInfo = (UserInfo) savedInstanceState.getSerializable("user");
		}

		controller = new ProfileEditFragment();
		setControl(controller);

	}

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_change_user_info;
	}

	@Override
	protected void setUpView(View view) {
		view.findViewById(R.id.id_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When a user has been shown, it goes back to the caller under "user_info".
				if (userInfo != null) {
					Intent intent = new Intent();
					intent.putExtra("user_info", userInfo);
					finishActivity(intent);
				} else {
					finishActivity();
				}
			}
		});
		((TextView) view.findViewById(R.id.id_title)).setText(R.string.user_info_change);
		avatarView = (ImageView) view.findViewById(R.id.id_avatar);
		signatureView = (TextView) view.findViewById(R.id.id_signature);
		nameView = (TextView) view.findViewById(R.id.id_name);
		genderView = (TextView) view.findViewById(R.id.id_gender);
		birthdayView = (TextView) view.findViewById(R.id.id_birthday);

		avatarChangeView = view.findViewById(R.id.id_avatar_change);
		signatureChangeView = view.findViewById(R.id.id_signature_change);
		nameChangeView = view.findViewById(R.id.id_name_change);
		genderChangeView = view.findViewById(R.id.id_gender_change);
		birthdayChangeView = view.findViewById(R.id.id_birthday_change);

		// Until showUserInfo runs, the avatar and name come from the session, and signature,
		// gender and birthday keep their layout text.
		ImageOptionsManager.getInstance().getImageLoader()
				.displayImage(UserSession.getInstance().getUserAvatar(), avatarView, ImageOptionsManager.getInstance().getAvatarOptions());
		nameView.setText(UserSession.getInstance().getUserName());

		avatarChangeView.setOnClickListener(this);
		signatureChangeView.setOnClickListener(this);
		nameChangeView.setOnClickListener(this);
		genderChangeView.setOnClickListener(this);
		birthdayChangeView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == avatarChangeView) {
			controller.showAvatarPicker();
		} else if (v == signatureChangeView) {
			controller.editSignature();
		} else if (v == nameChangeView) {
			controller.editNickname();
		} else if (v == genderChangeView) {
			controller.showGenderDialog();
		} else if (v == birthdayChangeView) {
			controller.showBirthdayPicker();
		}
	}

	public void showUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		if (userInfo != null) {
			nameView.setText(userInfo.getUserName());
			ImageOptionsManager.getInstance().getImageLoader()
					.displayImage(userInfo.getAvatar(), avatarView, ImageOptionsManager.getInstance().getAvatarOptions());
			signatureView.setText(userInfo.getSignature());
			// A gender of 0 shows male and any other value shows female. saveUserInfo maps the
			// other way: 1 becomes female and anything else becomes male.
			if (userInfo.getGender() == 0) {
				genderView.setText(R.string.gender_male);
			} else {
				genderView.setText(R.string.gender_female);
			}
			showBirthday(userInfo.getBirthday());
		}
	}

	/**
	 * Accepts "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" and shows only the date part, so "1990-05-12
	 * 08:30:00" shows "1990-05-12". Text that neither pattern can parse clears the label.
	 */
	private void showBirthday(String birthday) {
		if (TextUtils.isEmpty(birthday)) {
			birthdayView.setText("");
		} else {
			try {
				// Used only for output; parsing tries the pattern with the time first.
				SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
				Date apiDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(birthday);
				if (apiDate != null) {
					birthdayView.setText(apiDateFormat.format(apiDate));
				}
			} catch (java.text.ParseException e) {
				// Fallback for a value that has no time part, which makes the full pattern throw.
				try {
					SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
					Date apiDate = apiDateFormat.parse(birthday);
					if (apiDate != null) {
						birthdayView.setText(apiDateFormat.format(apiDate));
					}
				} catch (java.text.ParseException ex) {
					birthdayView.setText("");
				}
			}
		}
	}

	/**
	 * user holds the values to display and userInfo the values to send; the session name and
	 * avatar are taken from userInfo. A type of "avatar" uploads user's avatar as encoded by
	 * FileUtil. Any other type sends the whole profile through updateUserInfo.
	 */
	public void saveUserInfo(final UserInfo user, UserInfo userInfo, String type) {
		if (user != null) {
			if ("avatar".equals(type)) {
			}
			showUserInfo(user);
			UserSession.getInstance().setUserInfo(userInfo.getUserName(), userInfo.getAvatar());
		}

		// Stamps the session's user id onto userInfo before either request is built.
		userInfo.setUserId(UserSession.getInstance().getUserId());
		if ("avatar".equals(type)) {
			AppUpdater.uploadAvatar(FileUtil.encode(user.getAvatar()), new AvatarUploadHandler(this));
		} else {
			Userinfo.PBReqSetUserInfo.Builder requestBuilder = Userinfo.PBReqSetUserInfo.newBuilder();
			Userinfo.PBUserinfo.Builder builder = Userinfo.PBUserinfo.newBuilder();
			builder.setUid(UserSession.getInstance().getUserId());
			// Optional fields are set only when non-empty. Real name and nickname are both set
			// from getUserName, with null sent as an empty string.
			if (!TextUtils.isEmpty(userInfo.getAvatar())) {
				builder.setAvatarFile(userInfo.getAvatar());
			}

			if (!TextUtils.isEmpty(userInfo.getBirthday())) {
				builder.setBirthday(userInfo.getBirthday());
			}
			builder.setRealname(userInfo.getUserName() == null ? "" : userInfo.getUserName());
			builder.setNickname(userInfo.getUserName() == null ? "" : userInfo.getUserName());

			if (!TextUtils.isEmpty(userInfo.getSignature())) {
				builder.setSignature(userInfo.getSignature());
			}
			if (userInfo.getGender() == 1) {
				builder.setGender(Userinfo.PBUserinfo.Gender.Gender_Female);
			} else {
				builder.setGender(Userinfo.PBUserinfo.Gender.Gender_Male);
			}
			requestBuilder.setUserInfo(builder.build());
			// For a nickname change the handler does not refetch the profile; the new values are
			// written to local storage below instead.
			AppUpdater.updateUserInfo(requestBuilder, new UserInfoSaveHandler(this, !"nickname".equals(type)));

			if ("nickname".equals(type)) {
				// Builds the same PBUserinfo again and stores it through BatchSaver, with a new
				// UserInfo instance as the target type.
				Userinfo.PBUserinfo.Builder userBuilder = Userinfo.PBUserinfo.newBuilder();
				userBuilder.setUid(UserSession.getInstance().getUserId());
				if (!TextUtils.isEmpty(userInfo.getAvatar())) {
					userBuilder.setAvatarFile(userInfo.getAvatar());
				}

				if (!TextUtils.isEmpty(userInfo.getBirthday())) {
					userBuilder.setBirthday(userInfo.getBirthday());
				}
				userBuilder.setRealname(userInfo.getUserName() == null ? "" : userInfo.getUserName());
				userBuilder.setNickname(userInfo.getUserName() == null ? "" : userInfo.getUserName());

				if (!TextUtils.isEmpty(userInfo.getSignature())) {
					userBuilder.setSignature(userInfo.getSignature());
				}
				if (userInfo.getGender() == 1) {
					userBuilder.setGender(Userinfo.PBUserinfo.Gender.Gender_Female);
				} else {
					userBuilder.setGender(Userinfo.PBUserinfo.Gender.Gender_Male);
				}
				List<Userinfo.PBUserinfo> userInfoList = new ArrayList<Userinfo.PBUserinfo>();
				userInfoList.add(userBuilder.build());
				BatchSaver.getInstance().saveAll(new UserInfo(), userInfoList);
			}
		}
	}

	/**
	 * Handles the set-user-info reply for this fragment, which it passes to the base handler.
	 */
	class UserInfoSaveHandler extends HttpResponseHandlerFragment<ChangeUserInfoFragment> {

		/**
		 * When true, a reply without errors calls UserInfoApi.fetchUserInfo for the session user.
		 */
		boolean updateLoginUser;

		public UserInfoSaveHandler(ChangeUserInfoFragment object, boolean updateLogin) {
			super(object);
			updateLoginUser = updateLogin;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			super.onSuccess(statusCode, headers, responseBody);
			// A null body, or a payload that PayloadFactory cannot parse, is ignored. An error
			// code other than Err_Nil in the head shows the server's message as a short toast.
			if (responseBody != null) {
				Global.Payload payload = PayloadFactory.parsePayload(responseBody);
				if (payload != null) {
					if (payload.getHead().getErrorCode() != Global.PBErr.Err_Nil) {
						ChangeUserInfoFragment.this.showShortToast(payload.getHead().getErrorMsg());
					} else {
						if (updateLoginUser) {
							UserInfoApi.fetchUserInfo(UserSession.getInstance().getUserId());
						}
					}
				}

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

	/**
	 * Shows a progress dialog while the avatar uploads, then displays the new avatar from the JSON
	 * reply.
	 */
	class AvatarUploadHandler extends HttpResponseHandlerFragment<ChangeUserInfoFragment> {

		private Dialog progressDialog;

		public AvatarUploadHandler(ChangeUserInfoFragment object) {
			super(object);
		}

		@Override
		public void onStart() {
			super.onStart();
			// The returned dialog is kept so that onFinish can dismiss it.
			progressDialog = showProgressDialog("正在上传头像", progressDialog);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			super.onSuccess(statusCode, headers, responseBody);

			if (responseBody != null) {
				Logger.debug("ZLOVE", "content---" + new String(responseBody));
				UploadAvatarBean bean = JsonUtil.fromJson(new String(responseBody), UploadAvatarBean.class);
				if (bean != null) {
					UploadAvatarExtendObject extendObj = bean.getExtendObject();
					if (extendObj != null) {
						// The URL is the faceLogo value followed directly by faceLogoFinalName
						// with no separator, so "img/" and "a.jpg" give "img/a.jpg".
						String avatarUrl = extendObj.getFaceLogo() + extendObj.getFaceLogoFinalName();
						ImageOptionsManager.getInstance().getImageLoader()
								.displayImage(avatarUrl, avatarView, ImageOptionsManager.getInstance().getAvatarOptions());

					}
				}

			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			Logger.debug("ZLOVE", "statusCode---" + statusCode);
		}

		@Override
		public void onFinish() {
			// Closes the dialog opened in onStart before the base class finishes.
			dismissProgressDialog(progressDialog);
			super.onFinish();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate reads this back under the same key.
		outState.putSerializable("user", this.userInfo);
	}

	/**
	 * Returns the last user shown or restored, or null if there is none yet.
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}

}
