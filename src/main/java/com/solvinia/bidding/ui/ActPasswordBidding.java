/*
 * Hosts a single PasswordBiddingFragment in the shared container layout. It is placed only on a
 * fresh start, because after recreation the fragment manager restores the one it held.
 */
package com.solvinia.bidding.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * 口令竞价详情Activity
 */
public class ActPasswordBidding extends ActSolviniaFragmentBase{
    
        private PasswordBiddingFragment fragment;
        
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_act_fragment_container);
            
            if (fragment == null) {
                fragment = new PasswordBiddingFragment();
            }
            // A non-null bundle means the manager has already restored the fragment, so a new
            // replace would discard it.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
            }
            
        }
}
