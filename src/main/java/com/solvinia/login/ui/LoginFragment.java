/*
 * Shows the account and password login screen, keeps the login button and the clear icons in step
 * with the two inputs, and runs a chain of requests after a successful sign-in. login() validates
 * the trimmed input and hands it to LoginPresenter with a LoginHandler. On success that handler
 * fills UserSession, starts user info sync and fetches the user's custom parks through
 * FetchParksHandler. With fewer than three parks the chain continues through FollowParkHandler and
 * then FollowResultHandler, and several branches of the chain end the host activity with
 * RESULT_OK. Each InputWatcher writes into the shared InputState, whose two flags decide whether
 * the login button is clickable and how it is styled.
 */
package com.solvinia.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.allparks.CustomParkCache;
import com.solvinia.boji.park.allparks.api.ParkApi;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.AvatarUtils;
import com.solvinia.common.util.image.DefaultImageListener;
import com.solvinia.common.wediget.load.LoadableUserAvatar;
import com.solvinia.eventnews.api.EventNewsRequests;
import com.solvinia.login.LoginPresenter;
import com.solvinia.login.protocol.PayloadFactory;
import com.solvinia.weal.manager.AreaManager;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.circle.PhpParks;

import java.util.List;

import org.apache.http.Header;

import pb.im.global.Global;

public class LoginFragment extends BaseFragment2 implements View.OnClickListener {
	/**
	 * Intent extra key, read as a boolean in setUpView; when it is true the password box is
	 * cleared and the saved password is not restored.
	 */
	public final static String MODIFY_PWD = "_modify_pwd";
	/**
	 * Created in onCreate and used both by login() to send the request and by LoginHandler to
	 * start user info sync.
	 */
	private LoginPresenter controller;

	private Dialog dialog = null;
	private EditText accountInput;
	private EditText passwordInput;
	private LoadableUserAvatar avatar;
	private boolean isModifyPwd = false;

	private ImageView accountClearButton;
	private ImageView passwordClearButton;

	private Button loginButton;

