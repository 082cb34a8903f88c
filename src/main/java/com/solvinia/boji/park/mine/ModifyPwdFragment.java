/*
 * Runs a password change screen with three fields, each with a clear icon that a text watcher
 * shows only while that field has text. submit checks the input in a fixed order against the
 * account and password stored in UserSession, then calls AppUpdater.modifyPassword. The inner
 * handler parses the reply as ParkModifyPwdRes; on result "1" it saves the new password into the
 * session and calls control.startRelogin, and otherwise it shows a failure toast.
 */
package com.solvinia.boji.park.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.mine.api.AppUpdater;
import com.solvinia.boji.park.mine.bean.ParkModifyPwdRes;
import com.solvinia.boji.park.mine.profile.ReloginFragment;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.android.util.JsonUtil;

import org.apache.http.Header;

public class ModifyPwdFragment extends BaseFragment2 implements View.OnClickListener {
	private Button submitButton = null;
	private EditText currentPwdEdit = null;
	private EditText newPwdEdit = null;
	private EditText confirmPwdEdit = null;
	private ImageView currentPwdClear = null;
	private ImageView newPwdClear = null;
	private ImageView confirmPwdClear = null;
	/**
	 * userAccount and currentPassword are read from UserSession in setUpView; the typed current
	 * password is checked against currentPassword, and currentPassword is what gets sent to the
	 * server.
	 */
	private String userAccount = "";

	private String currentPassword = "";
	/**
	 * Filled in by submit and later read by the response handler when it saves the new
	 * credentials.
	 */
	private String newPassword = "";
	private String confirmPassword = "";
	/**
	 * Helper registered through setControl; the success path of the response handler calls
	 * startRelogin on it.
	 */
	private ReloginFragment control;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		control = new ReloginFragment();
		setControl(control);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_modify_pwd;
	}

	@Override
	protected void setUpView(View root) {
		setBackButton(root.findViewById(R.id.id_back));
		TextView titleView = (TextView) root.findViewById(R.id.id_title);
		titleView.setText("修改密码");
		submitButton = (Button) root.findViewById(R.id.btn_sub_order);
		currentPwdEdit = (EditText) root.findViewById(R.id.id_et_password);
		newPwdEdit = (EditText) root.findViewById(R.id.et_new_password);
		confirmPwdEdit = (EditText) root
				.findViewById(R.id.et_new_password_again);

		currentPwdClear = (ImageView) root
				.findViewById(R.id.password_del_imageView);
		newPwdClear = (ImageView) root
				.findViewById(R.id.new_password_del_imageView);
		confirmPwdClear = (ImageView) root
				.findViewById(R.id.new_password_again_del_imageView);
		
		// Read once when the view is set up, so later changes to the session are not seen by this
		// screen.
		userAccount = UserSession.getInstance().getAccount();
		currentPassword = UserSession.getInstance().getPassword();
		
		currentPwdEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field from onClick calls setText(""), which fires this watcher and
				// hides the icon again.
				if (TextUtils.isEmpty(s.toString())) {
					currentPwdClear.setVisibility(View.GONE);
				} else {
					currentPwdClear.setVisibility(View.VISIBLE);
				}
			}
		});

		newPwdEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					newPwdClear.setVisibility(View.GONE);
				} else {
					newPwdClear.setVisibility(View.VISIBLE);
				}
			}
		});

		confirmPwdEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					confirmPwdClear.setVisibility(View.GONE);
				} else {
					confirmPwdClear.setVisibility(View.VISIBLE);
				}
			}
		});

		currentPwdClear.setOnClickListener(this);
		newPwdClear.setOnClickListener(this);
		confirmPwdClear.setOnClickListener(this);

		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			submit();
		} else if (v == currentPwdClear) {
			currentPwdEdit.setText("");
		} else if (v == newPwdClear) {
			newPwdEdit.setText("");
		} else if (v == confirmPwdClear) {
			confirmPwdEdit.setText("");
		}
	}

	/**
	 * Checks run in order and the first failing one shows a toast and returns. A new password must
	 * be 6 to 16 characters inclusive: "abc12" (5) is rejected and "abc123" (6) passes. It must
	 * also match the confirmation and differ from the current password.
	 */
	private void submit() {
		newPassword = newPwdEdit.getText().toString();
		confirmPassword = confirmPwdEdit.getText().toString();
		if (TextUtils.isEmpty(currentPwdEdit.getText().toString())) {
			showShortToast("请输入当前密码~");
			return;
		} else if (!currentPassword.equals(currentPwdEdit.getText().toString())) {
			showShortToast("当前密码输入不正确~");
			return;
		} else if (TextUtils.isEmpty(newPassword)) {
			showShortToast("请输入新密码~");
			return;
		} else if (newPassword.length() < 6 || newPassword.length() > 16) {
			showShortToast(R.string.et_password_illegal);
			return;
		} else if (!newPassword.equals(confirmPassword)) {
			showShortToast("输入的新密码不一致~");
			return;
		} else if (currentPassword.equals(newPassword)) {
			showShortToast("当前密码与新密码一致~");
			return;
		} else if (TextUtils.isEmpty(userAccount)) {
			showShortToast("用户账号为空~");
			return;
		}
		
		// The stored currentPassword is sent, which the earlier check guarantees equals the typed
		// one.
		AppUpdater.modifyPassword(userAccount, currentPassword,
				newPassword, 0, getActivity(),
				new ModifyPwdResponseHandler(this));
	}

	/**
	 * A non-static inner class, so it can call the fragment's showShortToast and read userAccount
	 * and newPassword.
	 */
	class ModifyPwdResponseHandler extends
			HttpResponseHandlerFragment<ModifyPwdFragment> {
		public ModifyPwdResponseHandler(ModifyPwdFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			// Any outcome other than a parsed response whose result is "1" ends in the same
			// failure toast.
			if (responseBody != null) {
				ParkModifyPwdRes res = JsonUtil.fromJson(
						new String(responseBody),
						ParkModifyPwdRes.class);
				if (res != null) {
					if (res.getResult().equals("1")) {
						showShortToast("密码修改成功!");
						// The session gets the new password before control.startRelogin runs.
						UserSession.getInstance().setAccount(userAccount, newPassword);
						control.startRelogin();
						
					} else {
						showShortToast("密码修改失败!");
					}
				} else {
					showShortToast("密码修改失败!");
				}
			} else {
				showShortToast("密码修改失败!");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// A transport failure shows no toast here; it only calls the base handler.
			super.onFailure(statusCode, headers, responseBody, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
