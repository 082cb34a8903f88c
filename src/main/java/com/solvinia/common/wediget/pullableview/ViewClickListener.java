/*
 * Callback that receives the View that was clicked.
 */
package com.solvinia.common.wediget.pullableview;

import android.view.View;

/**
 * 以View为参数的回调
 *
 */
public interface ViewClickListener {

    public void onViewClick(View v);
}