	/**
	 * Trimmed snapshot of the inputs taken by login() just before the request; LoginHandler stores
	 * these values, not the live EditText text, in UserSession on success.
	 */
	private String account = "";
	private String password = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with setControl so that BaseFragment2 gets the same presenter instance that
		// this fragment calls.
		controller = new LoginPresenter();
		setControl(controller);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_login;
	}

	@Override
	protected void setUpView(View contentView) {
		setBackButton(contentView.findViewById(R.id.id_back));
		accountInput = (EditText) contentView.findViewById(R.id.id_et_account);
		passwordInput = (EditText) contentView
				.findViewById(R.id.id_et_password);
		avatar = (LoadableUserAvatar) contentView.findViewById(R.id.id_avatar);
		// A missing intent leaves isModifyPwd false, so the saved password is restored below as
		// usual.
		if (getActivity().getIntent() != null) {
			isModifyPwd = getActivity().getIntent().getBooleanExtra(
					MODIFY_PWD, false);
			if (isModifyPwd) {
				passwordInput.setText("");
				showShortToast("请输入新密码!");
			}
		}
		accountClearButton = (ImageView) contentView
				.findViewById(R.id.account_del_imageView);
		passwordClearButton = (ImageView) contentView
				.findViewById(R.id.password_del_imageView);
		accountClearButton.setOnClickListener(this);
		passwordClearButton.setOnClickListener(this);

		loginButton = (Button) contentView.findViewById(R.id.id_login);
		// Both InputState flags start false, so the button is not clickable until the
		// InputWatchers see text in both boxes.
		loginButton.setClickable(inputState.isComplete());
		loginButton.setOnClickListener(this);
		contentView.findViewById(R.id.btn_find_back_pws).setOnClickListener(this);
		contentView.findViewById(R.id.btn_register).setOnClickListener(this);
		loginButton.setClickable(inputState.isComplete());
		// These watchers are attached before the saved account and password are filled in below,
		// so that pre-fill already updates InputState and the button style.
		accountInput.addTextChangedListener(new InputWatcher(
				InputWatcher.TYPE_ACCOUNT));
		passwordInput.addTextChangedListener(new InputWatcher(
				InputWatcher.TYPE_PASSWORD));
		accountInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				if (s != null) {
					// The avatar lookup runs only at exactly 11 characters; for example, 10 or 12
					// characters reset the image to the default icon instead.
					if (s.length() == 11) {
						String avatarUrl = AvatarUtils.getAvatarUrl(s.toString(), getActivity());
						// A blank URL leaves whatever image the avatar already shows.
						if (!TextUtils.isEmpty(avatarUrl.trim())) {
							ImageOptionsManager
									.getInstance()
									.getImageLoader()
									.displayImage(
											avatarUrl,
											avatar,
											ImageOptionsManager.getInstance()
													.getAvatarOptions(),
											new DefaultImageListener());
						} 
					} else {
					    avatar.setImageResource(R.drawable.ic_boji);
                    }
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the account, by typing or by the clear icon, also empties the password,
				// which in turn hides the password clear icon and marks both InputState flags
				// false.
				if (s.toString().length() == 0) {
					passwordInput.setText("");
					accountClearButton.setVisibility(View.GONE);
				} else {
					accountClearButton.setVisibility(View.VISIBLE);
				}
			}
		});
		// Setting the text fires all three account watchers, and the selection puts the cursor
		// after the last character.
		if (!TextUtils.isEmpty(UserSession.getInstance().getAccount())) {
			accountInput.setText(UserSession.getInstance().getAccount());
			accountInput.setSelection(UserSession.getInstance().getAccount().length());
			accountInput.requestFocus();
		}
		// In modify-password mode the saved password is skipped, so the box cleared earlier stays
		// empty for the new one.
		if (!TextUtils.isEmpty(UserSession.getInstance().getPassword()) && !isModifyPwd) {
			passwordInput.setText(UserSession.getInstance().getPassword());
		}
		passwordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The password clear icon is shown whenever the box has text, while the focus
				// listener below also hides it when focus leaves.
				if (s.toString().length() == 0) {
					passwordClearButton.setVisibility(View.GONE);
				} else {
					passwordClearButton.setVisibility(View.VISIBLE);
				}
			}
		});

		accountInput
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// On each focus change the cursor moves to the end of any existing text,
						// and the clear icon is shown only while the box is focused and non-empty.
						String str = accountInput.getText().toString();
						if (str.length() > 0) {
							Editable editable = accountInput
									.getText();
							Selection.setSelection(editable, editable
									.length());
						}
						if (hasFocus && str.length() > 0) {
							accountClearButton.setVisibility(View.VISIBLE);
						} else {
							accountClearButton.setVisibility(View.GONE);
						}

					}
				});
		passwordInput
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						String str = passwordInput.getText().toString();
						if (str.length() > 0) {
							Editable editable = passwordInput
									.getText();
							Selection.setSelection(editable, editable
									.length());
						}
						if (hasFocus && str.length() > 0) {
							passwordClearButton.setVisibility(View.VISIBLE);
						} else {
							passwordClearButton.setVisibility(View.GONE);
						}

					}
				});
		// Focus ends on the account box even when it was not pre-filled, so its focus listener
		// runs once at setup.
		accountInput.requestFocus();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id for the two clear icons, the login button and the two navigation
		// buttons wired in setUpView.
		if (v.getId() == R.id.account_del_imageView) {
			accountInput.setText("");
		} else if (v.getId() == R.id.password_del_imageView) {
			passwordInput.setText("");
		} else if (v.getId() == R.id.id_login) {
			login();
		} else if (v.getId() == R.id.btn_find_back_pws) {
			// Request code 1; the returned account and password are handled in onActivityResult.
			startActivityForResult(new Intent(getActivity(), ActSolviniaFindBackPsw.class), 1);
		} else if (v.getId() == R.id.btn_register) {
			openRegister();
		}
	}

	private void login() {
		// Values are trimmed here, while InputWatcher counts untrimmed length, so an input of only
		// spaces enables the button but still triggers the empty-account or empty-password toast.
		account = accountInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			showShortToast(R.string.hint_et_account);
		} else if (TextUtils.isEmpty(password)) {
			showShortToast(R.string.hint_et_password);
		} else if (password.length() < 6 || password.length() > 16) {
			showShortToast(R.string.et_password_illegal);
		} else {
			// A new LoginHandler is created per attempt; its onStart and onFinish show and dismiss
			// the progress dialog.
			controller.login(account, password, new LoginHandler(this));
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {

		// The dialog is dismissed before the result is examined, whatever the result code.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();

		// A successful result fills both inputs from the extras and logs in straight away, so the
		// filled values go through the same checks in login().
		if (resultCode == Activity.RESULT_OK && data != null) {
			if (accountInput != null && passwordInput != null) {
				String userAccount = data.getStringExtra("user_account");
				accountInput.setText(userAccount);
				passwordInput.setText(data.getStringExtra("user_pwd"));
				accountInput.requestFocus();
				// The extra may be absent or empty, so the cursor is moved only when there is text
				// to move to.
				if (!TextUtils.isEmpty(userAccount)) {
					accountInput.setSelection(userAccount.length());
				}
				login();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 打开用户注册页面
	 */
	public void openRegister() {
		startActivity(new Intent(getActivity(), ActSolviniaPersonRegister.class));
	}

	/**
	 * Handles the sign-in response; it parses the protobuf payload and, on success, starts the
	 * park requests.
	 */
	class LoginHandler extends HttpResponseHandlerFragment<LoginFragment> {
		@Override
		public void onStart() {
			super.onStart();
			LoginFragment.this.showInteractingProgressDialog("正在登录，请稍等...");
		}

		public LoginHandler(LoginFragment target) {
			super(target);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			Global.Payload payload;
			if (content != null) {
				// Null content or an unparsable payload gives no toast; only the progress dialog
				// is dismissed in onFinish.
				payload = PayloadFactory.parsePayload(content);
				if (payload != null) {
					Logger.error("TW", "payload errorCode:" + payload.getHead().getErrorCode());
					if (payload.getHead().getErrorCode() == Global.PBErr.Err_Nil) {
						if (payload.getExtentionData() != null) {
							Global.PBRespSignIn login = PayloadFactory
									.parseExtension(payload.getExtentionData(),
											Global.PBRespSignIn.class);
							// A response without a positive passport id is ignored, and the
							// session is left unchanged.
							if (login != null && login.getPassportId() > 0) {
								UserSession.getInstance().setLoginPass(true);
								UserSession.getInstance().setAuthPassInUser(
										true);
								UserSession.getInstance().setUserId(
										login.getPassportId());
								UserSession.getInstance().setAccessToken(login.getAccessToken());
								UserSession.getInstance().setAccount(LoginFragment.this.account,
										LoginFragment.this.password);
								// Re-applies the city AreaManager already holds, now that the
								// session is marked as logged in.
								AreaManager
										.getInstance()
										.updateArea(
												AreaManager
														.getInstance()
														.getCityId(),
												AreaManager
														.getInstance()
														.getCityName());
								Logger.info("ZLOVE", "userId---"+UserSession.getInstance().getUserId());
								// User info sync and the park fetch both start here; the
								// FetchParksHandler response decides whether the activity finishes
								// or the follow-park requests follow.
								LoginFragment.this.controller.startUserInfoSync(LoginFragment.this.getActivity());
								ParkApi.fetchMyParks(new FetchParksHandler(
										LoginFragment.this));

							}
						}
					} else if (payload.getHead().getErrorCode() == Global.PBErr.Err_PasswordIncorrect) {
						// Wrong account or password keeps the screen open with the inputs intact
						// for another try.
						LoginFragment.this.showShortToast("账号或密码错误,请重新输入!");
					} else {
						LoginFragment.this.showShortToast("服务器异常,请重新登录!");
					}
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			// Failure only logs the status, and the screen stays open; the dialog is closed in
			// onFinish.
			Logger.error("TW", "login:onFailure  " + statusCode);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			LoginFragment.this.dismissInteractingProgressDialog();
		}
	}


	/**
	 * Handles the followPark response, sent when the user has fewer than three custom parks.
	 */
	class FollowParkHandler extends HttpResponseHandlerFragment<LoginFragment> {

		public FollowParkHandler(LoginFragment target) {
			super(target);
		}

		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (content != null) {
				Phpframe.PBPHPFrame frame = FrameHelper.parseFrame(content);
				// On error code 0 the current park is bound under the session user name, and
				// finishing is left to FollowResultHandler.
				if(frame!=null&&frame.getErrorCode() == 0){
					Logger.info("ZLOVE", "关注园子成功");
					
							Logger.info("ZLOVE", "userName---"+UserSession.getInstance().getUserName());
							ParkApi.bindPark(UserSession.getInstance().getCurrentParkId(), UserSession.getInstance().getUserName(), new FollowResultHandler(LoginFragment.this));

				}else{
					Logger.info("ZLOVE", "--getDetail--"+(frame != null ? frame.getDetail() : null));
					// A non-zero code or an unparsable frame still closes the activity with
					// RESULT_OK, so the login itself counts as done.
					Intent i = new Intent();
					LoginFragment.this.getActivity().setResult(Activity.RESULT_OK, i);
					LoginFragment.this.getActivity().finish();
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			// A failed follow request also closes the activity with RESULT_OK.
			Intent i = new Intent();
			LoginFragment.this.getActivity().setResult(Activity.RESULT_OK, i);
			LoginFragment.this.getActivity().finish();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	
	/**
	 * Last step of the chain: whatever the bind result, onFinish closes the activity with
	 * RESULT_OK.
	 */
	class FollowResultHandler extends HttpResponseHandlerFragment<LoginFragment> {

		public FollowResultHandler(LoginFragment target) {
			super(target);
		}

		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (content != null) {
				Phpframe.PBPHPFrame frame = FrameHelper.parseFrame(content);
				// A failed bind is only logged.
				if(frame==null||frame.getErrorCode() != 0){
					Logger.info("ZLOVE", "--getDetail--"+(frame != null ? frame.getDetail() : null));

				}
			}							

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			Intent i = new Intent();
			LoginFragment.this.getActivity().setResult(Activity.RESULT_OK, i);
			LoginFragment.this.getActivity().finish();

		}
	}

	/**
	 * Handles the custom-park fetch started after sign-in.
	 */
	class FetchParksHandler extends HttpResponseHandlerFragment<LoginFragment> {

		public FetchParksHandler(LoginFragment target) {
			super(target);
		}

		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (content != null) {
				PhpParks.PBFetchMyCustomParksResp parkLists = FrameHelper
						.parseExtensionFrame(content,
								PhpParks.PBFetchMyCustomParksResp.class);
				
				if(parkLists!=null){
						// fewer than three custom parks: follow parks first
						if (parkLists.getParkListsCount() < 3) {
							EventNewsRequests.followPark(new FollowParkHandler(
									LoginFragment.this));
						} else {
							// With three or more parks the list is cached when non-empty, and the
							// activity is closed with RESULT_OK.
							List listPark = parkLists
									.getParkListsList();
							if (!ListUtils.isEmpty(listPark)) {
								Logger.info("ZLOVE", "size--111--" + listPark.size());
								CustomParkCache.getInstance().setParks(listPark);
							}								
							Intent i = new Intent();
							LoginFragment.this.getActivity().setResult(Activity.RESULT_OK, i);
							LoginFragment.this.getActivity().finish();
						}					
				}							
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			// A failed park fetch skips caching and following and closes the activity with
			// RESULT_OK.
			Intent i = new Intent();
			LoginFragment.this.getActivity().setResult(Activity.RESULT_OK, i);
			LoginFragment.this.getActivity().finish();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}


	/**
	 * 控制登录按钮的状态
	 */
	private class InputWatcher implements TextWatcher {
		public static final int TYPE_ACCOUNT = 1;
		public static final int TYPE_PASSWORD = 2;
		/**
		 * Selects which InputState flag this watcher writes; the value 0 matches neither type, so
		 * no flag would change.
		 */
		private int inputType = 0;

		public InputWatcher(int type) {
			this.inputType = type;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * Recomputes on every edit from the untrimmed length; for example, deleting the last
		 * account character sets accountFilled to false and disables the button.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 控制button状态
			if (s.length() > 0) {
				if (inputType == TYPE_ACCOUNT) {
					inputState.accountFilled = true;
				} else if (inputType == TYPE_PASSWORD) {
					inputState.passwordFilled = true;
				}
			} else {
				if (inputType == TYPE_ACCOUNT) {
					inputState.accountFilled = false;
				} else if (inputType == TYPE_PASSWORD) {
					inputState.passwordFilled = false;
				}
			}

			// Clickability and the enabled or disabled style are both derived from the same
			// isComplete() result, so they stay in step.
			loginButton.setClickable(inputState.isComplete());
			if (inputState.isComplete()) {
				loginButton.setBackgroundResource(R.drawable.common_green_btn_bg);
				loginButton.setTextColor(Color.WHITE);
			} else {
				loginButton
						.setBackgroundResource(R.drawable.common_btn_green_disabled);
				loginButton.setTextColor(Color.parseColor("#bbffbb"));
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * 登录按钮的状态--- true -- 表示输入合法
	 * */
	private class InputState {
		/**
		 * 用户名是否完整
		 */
		boolean accountFilled = false;
		/**
		 * 密码是否完整
		 */
		boolean passwordFilled = false;

		/**
		 * True only when both boxes contain at least one character.
		 */
		public boolean isComplete() {
			return accountFilled && passwordFilled;
		}
	}

	/**
	 * Initialized when the fragment is constructed, so it is ready before setUpView and the
	 * watchers read it.
	 */
	private InputState inputState = new InputState();
}
