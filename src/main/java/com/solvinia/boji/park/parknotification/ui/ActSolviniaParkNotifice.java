/*
 * Hosts the park notice list by placing ParkNoticeFragment.newInstance() into the common fragment
 * container on first creation.
 */
package com.solvinia.boji.park.parknotification.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSolviniaParkNotifice extends ActSolviniaFragmentBase{
	 private ParkNoticeFragment noticeFragment;
	 
	    @Override
	    protected void onCreate (Bundle savedInstanceState) {
	        super.onCreate (savedInstanceState);
	        setContentView (R.layout.common_act_fragment_container);
	        noticeFragment = ParkNoticeFragment.newInstance();
	        // Skipped on recreation because the FragmentManager restores the previously added
	        // fragment into R.id.id_framework itself.
	        if (savedInstanceState == null) {
	            getSupportFragmentManager ().beginTransaction ().replace (R.id.id_framework, noticeFragment).commit ();
	        }
	    }
}
