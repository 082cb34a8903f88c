/*
 * Hosts a single OrderDetailFragment in the shared container layout. It is committed only when
 * there is no saved state, so a recreated activity keeps the fragment the manager restores.
 */
package com.solvinia.bidding.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * 订单详情Activity
 */
public class ActBiddingOrderDetail extends ActSolviniaFragmentBase{
    
    private OrderDetailFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);
        
        if (fragment == null) {
            fragment = new OrderDetailFragment();
        }
        // Skipping the replace on recreation keeps the restored fragment and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
        }
    }
    
}
