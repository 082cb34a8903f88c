/*
 * Sends sign-in and user-info requests to the login server and stores what comes back. Each
 * request wraps a protobuf message in a signed Global.Payload from PayloadFactory and POSTs it as
 * octet-stream to one address read from resources. A change sync sends the newest _updateStamp
 * found in the local users table. Replies to syncs, and to fetches made without a caller handler,
 * go to FetchUserInfosHandler. That handler saves the returned records in a batch and updates the
 * session user's name and the avatars.
 */
package com.solvinia.login;

import android.database.Cursor;
import android.text.TextUtils;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.common.http.HttpUtil;
import com.solvinia.common.http.LogResponseHandler;
import com.solvinia.common.util.AvatarUtils;
import com.solvinia.db.helper.BatchSaver;
import com.solvinia.db.provider.ProviderUris;
import com.solvinia.login.bean.UserInfo;
import com.solvinia.login.protocol.PayloadFactory;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.nio.channels.NotYetConnectedException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

import pb.im.global.Global;
import pb.userinfo.Userinfo;

public class UserInfoApi extends HttpUtil {

	/**
	 * Read from resources once at class load; every request in this class, login and user-info
	 * alike, posts to this one address.
	 */
	private static final String loginAddress = AppContext.getContext().getResources()
			.getString(R.string.im_login_address);

	public static final String fileAddress = AppContext.getContext().getResources()
			.getString(R.string.im_file_address);

	/**
	 * 
	 * 发送 登录请求
	 * 
	 */
	public static void login(String account, String plainPassword,
			String password, AsyncHttpResponseHandler responseHandler) {

		// Only the account and password are set here; PayloadFactory adds the head with cmd, ids
		// and signature.
		Global.PBReqSignIn.Builder reqSignInBuilder = Global.PBReqSignIn
				.newBuilder();

		reqSignInBuilder.setAccount(account);
		reqSignInBuilder.setPwd(password);

		Global.Payload payload = PayloadFactory.buildPayload(
				Global.PBCmd.Cmd_SignIn, reqSignInBuilder.build());

		ByteArrayEntity byteArrayEntity = new ByteArrayEntity(
				payload.toByteArray());
		client.post(AppContext.getContext(), loginAddress, byteArrayEntity,
				"application/octet-stream", responseHandler);

	}



