/*
 * Hosts ShopDetailFragment: onCreate inflates the container layout, then one committed transaction
 * replaces the content of id_framework with a new fragment.
 */
package com.solvinia.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * 商家详情
 */
public class ActSolviniaMarketShopDetail extends ActSolviniaFragmentBase{

    private ShopDetailFragment shopDetailFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);
        shopDetailFragment  = new ShopDetailFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, shopDetailFragment).commit();
    }
}
