/*
 * Password recovery runs through a web page. The find-password URL is loaded in a
 * JavaScript-enabled WebView that sees this fragment as "pickPersonManager". Page errors become
 * short toasts. Success returns the account and new password to the starting activity as RESULT_OK
 * extras and closes it. A FindBackPswControl is attached in onCreate.
 */
package com.solvinia.chat.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.chat.ui.control.FindBackPswControl;

/***
 * 找回密码
 */
public class FindBackPswFragment extends BaseFragment2 {

	private WebView wvFindBackPwd;
	private FindBackPswControl findBackPswControl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findBackPswControl = new FindBackPswControl();
		setControl(findBackPswControl);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_fragment_find_back_psw;
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void setUpView(View rootView) {
		setBackButton(rootView.findViewById(R.id.id_back));
		TextView titleView = (TextView) rootView.findViewById(R.id.id_title);
		titleView.setText(R.string.forget_psw_title);
		wvFindBackPwd = (WebView) rootView.findViewById(R.id.wv_forget_pwd);
		wvFindBackPwd.getSettings().setDefaultTextEncodingName("UTF-8");
		// Turned off so that the WebView does not store the password or form fields entered on the
		// recovery page.
		wvFindBackPwd.getSettings().setSavePassword(false);
		wvFindBackPwd.getSettings().setSaveFormData(false);
		wvFindBackPwd.getSettings().setJavaScriptEnabled(true);
		wvFindBackPwd.addJavascriptInterface(this, "pickPersonManager");
		wvFindBackPwd.loadUrl(getResources().getString(R.string.find_psw_url));
	}

	@JavascriptInterface
	public void reportError(final String msg) {
		// Methods called from page script run on a WebView background thread, so the toast is
		// posted to the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@JavascriptInterface
	public void success(String username, String newPassword) {
		Intent intent = new Intent();
		intent.putExtra("user_account", username);
		intent.putExtra("user_pwd", newPassword);
		// The result is set and the activity finished right away, with no toast, using the same
		// extras keys as CompanyRegisterFragment.
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

}
