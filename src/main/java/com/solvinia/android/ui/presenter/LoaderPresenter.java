/*
 * Presenter that starts loaders on the host activity's support LoaderManager and records their
 * ids, then destroys each recorded loader in onStop. Because the activity's manager is used, ids
 * are shared with anything else on that activity.
 */
package com.solvinia.android.ui.presenter;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.solvinia.android.ui.BaseFragment2;

import java.util.HashSet;
import java.util.Set;

public class LoaderPresenter<F extends BaseFragment2> extends BasePresenter<F> {
    private Set<Integer> loaderIds;

    protected void startLoader(int loaderId, Bundle args, LoaderManager.LoaderCallbacks<?> callbacks) {
        if (loaderIds == null) {
            loaderIds = new HashSet<Integer>();
        }

        // The id is recorded even when there is no host activity, so onStop will still try to
        // destroy it.
        loaderIds.add(loaderId);
        
        if (getHostActivity() != null) {
            // initLoader reuses an existing loader with the same id, which is why restartLoader
            // destroys it first.
            getHostActivity().getSupportLoaderManager().initLoader(loaderId, args, callbacks);
        }
    }

    protected void restartLoader(int id, Bundle args, LoaderManager.LoaderCallbacks callback) {
        destroyLoader(id);

        startLoader(id, args, callback);
    }

    protected void destroyLoader(int id) {
        if (getHostActivity() == null) {
            return;
        }

        if (getHostActivity().getSupportLoaderManager() == null) {
            return;
        }
        if (getHostActivity().getSupportLoaderManager().getLoader(id) != null) {
            getHostActivity().getSupportLoaderManager().destroyLoader(id);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (loaderIds != null) {
            for (Integer id : loaderIds) {
                // Loaders with id -1 are left running through onStop.
                if (id != (-1)) {
                    destroyLoader(id);
                }
            }
        }
    }

}
