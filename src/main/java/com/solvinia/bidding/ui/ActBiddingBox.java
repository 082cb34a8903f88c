/*
 * Hosts a single BiddingBoxFragment in the shared fragment container layout and adds it only when
 * the activity starts fresh.
 */
package com.solvinia.bidding.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 *竞价控制类
 */
public class ActBiddingBox extends ActSolviniaFragmentBase{

    private BiddingBoxFragment fragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);
        
        if (fragment == null) {
            fragment = new BiddingBoxFragment();
        }
        // A non-null bundle means recreation, where the fragment manager restores its own
        // fragment; replacing it here would throw away that restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
        }
    }
    

}
