/*
 * Login form that collects an account and password, posts them, and hands the returned token to an
 * authorization activity. The client id and secret come from the host activity's intent in
 * onCreate and are forwarded unchanged. Text watchers keep a two-flag input state that enables and
 * restyles the login button, show the clear icons, and load an avatar once the account is eleven
 * characters long. The authorization activity is started with request code 1000, and
 * onActivityResult relays its access token back to the host before finishing it.
 */
package com.solvinia.oauth;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.AvatarUtils;
import com.solvinia.common.util.image.ImageLoadListener2;
import com.solvinia.common.wediget.load.LoadableUserAvatar;
import com.solvinia.oauth.http.OauthHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 
 *  OAuth 登录页
 * 
 * 
 */
public class OauthLoginFragment extends BaseFragment2 implements View.OnClickListener {
	
	private EditText accountInput;
	private EditText passwordInput;
	private LoadableUserAvatar avatarView;
	private ImageView accountClearButton;
	private ImageView passwordClearButton;
	private Button loginButton;
	private String placeholder = "";
	
	/**
	 * Taken from the host intent; they stay null when it has no extras, and are then forwarded as
	 * null extras.
	 */
	private String clientId;
	private String clientSecret;
	
	/**
	 * Both flags start false and are set only by the InputWatcher instances; the login button
	 * counts as ready only when both hold.
	 */
	private class LoginInputState {
		boolean accountFilled = false;
		boolean passwordFilled = false;
		public boolean isReady() {
			return accountFilled && passwordFilled;
		}
	}
	
