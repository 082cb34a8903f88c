/*
 * Base class for presenters bound to a BaseFragment2 host. It gives access to the host's activity,
 * empty lifecycle hooks for the host to call, finishing with an optional result, content URI
 * observation keyed by URI, one loading dialog at a time, and toasts. setHost must come before any
 * helper that needs a context. Most of these helpers use getContext(), which is null when there is
 * no host or the host fragment is detached, so they must be called while the host is attached.
 */
package com.solvinia.android.ui.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.solvinia.android.res.AppResources;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.ui.dialog.LoadingDialogFactory;

import java.util.Collection;
import java.util.HashMap;

public abstract class BasePresenter<F extends BaseFragment2> {
    /**
     * Null until setHost is called; getHostActivity returns null in that case.
     */
    private F host;

    public static void init() {
    }

    protected Context getContext() {
        // This is the host activity, not the application context, so it tracks the host's
        // attachment.
        return getHostActivity();
    }

    protected FragmentActivity getHostActivity() {
        return host != null ?  host.getActivity() : null;
    }

    public F getHost() {
        return host;
    }

    public void setHost(F host) {
        this.host = host;
    }

    public void onCreate(final Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void finish() {
        finishWithResult(null);
    }

    /**
     * RESULT_OK is set only when resultData is non-null; otherwise the activity finishes with its
     * default result. Exceptions are caught and printed, not rethrown.
     */
    protected void finishWithResult(final Intent resultData) {
        try {
            if (getHostActivity() != null) {
                if (resultData != null) {
                    getHostActivity().setResult(Activity.RESULT_OK, resultData);
                }

                getHostActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each observer stores its URI so that onChange can tell onUriChanged which URI fired.
     */
    private class UriObserver extends ContentObserver {
        private Uri uri;

        public UriObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            onUriChanged(uri);
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }
    }

    /**
     * One observer per URI; observing a URI that is already observed does nothing.
     */
    private HashMap<Uri, UriObserver> uriObservers = new HashMap<Uri, UriObserver>();

    protected void observeUri(Uri uri) {
        if (!uriObservers.containsKey(uri)) {
            // The Handler is bound to the calling thread's looper, so onUriChanged runs on that
            // thread.
            UriObserver uriObserver = new UriObserver(new Handler());
            uriObserver.setUri(uri);
            uriObservers.put(uri, uriObserver);

            // false: only changes to this exact URI are reported, not changes to its descendants.
            getContext().getContentResolver().registerContentObserver(uri, false, uriObserver);
        }
    }

    protected void unobserveUri(Uri uri) {
        if (uriObservers.containsKey(uri)) {
            UriObserver observer = uriObservers.get(uri);
            // Unregisters before removing the entry, so the observer is still reachable if the
            // unregister call throws.
            getContext().getContentResolver().unregisterContentObserver(observer);

            uriObservers.remove(uri);
        }
    }

    protected void unobserveAll() {
        Collection<UriObserver> observers = uriObservers.values();
        ContentResolver contentResolver = getContext().getContentResolver();
        for (UriObserver observer : observers) {
            contentResolver.unregisterContentObserver(observer);
        }

        // Cleared after every observer is unregistered, so later observeUri calls register fresh
        // observers.
        uriObservers.clear();
    }

    protected void onUriChanged(Uri uri) {
    }

    private Dialog dialog;

    protected void showDialog(String msg,int theme) {
        // Dismisses any earlier dialog first, so at most one dialog is referenced and shown.
        dismissDialog();
        dialog = LoadingDialogFactory.create(getContext(), msg);

        if (dialog != null) {
            dialog.show();
        }
    }

    protected void showLoadingDialog(int msgRid, int theme) {
        // The message text comes from the application context, so it resolves even without a host.
        showDialog(AppContext.getContext().getString(msgRid),AppResources.StyleResources.loading_dialog_theme);
    }

    protected void showLoadingDialog(final String msg) {
        showDialog(msg,AppResources.StyleResources.loading_dialog_theme);
    }

    protected void showLoadingDialog(int msgRid) {
        showLoadingDialog(AppContext.getContext().getString(msgRid));
    }

    protected void setDialogCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected void startService(Intent intent) {
        getContext().startService(intent);
    }

    protected void startActivity(Intent intent) {
        // Started through the fragment, so the host's fragment state applies to the launch.
        host.startActivity(intent);
    }

    protected void startActivityForResult(Intent intent, int requestCode) {
        // Going through the fragment sends the result back to the fragment's onActivityResult.
        host.startActivityForResult(intent, requestCode);
    }

    public void showToast(String text) {
        // Uses the application context, so toasts work even when the host is detached.
        Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(AppContext.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
