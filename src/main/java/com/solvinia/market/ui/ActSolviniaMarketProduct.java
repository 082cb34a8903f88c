/*
 * Hosts ProductShopFragment in the id_framework slot of the shared container layout, committing
 * the replace transaction once the layout is set.
 */
package com.solvinia.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSolviniaMarketProduct extends ActSolviniaFragmentBase {

    private ProductShopFragment productFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_act_fragment_container);
        productFragment = new ProductShopFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, productFragment).commit();

    }

}
