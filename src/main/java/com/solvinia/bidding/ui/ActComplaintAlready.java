/*
 * Hosts a single BiddingComplaintFragment in the shared container layout. It is committed only
 * when the activity starts without saved state, so recreation keeps the restored fragment.
 */
package com.solvinia.bidding.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * 您已投诉过此Activity的Fragment
 */
public class ActComplaintAlready extends ActSolviniaFragmentBase{
    
    private BiddingComplaintFragment fragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);
        
        if (fragment == null) {
            fragment = new BiddingComplaintFragment();
        }
        // Skipping the replace on recreation preserves the restored fragment's state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
        }
    }
}
