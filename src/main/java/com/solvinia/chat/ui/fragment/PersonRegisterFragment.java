/*
 * Personal registration driven by a web page. setUpView loads the registration URL in a
 * JavaScript-enabled WebView, exposes this fragment as "pickPersonManager" and logs page console
 * output through ConsoleChromeClient. When the page calls success, the username and password are
 * checked here and, if they pass, handed to PersonRegisterControl.register. reportError shows the
 * page's message as a toast.
 */
package com.solvinia.chat.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.chat.ui.control.PersonRegisterControl;

public class PersonRegisterFragment extends BaseFragment2 {

	private WebView wvPersonRegister;
	private PersonRegisterControl personRegisterControl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		personRegisterControl = new PersonRegisterControl();
		setControl(personRegisterControl);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_person_register;
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void setUpView(View rootView) {
		setBackButton(rootView.findViewById(R.id.id_back));
		TextView titleView = (TextView) rootView.findViewById(R.id.id_title);
		titleView.setText(R.string.person_register_title);
		wvPersonRegister = (WebView) rootView.findViewById(R.id.wv_person_register);
		wvPersonRegister.getSettings().setDefaultTextEncodingName("UTF-8");
		wvPersonRegister.getSettings().setSavePassword(false);
		wvPersonRegister.getSettings().setSaveFormData(false);
		wvPersonRegister.getSettings().setJavaScriptEnabled(true);
		wvPersonRegister.addJavascriptInterface(this, "pickPersonManager");
		wvPersonRegister.setWebChromeClient(new ConsoleChromeClient());
		// The added parameter starts with '&', so it extends a query string that the resource URL
		// already carries.
		wvPersonRegister.loadUrl(getResources().getString(R.string.personal_register_url) + "&channel_id=110");
	}

	@JavascriptInterface
	public void reportError(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Checks run in order and stop at the first failure: empty username, then empty password, then
	 * a password length outside 6 to 16 inclusive. For example, a 5-character password gets
	 * et_password_illegal, while a password of 6 or 16 characters reaches register.
	 */
	@JavascriptInterface
	public void success(String username, String password) {
		Log.d("PersonRegisterFragment", "username:" + username);
		if (TextUtils.isEmpty(username)) {
			showShortToast(R.string.hint_et_account);
		} else {
			if (TextUtils.isEmpty(password)) {
				showShortToast(R.string.hint_et_password);
			} else {
				if (password.length() < 6 || password.length() > 16) {
					showShortToast(R.string.et_password_illegal);
				} else {
					personRegisterControl.register(username, password);
				}
			}
		}
	}

	/**
	 * Sends the page's console messages to logcat under the tag JSCallBacks, formatted as "message
	 * @ line: source".
	 */
	class ConsoleChromeClient extends WebChromeClient {
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			final String message = consoleMessage.message();
			final String source = consoleMessage.sourceId();
			final int line = consoleMessage.lineNumber();

			Log.d("JSCallBacks", String.format("%s @ %d: %s", message, line, source));

			// Returning true marks the message as handled, so the WebView does not log it again
			// itself.
			return true;
		}
	}
}
