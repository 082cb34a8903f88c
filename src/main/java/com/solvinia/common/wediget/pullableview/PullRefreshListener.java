/*
 * Callback pair for pull-to-refresh and load-more requests.
 */
package com.solvinia.common.wediget.pullableview;

public interface PullRefreshListener {

    public void onRefresh();
    public void onLoadMore();
}
