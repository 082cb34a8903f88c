/*
 * Hosts a single BiddingPackagePayFragment in the shared container layout. It is placed only when
 * there is no saved state, because on recreation the fragment manager restores the earlier one.
 */
package com.solvinia.bidding.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * 支付套餐Activity
 *
 */
public class ActBiddingPackagePay extends ActSolviniaFragmentBase{

    private  BiddingPackagePayFragment fragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);
        
        if (fragment == null) {
            fragment = new BiddingPackagePayFragment();
        }
        // Replacing on recreation would drop the restored fragment's state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
        }
        
    }
    
}
