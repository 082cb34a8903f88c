/*
 * Hosts the news and event list fragment in the shared single-container layout, so the list screen
 * itself is built and run by that fragment.
 */
package com.solvinia.eventnews.act;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.eventnews.ui.NewsEventListFragment;

public class ActEventNewsList extends ActSolviniaFragmentBase {
    
    private NewsEventListFragment listFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);
        listFragment = new NewsEventListFragment();
        // After recreation the fragment manager restores the fragment it already held, so the
        // fragment is placed only on first creation.
        if (savedInstanceState == null) { //避免重复添加
            getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, listFragment).commit();
        }
    }
}
