/*
 * Hosts the news detail fragment in the shared single-container layout, so the news detail screen
 * itself is built and run by that fragment.
 */
package com.solvinia.eventnews.act;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.eventnews.ui.NewsDetailFragment;

public class ActNewsDetail extends ActSolviniaFragmentBase {

    private NewsDetailFragment detailFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);
        detailFragment = new NewsDetailFragment();
        // After recreation the fragment manager restores the fragment it already held, so the
        // fragment is placed only on first creation.
        if (savedInstanceState == null) { // 避免重复添加
            getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, detailFragment).commit();
        }
    }
}
