/*
 * Places a new ShopFragment into the id_framework slot of the common fragment container layout
 * during onCreate.
 */
package com.solvinia.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSolviniaMarketShop extends ActSolviniaFragmentBase {

    private ShopFragment shopFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.common_act_fragment_container);
        shopFragment = new ShopFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, shopFragment).commit();

    }

}
