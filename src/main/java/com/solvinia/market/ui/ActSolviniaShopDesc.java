/*
 * Hosts ShopDescFragment: onCreate creates it when the field is unset, then commits it into
 * id_framework after the container layout is inflated.
 */
package com.solvinia.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSolviniaShopDesc extends ActSolviniaFragmentBase {

    private ShopDescFragment shopDescFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_act_fragment_container);
        if (shopDescFragment == null) {
            shopDescFragment = new ShopDescFragment();
        }
        
        getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, shopDescFragment).commit();

    }

}
