/*
 * Hosts an event member list. On a fresh start it reads event_id (default 0), is_creator (default
 * false) and type (default TYPE_FOLLOWERS) from the intent and builds an EventMemberFragment from
 * them. EventDetailFragment starts it with TYPE_SIGNUPS or TYPE_FOLLOWERS, and sends is_creator
 * only for sign-ups when the creator is known.
 */
package com.solvinia.circle.event.ui;

import android.content.Intent;
import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActEventMemberList extends ActSolviniaFragmentBase {
	private EventMemberFragment memberListFragment; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (savedInstanceState == null) {
			Intent args = getIntent();
			if (args != null) {			
				long eventId = args.getLongExtra("event_id", 0);
				boolean isCreator = args.getBooleanExtra("is_creator", false);
				int type = args.getIntExtra("type", EventMemberFragment.TYPE_FOLLOWERS);
				memberListFragment = EventMemberFragment.newInstance(type, eventId, isCreator);
				this.getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.id_framework,
								memberListFragment)
						.commit();
			}
		}
	}
}
