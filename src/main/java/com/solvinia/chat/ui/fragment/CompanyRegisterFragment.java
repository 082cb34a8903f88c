/*
 * Company registration runs through a web page. setUpView loads the registration URL in a
 * JavaScript-enabled WebView and exposes this fragment to the page as "pickPersonManager". The
 * page calls reportError to show a message, or success to return the new account and password to
 * the starting activity as RESULT_OK extras and finish it. A CompanyRegisterControl is attached in
 * onCreate.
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
import com.solvinia.chat.ui.control.CompanyRegisterControl;

public class CompanyRegisterFragment extends BaseFragment2 {

	private WebView wvCorpRegister;
	private CompanyRegisterControl companyRegisterControl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		companyRegisterControl = new CompanyRegisterControl();
		setControl(companyRegisterControl);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_fragment_company_register;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void setUpView(View rootView) {
		setBackButton(rootView.findViewById(R.id.id_back));
		TextView titleView = (TextView) rootView.findViewById(R.id.id_title);
		titleView.setText(R.string.company_register_btn_text);

		wvCorpRegister = (WebView) rootView
				.findViewById(R.id.wv_corp_register);
		// Password and form-data saving are turned off so that the WebView does not store
		// credentials or form fields entered on the registration page.
		wvCorpRegister.getSettings().setDefaultTextEncodingName("UTF-8");
		wvCorpRegister.getSettings().setSavePassword(false);
		wvCorpRegister.getSettings().setSaveFormData(false);
		wvCorpRegister.getSettings().setJavaScriptEnabled(true);
		// The page reaches reportError and success through this name; only methods marked
		// @JavascriptInterface are callable from script.
		wvCorpRegister.addJavascriptInterface(this, "pickPersonManager");

		wvCorpRegister.loadUrl(getResources().getString(
				R.string.company_register_url));
	}

	@JavascriptInterface
	public void reportError(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public void success(String username, String password) {
		Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_LONG).show();
		Intent intent = new Intent();
		// These result extras keys are the same ones FindBackPswFragment uses.
		intent.putExtra("user_account", username);
		intent.putExtra("user_pwd", password);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
}
