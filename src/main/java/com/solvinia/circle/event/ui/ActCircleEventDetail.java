/*
 * Hosts the event detail screen. On a fresh start it reads the event_id extra, which is 0 when
 * absent, and shows an EventDetailFragment for that id in the shared container layout. After
 * recreation it adds nothing and leaves the field null, and the fragment manager restores the
 * existing fragment.
 */
package com.solvinia.circle.event.ui;

import android.content.Intent;
import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * 圈子活动详情
 */
public class ActCircleEventDetail extends ActSolviniaFragmentBase {
	private EventDetailFragment eventDetailFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (savedInstanceState == null) {
			Intent args = getIntent();
			if (args != null) {			
				long eventId = args.getLongExtra("event_id", 0);
				eventDetailFragment = EventDetailFragment.newInstance(eventId);
				this.getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.id_framework,
								eventDetailFragment)
						.commit();
			}
		}
	}
	
	
}
