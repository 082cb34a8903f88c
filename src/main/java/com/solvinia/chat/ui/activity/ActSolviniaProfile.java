/*
 * Builds a profile card for one user from intent extras. A UserInfo under "user_info", an optional
 * corp id and an optional "handle_roster_req" flag are handed to a ProfileFragment shown in the
 * shared container. Without the "user_info" extra the activity closes at once.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.bean.userinfo.UserInfo;
import com.solvinia.chat.ui.fragment.ProfileFragment;

/**
 * 根据用户信息来生成显示该用户信息的名片页面
 * 
 */
public class ActSolviniaProfile extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getIntent() != null && getIntent().hasExtra("user_info")) {
			UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");
			// Defaults to 0 when the caller passes no corp id.
			long corpId = getIntent().getLongExtra("corp_id", 0L);
			
			ProfileFragment profileFragment = new ProfileFragment();
			// The data is set on the fragment before the commit, so it is in place before the
			// fragment is attached; the roster flag defaults to false.
			profileFragment.setUserInfo(userInfo, corpId, getIntent().getBooleanExtra("handle_roster_req", false));
			
			setContentView(R.layout.common_act_fragment_container);
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, profileFragment).commit();
		} else {
			// Nothing is shown: the activity closes without ever setting a layout.
			finish();
		}
	}

}
