/*
 * Signs in with an account and password after a registration or password reset page. It posts the
 * login and shows a loading dialog from start to finish. On an Err_Nil reply with a positive
 * passport id, it stores the login in the shared UserSession, starts the profile sync service and
 * finishes the host with the credentials. A network failure or an error code shows a toast, while
 * an Err_Nil reply without a usable sign-in body does nothing visible.
 */
package com.solvinia.chat.ui.control;

import android.content.Intent;

import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.login.UserInfoApi;
import com.solvinia.login.protocol.PayloadFactory;
import com.solvinia.login.service.FetchUserInfosService;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import pb.im.global.Global;

/**
 * Once a web page has registered an account (or set a new password), signs in with it: fills the
 * session, starts the profile sync and closes the screen with RESULT_OK, the account and the
 * password ("user_account", "user_pwd").
 */
public class AccountSignInControl<F extends BaseFragment2> extends BasePresenter<F> {

	public void register(final String account, final String password) {
		UserInfoApi.login(account, password, password, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoadingDialog("正在登录，请稍等...");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] content) {
				// A null body is treated like an unparsable one and gets the server-error toast.
				Global.Payload payload = content == null ? null : PayloadFactory.parsePayload(content);
				if (payload == null) {
					getHost().showShortToast("服务器异常,请重新登录!");
				} else if (payload.getHead().getErrorCode() == Global.PBErr.Err_Nil) {
					Global.PBRespSignIn login = PayloadFactory.parseExtension(payload.getExtentionData(),
							Global.PBRespSignIn.class);
					// If the sign-in body does not parse or its passport id is not positive, no
					// toast is shown and the screen stays open.
					if (login != null && login.getPassportId() > 0) {
						UserSession.getInstance().setLoginPass(true);
						UserSession.getInstance().setAuthPassInUser(true);
						UserSession.getInstance().setUserId(login.getPassportId());
						UserSession.getInstance().setCorpIds(login.getBelongCorpIdsList());
						UserSession.getInstance().setAccessToken(login.getAccessToken());
						UserSession.getInstance().setAccount(account, password);
						startService(new Intent(getContext(), FetchUserInfosService.class));
						Intent data = new Intent();
						data.putExtra("user_account", account);
						data.putExtra("user_pwd", password);
						finishWithResult(data);
					}
				} else if (payload.getHead().getErrorCode() == Global.PBErr.Err_PasswordIncorrect) {
					// Only the wrong-password code gets its own message; every other error code
					// falls through to the generic server-error toast.
					getHost().showShortToast("账号或密码错误,请重新输入!");
				} else {
					getHost().showShortToast("服务器异常,请重新登录!");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
				getHost().showShortToast("网络异常，请稍后重试");
			}

			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so the dialog opened in onStart is
				// dismissed either way.
				dismissDialog();
			}
		});
	}
}
