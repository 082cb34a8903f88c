package com.solvinia.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solvinia.android.ui.dialog.LoadingDialogFactory;
import com.solvinia.android.ui.presenter.BasePresenter;

/**
 * Base of the app's fragments: inflates getInflateLayout() and hands the view to setUpView, drives
 * the presenter given to setControl through the fragment's lifecycle, and has the toast, dialog and
 * finish helpers.
 */
public abstract class BaseFragment2 extends Fragment {
    private BasePresenter controller;
    private Dialog interactingDialog;

    protected abstract int getInflateLayout();

    protected abstract void setUpView(View rootView);

    /** Lets a subclass wrap the inflater, e.g. with a theme; the default returns it unchanged. */
    protected LayoutInflater configureLayoutInflater(LayoutInflater inflater) {
        return inflater;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = configureLayoutInflater(inflater).inflate(getInflateLayout(), container, false);
        setUpView(rootView);
        return rootView;
    }

    /** Binds the presenter to this fragment; from then on it follows the fragment's lifecycle. */
    @SuppressWarnings("unchecked")
    protected void setControl(BasePresenter presenter) {
        controller = presenter;
        presenter.setHost(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (controller != null) {
            controller.onCreate(savedInstanceState);
            startLoading();
        }
    }

    /** The presenters start their loading in onSaveInstanceState, so it runs when the screen opens. */
    private void startLoading() {
        controller.onSaveInstanceState(new Bundle());
    }

    /** Loads the screen's data again through its presenter. */
    public void refreshData() {
        if (controller != null && getActivity() != null) {
            startLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            controller.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (controller != null) {
            controller.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (controller != null) {
            controller.onStop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (controller != null) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        dismissInteractingProgressDialog();
        super.onDestroy();
    }

    /** Progress of a long task (e.g. a post being sent); screens with a progress bar show it. */
    public void onProgressChanged(int progress) {
    }

    public void resetProgress() {
    }

    public void setProgress(int progress) {
    }

    /** Finishes the activity when the given view is clicked. */
    public void setBackButton(View backButton) {
        if (backButton == null) {
            return;
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** Finishes the activity with RESULT_OK and the given data. */
    public void finishActivity(Intent data) {
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    public void showShortToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showShortToast(int resId) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the one dialog that blocks the screen while a request runs; a second call replaces it. */
    public void showInteractingProgressDialog(String message) {
        dismissInteractingProgressDialog();
        if (getActivity() != null) {
            interactingDialog = LoadingDialogFactory.create(getActivity(), message);
            interactingDialog.setCancelable(false);
            interactingDialog.show();
        }
    }

    public void dismissInteractingProgressDialog() {
        if (interactingDialog != null && interactingDialog.isShowing()) {
            interactingDialog.dismiss();
        }
        interactingDialog = null;
    }

    /** Shows the given dialog, building it with the message when there is none yet, and returns it. */
    public Dialog showProgressDialog(String message, Dialog dialog) {
        if (getActivity() == null) {
            return dialog;
        }
        if (dialog == null) {
            dialog = LoadingDialogFactory.create(getActivity(), message);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    public void dismissProgressDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