	private LoginInputState loginState = new LoginInputState();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
			clientId = getActivity().getIntent().getExtras().getString("client_id");
			clientSecret = getActivity().getIntent().getExtras().getString("client_secret");
		}
	}	
	
	@Override
	protected int getInflateLayout() {
		return R.layout.authorize_frag_login;
	}
	
	@Override
	protected void setUpView(View rootView) {
		setBackButton(rootView.findViewById(R.id.id_back));
		((TextView)rootView.findViewById(R.id.id_title)).setText("Vela园区在线"); 
		accountInput = ((EditText) rootView.findViewById(R.id.id_et_account));
		passwordInput = ((EditText) rootView.findViewById(R.id.id_et_password));
		
		avatarView = (LoadableUserAvatar) rootView.findViewById(R.id.id_avatar);
		
		accountClearButton = (ImageView) rootView.findViewById(R.id.account_del_imageView);
		passwordClearButton = (ImageView) rootView.findViewById(R.id.password_del_imageView);
		accountClearButton.setOnClickListener(this);
		passwordClearButton.setOnClickListener(this);
		loginButton = (Button) rootView.findViewById(R.id.id_login);
		// Set from the all-false state before any watcher has run, so the button starts out not
		// ready.
		loginButton.setClickable(loginState.isReady());
		loginButton.setOnClickListener(this);
        // Registered before the account is prefilled below, so the prefill already marks the
        // account as filled and refreshes the button.
        accountInput.addTextChangedListener(new InputWatcher(InputWatcher.ACCOUNT));
        passwordInput.addTextChangedListener(new InputWatcher(InputWatcher.PASSWORD));
		
        // A second account watcher: it swaps the avatar and handles the clear icon, while the
        // InputWatcher above tracks fill state.
        accountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null) {
					// Only an entry of exactly eleven characters triggers an avatar lookup; any
					// other length, such as ten or twelve, resets to the default image.
					if (s.length() == 11) {
						String avatarUrl = AvatarUtils.getAvatarUrl(s.toString(),
								getActivity());
						// The URL is trimmed only for this check; a blank URL leaves the current
						// image as it is.
						if (!TextUtils.isEmpty(avatarUrl.trim())) {
							ImageOptionsManager.getInstance().getImageLoader()
									.displayImage(avatarUrl, avatarView,
											ImageOptionsManager.getInstance()
													.getAvatarOptions(),
											new ImageLoadListener2());
						}
					} else {
						avatarView.setImageResource(R.drawable.ic_boji);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the account also empties the password, which in turn fires the password
				// watchers, drops its fill flag and hides its clear icon.
				if (s.toString().length() == 0) {
					passwordInput.setText("");
					accountClearButton.setVisibility(View.GONE);
				} else
					accountClearButton.setVisibility(View.VISIBLE);
			}
		});
        // Prefilling from the session fires every account watcher registered above, so the fill
        // state, clear icon and avatar are set as if typed; the cursor then goes to the end.
        if (!TextUtils.isEmpty(UserSession.getInstance().getAccount())) {
			accountInput.setText(UserSession.getInstance().getAccount());
			accountInput.setSelection(UserSession.getInstance().getAccount().length());
			accountInput.requestFocus();
		}
				
        passwordInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0)
					passwordClearButton.setVisibility(View.GONE);
				else
					passwordClearButton.setVisibility(View.VISIBLE);
			}
		});
		
		// On any focus change the cursor moves to the end of non-empty text; the clear icon shows
		// only while focused and non-empty, so losing focus hides it.
		accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String acccount = accountInput.getText().toString();
				if(acccount.length()>0){
					Editable etext = accountInput.getText();
		            Selection.setSelection(etext, etext.length());
				}
				if (hasFocus) {
					if (acccount.length() > 0)
						accountClearButton.setVisibility(View.VISIBLE);
					else
						accountClearButton.setVisibility(View.GONE);
				} else {
					accountClearButton.setVisibility(View.GONE);
				}
			}
		});
		
		// Same rules as the account field, applied to the password and its clear icon.
		passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String password = passwordInput.getText().toString();
				if(password.length()>0){
					Editable etext = passwordInput.getText();
		            Selection.setSelection(etext, etext.length());
				}
				if (hasFocus) {
					if (password.length() > 0)
						passwordClearButton.setVisibility(View.VISIBLE);
					else
						passwordClearButton.setVisibility(View.GONE);
				} else {
					passwordClearButton.setVisibility(View.GONE);
				}
			}
		});
		// Asks for focus on the account field whether or not it was prefilled.
		accountInput.requestFocus();
	}

	@Override
	public void onClick(View v) {
		// Clearing through setText runs the text watchers, so clearing the account also clears the
		// password and both fill flags drop.
		if (v.getId() == R.id.account_del_imageView) {
			accountInput.setText("");
		} else if (v.getId() == R.id.password_del_imageView) {
			passwordInput.setText("");
		} else if (v.getId() == R.id.id_login) {
			/* 登录成功后获取token */
			OauthHttpClient.login(getActivity() , accountInput.getText().toString(), passwordInput.getText().toString(),
					new AsyncHttpResponseHandler() {
						// The progress dialog opened here is closed in onFinish, which runs after
						// either success or failure.
						@Override
						public void onStart() {
							super.onStart();
							showInteractingProgressDialog("");
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// The response may arrive after the fragment is detached, when
							// getActivity can be null; the toast is shown only while it is added.
							if(isAdded()){
								Toast.makeText(getActivity(), "登录失败，请重试!", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// The whole response body is passed on as the access token, with no
							// parsing, and kept as the session's ticket for later authorizations.
							// A null body does nothing beyond closing the dialog.
							if (responseBody != null) {
								Logger.e("TW", "onSuccess");
								UserSession.getInstance().setTgtToken(new String(responseBody));
								// Only the navigation is guarded; the session token is stored even
								// if the fragment has been detached.
								if(isAdded()){
									final Intent intent = new Intent(getActivity(), ActOparkAuthorize.class);
									intent.putExtra("client_id", clientId);
									intent.putExtra("client_secret", clientSecret);
									intent.putExtra("access_token", new String(responseBody));
									// Started from the activity with request code 1000, the code
									// onActivityResult checks; the extras carry the forwarded
									// client credentials and the token.
									getActivity().startActivityForResult(intent, 1000);
								}
							}
						}
						@Override
						public void onFinish() {
							super.onFinish();
							dismissInteractingProgressDialog();
						}
					});
					
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result with data is relayed; a switch of account stays on this form. The token is
		// null when the returned intent has no extras, and it is still passed back before finishing.
		if(requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null && !data.getBooleanExtra("change_user", false)){
			String token = null;
			if (data.getExtras() != null)
				token = data.getExtras().getString("access_token");
			Logger.e("TW", "login:onActivityResult");
			Intent i = new Intent();
			i.putExtra("access_token", token);
			getActivity().setResult(Activity.RESULT_OK, i);
			getActivity().finish();
		}
	}
	
    /**
     * Tracks whether one field is non-empty and restyles the login button; there is one instance
     * per field, told apart by type.
     */
    private class InputWatcher implements TextWatcher {
    	
    	public final static int ACCOUNT = 1;
    	public final static int PASSWORD = 2;

    	/**
    	 * Set to ACCOUNT or PASSWORD; any other value updates no flag but still refreshes the
    	 * button.
    	 */
    	private int type = 0;
        public InputWatcher(int type) {
        	this.type = type;
		}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
            	if (type == ACCOUNT)
                    loginState.accountFilled = true;//有用户名输入的情况
            	if (type == PASSWORD)
                    loginState.passwordFilled = true;//有密码的情况
			} else {
            	if (type == ACCOUNT)
                    loginState.accountFilled = false;//无用户名输入的情况
            	if (type == PASSWORD)
                    loginState.passwordFilled = false;//无密码的情况
			}
    		// Clickability, background and text colour are refreshed on every change of either
    		// field, using both flags.
    		loginButton.setClickable(loginState.isReady());
            if (loginState.isReady()) {
            	loginButton.setBackgroundResource(R.drawable.common_green_btn_bg);
            	loginButton.setTextColor(Color.WHITE);
            } else {
            	loginButton.setBackgroundResource(R.drawable.common_btn_green_disabled);
            	loginButton.setTextColor(Color.parseColor("#bbffbb"));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }	
	
}