	/**
	 * Asks for the user records changed after the newest _updateStamp stored locally, so repeated
	 * calls pull only newer changes; an empty table sends 0. FetchUserInfosHandler saves the
	 * reply.
	 */
	public static void fetchUserInfoChanges() {

		try {

			Logger.e("", "getUserinfoChange");

			Userinfo.PBReqGetUserInfoChange.Builder reqBuilder = Userinfo.PBReqGetUserInfoChange
					.newBuilder();
			reqBuilder.setUpdateAt(getLastUpdateStamp());

			Global.Payload payload = PayloadFactory.buildPayload(
					Global.PBCmd.Cmd_GetUserInfoChange, reqBuilder.build());

			ByteArrayEntity byteArrayEntity = new ByteArrayEntity(
					payload.toByteArray());

			client.post(AppContext.getContext(), loginAddress, byteArrayEntity,
					"application/octet-stream", new FetchUserInfosHandler());

		} catch (NotYetConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps a single id in a list for fetchUserInfos; an id of zero or below sends nothing.
	 */
	public static void fetchUserInfo(Long uid) {
		if (uid > 0) {
			List<Long> uids = new ArrayList<Long>();
			uids.add(uid);
			fetchUserInfos(uids);
		}
	}

	/**
	 * All ids go in one request, and FetchUserInfosHandler saves the reply; the caller gets no
	 * callback.
	 */
	public static void fetchUserInfos(List<Long> uids) {

		try {

			Userinfo.PBReqFetchUserInfos.Builder reqBuilder = Userinfo.PBReqFetchUserInfos
					.newBuilder();
			reqBuilder.addAllUids(uids);

			Global.Payload payload = PayloadFactory.buildPayload(
					Global.PBCmd.Cmd_FetchUserInfos, reqBuilder.build());

			ByteArrayEntity byteArrayEntity = new ByteArrayEntity(
					payload.toByteArray());

			client.post(AppContext.getContext(), loginAddress, byteArrayEntity,
					"application/octet-stream", new FetchUserInfosHandler());

		} catch (NotYetConnectedException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends the same request as fetchUserInfos, but the reply goes to the caller's handler, so
	 * nothing is saved or applied to the session here.
	 */
	public static void fetchUserInfosWithCallback(List<Long> uids,
			AsyncHttpResponseHandler responseHandler) {

		try {

			Userinfo.PBReqFetchUserInfos.Builder reqBuilder = Userinfo.PBReqFetchUserInfos
					.newBuilder();
			reqBuilder.addAllUids(uids);

			Global.Payload payload = PayloadFactory.buildPayload(
					Global.PBCmd.Cmd_FetchUserInfos, reqBuilder.build());

			ByteArrayEntity byteArrayEntity = new ByteArrayEntity(
					payload.toByteArray());

			client.post(AppContext.getContext(), loginAddress, byteArrayEntity,
					"application/octet-stream", responseHandler);

		} catch (NotYetConnectedException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Decodes a reply payload, uses its head cmd to parse the extension as either a change list or
	 * a fetch result, and saves the records. Replies that are null, fail to decode or carry
	 * another cmd are dropped.
	 */
	static class FetchUserInfosHandler extends LogResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);

			if (content != null) {
				Global.Payload payload = PayloadFactory.parsePayload(content);
				if (payload != null) {
					Logger.e("", "payload:" + payload.toString());
				} else {
					return;
				}

				Userinfo.PBRespGetUserInfoChange pbRespGetUserInfoChange = null;
				Userinfo.PBRespFetchUserInfos presp = null;
				if (payload.getExtentionData() != null) {

					// Cmd 502 is decoded as PBRespGetUserInfoChange; an empty or unparsable list
					// is only logged.
					if (payload.getHead().getCmd() == 502) {
						pbRespGetUserInfoChange = PayloadFactory.parseExtension(
								payload.getExtentionData(),
								Userinfo.PBRespGetUserInfoChange.class);

						if (pbRespGetUserInfoChange != null
								&& !ListUtils.isEmpty(pbRespGetUserInfoChange
										.getUserInfosList())) {
							BatchSaver.getInstance().saveAll(new UserInfo(),
									pbRespGetUserInfoChange.getUserInfosList());
							Logger.e(
									"",
									"payload:Cmd_GetUserInfoChange_VALUE---"
											+ pbRespGetUserInfoChange
													.getUserInfosList().size());

						} else {
							Logger.e(
									"",
									"payload:Cmd_GetUserInfoChange_VALUE---"
											+ "NULL ");
						}
					} else if (payload.getHead().getCmd() == 500) {

						// 获取传输的自定义数据

						presp = PayloadFactory.parseExtension(
								payload.getExtentionData(),
								Userinfo.PBRespFetchUserInfos.class);

						if (presp != null
								&& !ListUtils.isEmpty(presp
										.getUserInfosList())) {
							Logger.e(
									"",
									"payload:Cmd_FetchUserInfos_VALUE  "
											+ presp.getUserInfosList().size());
							BatchSaver.getInstance().saveAll(new UserInfo(),
								presp.getUserInfosList());
							// After the save, each record is checked against the session. The
							// signed-in user's real name replaces the session user name, and any
							// record with an avatar file triggers an avatar update keyed by its
							// account.
							for(Userinfo.PBUserinfo lpInfo:presp.getUserInfosList()) {
								if(lpInfo.getUid() == UserSession.getInstance()
                                        .getUserId()) {
									UserSession.getInstance().setUserName(lpInfo.getRealname());
								}
								
								if(!TextUtils.isEmpty(lpInfo.getAvatarFile())) {
									AvatarUtils.updateAvatar(lpInfo.getAccount(), lpInfo.getAvatarFile(), AppContext.getContext());
								}
							}
						}
					}

				}

			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			Logger.e("", "payload:" + "FetchUsersHandler---onFailure ");
		}
	}

	// 获取上次更新时间
	private static long getLastUpdateStamp() {
		// Sorting by _updateStamp in descending order with Limit 1 in the sort clause returns just
		// the newest stamp.
		Cursor cursor = AppContext.getContentResolver().query(ProviderUris.URI_USERS_INFO,
				new String[] { "_updateStamp" }, "", null,
				"_updateStamp DESC Limit 1 ");

		// Stays 0 when the cursor is null or the table is empty, and that 0 is then sent as the
		// request's update time.
		long lastUpdateStamp = 0;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				lastUpdateStamp = cursor.getLong(0);
			}
			cursor.close();
		}
		return lastUpdateStamp;
	}

}
