/*
 * Activity that hosts MerchantsOrderFragment, the booking form, in the shared fragment-container
 * layout.
 */
package com.solvinia.boji.park.merchants;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActMerchantOrder extends ActSolviniaFragmentBase {

	private MerchantsOrderFragment fragment;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);
        
        fragment = new MerchantsOrderFragment();
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the earlier fragment, and the new instance created above is not attached.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
        }
    }

}
