package com.solvinia.boji.park.mine.api;

import android.app.Activity;
import android.content.Context;

import org.apache.http.entity.ByteArrayEntity;

import com.dornelio.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.common.VersionChecker;
import com.solvinia.common.http.HttpUtil;
import com.solvinia.login.protocol.PayloadFactory;

import pb.im.global.Global;
import pb.userinfo.Userinfo;

/**
 * 版本检查与个人资料: the update check (JSON AppVersionBean), the profile save (Cmd_SetUserInfo to the
 * login server), the avatar upload (JSON UploadAvatarBean) and the password change (JSON ParkModifyPwdRes).
 */
public class AppUpdater extends HttpUtil {

	private static final String loginAddress = AppContext.getContext().getString(R.string.im_login_address);

	/** Asks the version server for the newest release. */
	public static void checkUpdate(Context context, AsyncHttpResponseHandler handler) {
		VersionChecker.requestVersion(handler);
	}

	public static void updateUserInfo(Userinfo.PBReqSetUserInfo.Builder request, AsyncHttpResponseHandler handler) {
		Global.Payload payload = PayloadFactory.buildPayload(Global.PBCmd.Cmd_SetUserInfo, request.build());
		client.post(AppContext.getContext(), loginAddress, new ByteArrayEntity(payload.toByteArray()),
				"application/octet-stream", handler);
	}

	/** avatar: the picture as Base64 */
	public static void uploadAvatar(String avatar, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", String.valueOf(UserSession.getInstance().getUserId()));
		params.put("avatar", avatar);
		post(AppContext.getContext(), AppContext.getContext().getString(R.string.boji_upload_avatar_url), params, handler);
	}

	/** type: the kind of account (0 for a person) */
	public static void modifyPassword(String account, String currentPassword, String newPassword, int type,
			Activity activity, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("oldPassword", currentPassword);
		params.put("newPassword", newPassword);
		params.put("type", String.valueOf(type));
		post(activity, activity.getString(R.string.boji_modify_pwd_url), params, handler);
	}
}
