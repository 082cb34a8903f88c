/*
 * Hosts a CompanyRegisterFragment as the only content of the shared fragment-container layout,
 * attaching it on first creation.
 */
package com.solvinia.boji.park.mine;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.chat.ui.fragment.CompanyRegisterFragment;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActParkCreateCorp extends ActSolviniaFragmentBase {
    private CompanyRegisterFragment createCorpFragment;
    
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.common_act_fragment_container);
        createCorpFragment = new CompanyRegisterFragment();
        // Runs only on a fresh start, because after recreation the FragmentManager restores the
        // earlier fragment itself. In that case the instance built above is never attached.
        if (savedInstanceState == null) {
            getSupportFragmentManager ().beginTransaction ().replace (R.id.id_framework, createCorpFragment).commit ();
        }
        
    }
}
