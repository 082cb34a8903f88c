/*
 * Hosts ProductDetailFragment, which a single committed replace transaction inserts into
 * id_framework once the container layout is set.
 */
package com.solvinia.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSolviniaProductDetail extends ActSolviniaFragmentBase{

    private ProductDetailFragment productDetailFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);
        productDetailFragment = new ProductDetailFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, productDetailFragment).commit();
    }
}
