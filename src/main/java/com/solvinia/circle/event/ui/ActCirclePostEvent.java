/*
 * Hosts the event editing screen. On a fresh start it puts a new EventEditFragment with no
 * arguments into the container layout. EventDetailFragment opens this screen with the event bytes
 * in an intent extra, and this class does not pass them on itself.
 */
package com.solvinia.circle.event.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/** 
 * 圈子发布活动
 */
public class ActCirclePostEvent extends ActSolviniaFragmentBase {
	private EventEditFragment postEventFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (savedInstanceState == null) {
			postEventFragment = new EventEditFragment();
			this.getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.id_framework,
					postEventFragment)
			.commit();
		}
	}
}
