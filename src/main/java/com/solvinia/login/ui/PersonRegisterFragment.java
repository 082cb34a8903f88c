/*
 * Runs registration inside a WebView whose page calls back into this fragment through the
 * JavaScript interface named pickPersonManager. The page's submitRegister call is validated with
 * the same account and password rules as the login screen, and the request then goes through
 * UserInfoApi.login with the password passed twice. RegisterHandler reads the sign-in payload and,
 * on a positive passport id, fills UserSession. It then starts FetchUserInfosService and opens the
 * main activity. showToast lets the page show short messages, and ConsoleLogClient copies the
 * page's console output to the log.
 */
package com.solvinia.login.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.ActSolviniaMain;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.login.UserInfoApi;
import com.solvinia.login.service.FetchUserInfosService;
import com.solvinia.login.protocol.PayloadFactory;
import com.solvinia.android.account.UserSession;

import org.apache.http.Header;

import pb.im.global.Global;

public class PersonRegisterFragment extends BaseFragment2 {

	private WebView webView;
	/**
	 * Set by submitRegister before the request, so RegisterHandler can store the submitted
	 * credentials in UserSession on success.
	 */
	private String account;
	private String password;

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_person_register;
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void setUpView(View contentView) {
		setBackButton(contentView.findViewById(R.id.id_back));
		((TextView) contentView.findViewById(R.id.id_title))
				.setText(R.string.person_register_title);
		webView = (WebView) contentView.findViewById(R.id.wv_person_register);
		// The page is read as UTF-8, and the WebView keeps no form data or passwords.
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposes this fragment to page script; only the methods marked @JavascriptInterface,
		// showToast and submitRegister, are meant to be called from the page.
		webView.addJavascriptInterface(this, "pickPersonManager");
		webView.setWebChromeClient(new ConsoleLogClient());
		webView.loadUrl(getResources().getString(R.string.personal_register_url)
				+ "&channel_id=110");
	}

	private void register(String account, String password,
			com.loopj.android.http.AsyncHttpResponseHandler handler) {
		// The password is given for both password parameters of UserInfoApi.login.
		UserInfoApi.login(account, password, password, handler);
	}

	/**
	 * Called from page script to show a short toast with the given text.
	 */
	@JavascriptInterface
	public void showToast(String toast) {
		Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public void submitRegister(String account, String password) {
		Log.d("PersonRegisterFragment", "username:" + account);
		if (TextUtils.isEmpty(account)) {
			showShortToast(R.string.hint_et_account);
		} else if (TextUtils.isEmpty(password)) {
			showShortToast(R.string.hint_et_password);
		} else if (password.length() < 6 || password.length() > 16) {
			showShortToast(R.string.et_password_illegal);
		} else {
			this.account = account;
			this.password = password;
			register(account, password, new RegisterHandler(this));
			}
	}

    class RegisterHandler extends HttpResponseHandlerFragment<PersonRegisterFragment> {

        public RegisterHandler(PersonRegisterFragment target) {
            super(target);
        }

        /**
         * A progress dialog is shown for the request and dismissed in onFinish.
         */
        @Override
        public void onStart() {
            super.onStart();
            PersonRegisterFragment.this.showInteractingProgressDialog("正在登录，请稍等...");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            Global.Payload payload;
            if (content != null) {
                payload = PayloadFactory.parsePayload(content);
                if (payload != null) {
                    Logger.error("TW", "payload:" + payload.toString());
                    if (payload.getHead().getErrorCode() == Global.PBErr.Err_Nil) {
                        if (payload.getExtentionData() != null) {
                            Global.PBRespSignIn login = PayloadFactory.parseExtension(payload.getExtentionData(), Global.PBRespSignIn.class);
                            // Only a positive passport id counts as success; anything else leaves
                            // the session unchanged.
                            if (login != null && login.getPassportId() > 0) {
                                Logger.error("TW", "login:success  " + login.getPassportId() + "  " + login.getBelongParksList().size());
                                UserSession.getInstance().setLoginPass(true);
                                UserSession.getInstance().setAuthPassInUser(true);
                                UserSession.getInstance().setUserId(login.getPassportId());
                                UserSession.getInstance().setCorpIds(login.getBelongCorpIdsList());
                                UserSession.getInstance().setCorpIds(login.getIbsCidsList());
                                UserSession.getInstance().setAccessToken(login.getAccessToken());
                                UserSession.getInstance().setAccount(PersonRegisterFragment.this.account, PersonRegisterFragment.this.password);
                                //// 登录成功后启动服务同步个人信息
                                if (PersonRegisterFragment.this.isAdded()) {
                                    Intent i = new Intent(PersonRegisterFragment.this.getActivity(), FetchUserInfosService.class);
                                    PersonRegisterFragment.this.getActivity().startService(i);
                                    Intent intent = new Intent(PersonRegisterFragment.this.getActivity(), ActSolviniaMain.class);
                                    PersonRegisterFragment.this.startActivity(intent);

                                }
                            }
                        }
                    } else if (payload.getHead().getErrorCode() == Global.PBErr.Err_PasswordIncorrect) {
                        // Error codes other than success produce one of two toasts, and the page
                        // stays open.
                        PersonRegisterFragment.this.showShortToast("账号或密码错误,请重新输入!");
                    } else {
                        PersonRegisterFragment.this.showShortToast("服务器异常,请重新登录!");
                    }
                }
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] content,
                Throwable error) {
            // Failure adds nothing beyond the base handler; the dialog still closes in onFinish.
            super.onFailure(statusCode, headers, content, error);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            PersonRegisterFragment.this.dismissInteractingProgressDialog();
        }
    }
	
	 /**
	  * Writes each page console message, with its line number and source, to the debug log;
	  * returning true marks the message as handled.
	  */
	 class ConsoleLogClient extends WebChromeClient {

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			Log.d("JSCallBacks",
					String.format("%s @ %d: %s", consoleMessage.message(),
							consoleMessage.lineNumber(),
							consoleMessage.sourceId()));
			return true;
		}
	}
}
