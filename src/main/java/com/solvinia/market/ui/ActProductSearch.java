/*
 * Hosts ProductSearchFragment: onCreate inflates the shared fragment container layout, then swaps
 * a newly created fragment into id_framework in one committed transaction.
 */
package com.solvinia.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActProductSearch extends ActSolviniaFragmentBase {

    private ProductSearchFragment productSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.common_act_fragment_container);
        productSearchFragment = new ProductSearchFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, productSearchFragment).commit();

    }

}
