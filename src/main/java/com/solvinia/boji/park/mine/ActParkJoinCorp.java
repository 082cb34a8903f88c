/*
 * Shows a ParkJoinCorpFragment inside the common fragment-container layout, adding it only when
 * the activity starts without saved state.
 */
package com.solvinia.boji.park.mine;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActParkJoinCorp extends ActSolviniaFragmentBase {
    private ParkJoinCorpFragment joinCorpFragment;
    
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.common_act_fragment_container);
        joinCorpFragment = new ParkJoinCorpFragment();
        // A restored activity already gets its fragment back in R.id.id_framework, so this guard
        // keeps a second copy from being added.
        if (savedInstanceState == null) {
            getSupportFragmentManager ().beginTransaction ().replace (R.id.id_framework, joinCorpFragment).commit ();
        }
        
    }
}
