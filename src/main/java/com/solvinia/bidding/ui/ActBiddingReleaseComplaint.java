/*
 * Hosts a single BiddingComplainFragment in the shared container layout. It is added only on a
 * fresh start, while a recreated activity keeps the fragment the manager restores.
 */
package com.solvinia.bidding.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 *提交投诉type的Activity
 */
public class ActBiddingReleaseComplaint extends ActSolviniaFragmentBase{
    
    private  BiddingComplainFragment fragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);
        if (fragment == null) {
            fragment = new BiddingComplainFragment();
        }
        // With saved state present, the new instance above is not attached.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
        }
    }
    
}
