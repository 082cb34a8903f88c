/*
 * Hosts a single BiddingAcceptPrizeFragment in the shared container layout. It is added only when
 * there is no saved state, so recreation keeps the fragment the manager restores.
 */
package com.solvinia.bidding.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 *得到好处的Activity
 */
public class ActhuhooBiddingAcceptPrize extends ActSolviniaFragmentBase{
    
    private BiddingAcceptPrizeFragment  fragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);
        
        if (fragment == null) {
            fragment = new BiddingAcceptPrizeFragment();
        }
        // Replacing here on recreation would throw away the restored fragment's state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
        }
    }
}
