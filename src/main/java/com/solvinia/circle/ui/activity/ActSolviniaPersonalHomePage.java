/*
 * Shows a personal space screen. On first creation it reads the author id and the type extra, then
 * picks one of two timeline fragments: a system-account timeline that also gets an avatar and a
 * name, or an ordinary user timeline.
 */
package com.solvinia.circle.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.ui.fragment.PersonalTimelineFragment;
import com.solvinia.circle.ui.fragment.PersonalTimelineFragment2;

/**
 * 
 * 个人空间
 * 
 */
public class ActSolviniaPersonalHomePage extends ActSolviniaFragmentBase {

	private Fragment currentFragment;

	/**
	 * These are the values of the type extra; when the extra is absent the screen treats it as
	 * TYPE_NORMAL.
	 */
	public static int TYPE_SYSTEM = 1;// 系统类型
	public static int TYPE_NORMAL = 2;// 用户类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_act_fragment_container);

		if (savedInstanceState == null) {

			long mAuthorId = getIntent().getLongExtra("author_id", 0);
			String systemAvatar = getIntent().getStringExtra("system_avatar");
			String systemName = getIntent().getStringExtra("system_name");

			// Only type 1 selects the system timeline; any other value or a missing extra gets the
			// user timeline, keyed by author_id, which is 0 when absent.
			if (getIntent().getIntExtra("type", TYPE_NORMAL) == TYPE_SYSTEM) {
				// 系统账号
				currentFragment = PersonalTimelineFragment2.newInstance(mAuthorId, systemAvatar, systemName);
			} else {
				// 普通用户
				currentFragment = PersonalTimelineFragment.newInstance(mAuthorId);
			}

			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, currentFragment).commit();
		}
	}

}
