/*
 * Lets the signed-in user edit their name and signature and sends them to the server. setUpView
 * fills the inputs from the stored user record, and the same record is the baseline that isChanged
 * compares against, so backing out with edits asks before discarding them. Save checks that the
 * name is not empty and builds a protobuf set-user-info request. When the reply payload has no
 * error code, it updates the session name, asks for the user info again and closes the screen.
 */
package com.solvinia.chat.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.mine.api.AppUpdater;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.wediget.ActionCallback;
import com.solvinia.common.wediget.ConfirmDialog;
import com.solvinia.db.UserInfoDao;
import com.solvinia.login.UserInfoApi;
import com.solvinia.login.bean.UserInfo;
import com.solvinia.login.protocol.PayloadFactory;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import pb.im.global.Global;
import pb.userinfo.Userinfo;

/**
 * Edits the signed-in user's name and signature and saves them to the server; leaving with
 * unsaved changes asks first.
 */
public class ProfileChangeFragment extends BaseFragment2 implements View.OnClickListener {
	private EditText nameInput;
	private EditText signatureInput;
	/**
	 * This is the baseline for isChanged, and it is non-null once setUpView has run.
	 */
	private UserInfo userInfo;

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_profile;
	}

	@Override
	protected void setUpView(View view) {
		view.findViewById(R.id.id_back).setOnClickListener(this);
		((TextView) view.findViewById(R.id.id_title)).setText("修改资料");
		View save = view.findViewById(R.id.id_confirm);
		save.setVisibility(View.VISIBLE);
		save.setOnClickListener(this);
		nameInput = (EditText) view.findViewById(R.id.et_name);
		signatureInput = (EditText) view.findViewById(R.id.et_signature);
		// The stored record can be missing. A fresh UserInfo that holds only the session's name
		// keeps the getters below and in isChanged from hitting null.
		userInfo = UserInfoDao.getUserInfo(UserSession.getInstance().getUserId());
		if (userInfo == null) {
			userInfo = new UserInfo();
			userInfo.setUserName(UserSession.getInstance().getUserName());
		}
		nameInput.setText(userInfo.getUserName());
		signatureInput.setText(userInfo.getSignature());
		((TextView) view.findViewById(R.id.tv_account)).setText(UserSession.getInstance().getAccount());
		ImageOptionsManager.getInstance().getImageLoader().displayImage(UserSession.getInstance().getUserAvatar(),
				(ImageView) view.findViewById(R.id.id_avatar), ImageOptionsManager.getInstance().getAvatarOptions());
	}

	private boolean isChanged() {
		// Inputs are trimmed and a null stored value counts as empty. So adding only spaces, or
		// leaving a field empty over a null value, is not a change.
		return !TextUtils.equals(nameInput.getText().toString().trim(), emptyIfNull(userInfo.getUserName()))
				|| !TextUtils.equals(signatureInput.getText().toString().trim(), emptyIfNull(userInfo.getSignature()));
	}

	private static String emptyIfNull(String s) {
		return s == null ? "" : s;
	}

	public void handleBackPressed() {
		// nameInput is null before setUpView, so there is nothing to lose and the screen just
		// closes.
		if (nameInput == null || !isChanged()) {
			finishActivity();
			return;
		}
		// The screen closes only through the dialog's callback. Otherwise it stays open with the
		// edits intact.
		new ConfirmDialog(getActivity(), new ActionCallback() {
			@Override
			public void onAction() {
				finishActivity();
			}
		}, "放弃本次修改？", null, "取消", "放弃", false).show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_back) {
			handleBackPressed();
			return;
		}
		// Any click other than back comes from the save button, the only other view given this
		// listener.
		final String name = nameInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showShortToast("请输入姓名");
			return;
		}
		Userinfo.PBUserinfo.Builder user = Userinfo.PBUserinfo.newBuilder();
		user.setUid(UserSession.getInstance().getUserId());
		user.setRealname(name);
		// The real name and the nickname both take the same entered name.
		user.setNickname(name);
		user.setSignature(signatureInput.getText().toString().trim());
		AppUpdater.updateUserInfo(Userinfo.PBReqSetUserInfo.newBuilder().setUserInfo(user), new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				showInteractingProgressDialog("正在保存...");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				// An HTTP success is not enough. The body is parsed as a payload, and only a
				// header error code of Err_Nil counts as saved. A missing payload shows the
				// generic failure text; otherwise the server's error message is shown.
				Global.Payload payload = body == null ? null : PayloadFactory.parsePayload(body);
				if (payload != null && payload.getHead().getErrorCode() == Global.PBErr.Err_Nil) {
					UserSession.getInstance().setUserName(name);
					// The session name is set at once, and the user info is fetched again for this
					// id.
					UserInfoApi.fetchUserInfo(UserSession.getInstance().getUserId());
					finishActivity();
				} else {
					showShortToast(payload != null ? payload.getHead().getErrorMsg() : "保存失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				showShortToast("保存失败");
			}

			@Override
			public void onFinish() {
				// The library calls onFinish after both success and failure, so the progress
				// dialog from onStart is always dismissed.
				dismissInteractingProgressDialog();
			}
		});
	}
}
