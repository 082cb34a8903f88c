/*
 * Hosts a single BiddingDetailFragment2 in the shared container layout. The fragment is placed
 * only on a fresh start, because on recreation the fragment manager brings back the one it already
 * held.
 */
package com.solvinia.bidding.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 *竞价详情Activity类
 */
public class ActBiddingDetail extends ActSolviniaFragmentBase{
    
    private BiddingDetailFragment2 fragment;
    /**
     * 加载界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);
        
        if (fragment == null) {
            fragment = new BiddingDetailFragment2();
        }
        // The new instance made above goes unused on recreation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
        }
    }
    
}
