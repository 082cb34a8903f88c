/*
 * The entry screen for a third-party login. It reads the client id and secret from the starting
 * intent and shows OauthLoginFragment. When the session already allows it, it also starts
 * ActOparkAuthorize with request code 1000. Results are then routed by the launchedAuthorize flag:
 * before that launch they go to the fragment, and after it they become this screen's own result.
 */
package com.solvinia.oauth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActBojiAuthorizeLogin extends ActSolviniaFragmentBase {

	private String clientId;
	private String clientSecret;
	
	private boolean launchedAuthorize = false;
	
	private OauthLoginFragment loginFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(getIntent() != null){
			if(getIntent().getExtras() != null){
				clientId = getIntent().getExtras().getString("client_id");
				clientSecret = getIntent().getExtras().getString("client_secret");
				Logger.e("TW", "client_id:" + clientId + "  "
						+ UserSession.getInstance().getUserName());
			}else{
				Logger.e("TW", "ActBojiAuthorizeLogin getExtras:null");
			}
		}
		
		setContentView(R.layout.common_act_fragment_container);
		loginFragment = new OauthLoginFragment();
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.id_framework, loginFragment)
		.commit();
		
		// A signed-in user with a ticket from an earlier authorization goes straight on.
		if(UserSession.getInstance().isLoginPass() && !TextUtils.isEmpty(UserSession.getInstance().getTgtToken())){
			// From here on, every activity result is handled by this screen rather than forwarded
			// to the fragment.
			launchedAuthorize = true;
			
			Intent intent = new Intent(this, ActOparkAuthorize.class);
			intent.putExtra("client_id", clientId);
			intent.putExtra("client_secret", clientSecret);
			startActivityForResult(intent, 1000);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(!launchedAuthorize){
			loginFragment.onActivityResult(requestCode, resultCode, data);
		}else if(requestCode == 1000 && resultCode == RESULT_OK && data != null){
			Intent intent = new Intent();
			String accessToken =data.getExtras() != null ? data.getExtras().getString("access_token") : null;
			boolean isChange = data.getBooleanExtra("change_user", false);
			intent.putExtra("access_token", accessToken);
			setResult(RESULT_OK, intent);
			// When the user chose to switch account, the screen stays open on the login fragment
			// instead of returning.
			if(!isChange){
				finish();
			}
		}else{
			// Any other outcome after the launch, such as a cancel or a different request code,
			// closes this screen.
			finish();
		}
			
	}
}
