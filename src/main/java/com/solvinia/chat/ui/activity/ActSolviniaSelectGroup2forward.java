/*
 * Message-forwarding screen. It uses its own group-list layout, sets a back button and the fixed
 * title "选择群组", hides the plus button, and puts a SelectGroupFragment into group_list_container.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.SelectGroupFragment;

/**
 * 消息转发的界面
 * 
 */
public class ActSolviniaSelectGroup2forward extends ActSolviniaFragmentBase {

	private TextView titleView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the other host activities, this one uses chat_act_all_group, whose fragment
		// container id is group_list_container rather than id_framework.
		setContentView(R.layout.chat_act_all_group);

		setBackButton(findViewById(R.id.id_back));

		titleView = (TextView) findViewById(R.id.id_title);
		titleView.setText("选择群组");
		// The plus button from this shared layout is hidden on this screen.
		findViewById(R.id.id_plus).setVisibility(View.GONE);
		SelectGroupFragment fragment = new SelectGroupFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.group_list_container, fragment).commit();
	}
}
