/*
 * Records a store visit on the page-view server. Logged-in users, meaning a non-zero user id, are
 * reported by uid. Anonymous users are reported by a visitor key kept in the session's extra
 * field. When no key is stored yet, one is fetched first and saved, and only then is the visit
 * sent. Both requests are SaasFrame envelopes carrying a command, the device IP, the Android
 * device type and the inner request bytes, posted to pvUvUrl. Failures and the visit reply are
 * ignored.
 */
package com.solvinia.visit;

import android.text.TextUtils;

import com.dornelio.R;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.SolviniaApplication;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.common.http.HttpUtil;
import com.solvinia.common.util.NetworkUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

import pb.saas.protobuf.saasframe.SaasCMDStub;
import pb.saas.protobuf.saasframe.SaasCMDStub.CMDAddStoreVisitRequest;
import pb.saas.protobuf.saasframe.SaasCMDStub.CMDFetchUvKeyRequest;
import pb.saas.protobuf.saasframe.SaasCMDStub.CMDFetchUvKeyResponse;
import pb.saas.protobuf.saasframe.SaasStub;
import pb.saas.protobuf.saasframe.SaasStub.SaasFrame;
import pb.saas.protobuf.saasframe.SaasStub.SaasFrame.Cmd;

public class VisitTracker extends HttpUtil {

	/**
	 * Resolved from resources at class load, so AppContext must already be set up.
	 */
	public static String pvUvUrl = AppContext.getContext().getString(R.string.pv_uv);

	public static void trackVisit(final String storeUuid, final String uuid) {
		// A user id of 0 is the check for "not logged in"; any other value is sent as the uid.
		if (UserSession.getInstance().getUserId() == 0) { // 未登录用户，如果uvkey未生成，生成它，否则发送请求
			// An empty extra means no visitor key has been saved yet. Once it is stored, later
			// calls skip the fetch and send the visit directly.
			if (TextUtils.isEmpty(UserSession.getInstance().getExtra())) {
				SaasCMDStub.CMDFetchUvKeyRequest.Builder builder = SaasCMDStub.CMDFetchUvKeyRequest.newBuilder();
				CMDFetchUvKeyRequest request = builder.build();

				SaasFrame.Builder req = SaasFrame.newBuilder();
				req.setCmd(Cmd.cmd_fetch_visit_uvkey);
				req.setIp(NetworkUtil.getIpAddress(true));
				req.setDevice(SaasFrame.PackageDevice.MOBILE_ANDROID);
				req.setBody(request.toByteString());
				ByteArrayEntity entity = new ByteArrayEntity(req.build().toByteArray());
				// The visit is sent only from inside this callback, after the key arrives. Until
				// then nothing is logged, and a failed fetch logs nothing at all.
				client.post(SolviniaApplication.getInstance(), pvUvUrl, entity, "application/octet-stream", new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] response) {
						if (response == null) {
							return;
						}
						try {
							// The reply is itself a SaasFrame whose body holds the encoded key
							// response, so it is parsed in two steps.
							SaasStub.SaasFrame frame = SaasStub.SaasFrame.parseFrom(response);

							ByteString body = frame.getBody();
							if (body == null) {
								return;
							}
							CMDFetchUvKeyResponse uvkeyResponse = CMDFetchUvKeyResponse.parseFrom(body);
							// The key is saved before the visit is sent, so a second call that
							// arrives after this point reuses it.
							UserSession.getInstance().setExtra(uvkeyResponse.getUvkey());

							sendVisitLog(null, uvkeyResponse.getUvkey(), storeUuid, uuid);
						} catch (InvalidProtocolBufferException e) {
							e.printStackTrace();
						}
					}

				});
			} else {
				sendVisitLog(null, UserSession.getInstance().getExtra(), storeUuid, uuid);
			}
		} else { // 已登录用户
			sendVisitLog(UserSession.getInstance().getUserId(), null, storeUuid, uuid);
		}

	}

	/**
	 * Exactly one of uid and uvkey is non-null from trackVisit. Each field is set only when
	 * non-null, because protobuf setters throw on null.
	 */
	private static void sendVisitLog(Long uid, String uvkey, String storeUuid, String uuid) {
		SaasCMDStub.CMDAddStoreVisitRequest.Builder visitRequestBuilder = SaasCMDStub.CMDAddStoreVisitRequest.newBuilder();

		if (uid != null) {
			visitRequestBuilder.setUid(uid);
		}

		if (storeUuid != null) {
			visitRequestBuilder.setStoreUUID(storeUuid);
		}

		if (uvkey != null) {
			visitRequestBuilder.setUvKey(uvkey);
		}

		if (uuid != null) {
			visitRequestBuilder.setUuid(uuid);
		}
		CMDAddStoreVisitRequest visitRequest = visitRequestBuilder.build();

		SaasFrame.Builder req = SaasFrame.newBuilder();
		req.setCmd(Cmd.cmd_add_visit_log);
		req.setIp(NetworkUtil.getIpAddress(true));
		req.setDevice(SaasFrame.PackageDevice.MOBILE_ANDROID);
		req.setBody(visitRequest.toByteString());

		ByteArrayEntity entity = new ByteArrayEntity(req.build().toByteArray());
		// The reply is not read, so the caller never learns whether the visit was recorded.
		client.post(SolviniaApplication.getInstance(), pvUvUrl, entity, "application/octet-stream", new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			}

		});
	}
}
