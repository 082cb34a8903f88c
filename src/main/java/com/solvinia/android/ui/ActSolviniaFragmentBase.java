package com.solvinia.android.ui;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.solvinia.android.ui.dialog.LoadingDialogFactory;

/**
 * Base of the app's activities: back button, toasts and the loading dialogs.
 */
public class ActSolviniaFragmentBase extends FragmentActivity {
    private Dialog interactingDialog;

    /** Finishes the activity when the given view is clicked. */
    public void setBackButton(View backButton) {
        if (backButton == null) {
            return;
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /** Shows the one dialog that blocks the screen while a request runs; a second call replaces it. */
    protected void showInteractingProgressDialog(String message) {
        dismissInteractingProgressDialog();
        interactingDialog = LoadingDialogFactory.create(this, message);
        interactingDialog.setCancelable(false);
        interactingDialog.show();
    }

    protected void dismissInteractingProgressDialog() {
        if (interactingDialog != null && interactingDialog.isShowing()) {
            interactingDialog.dismiss();
        }
        interactingDialog = null;
    }

    /** Shows the given dialog, building it with the message when there is none yet, and returns it. */
    public Dialog showLoadingDialog(String message, Dialog dialog) {
        if (dialog == null) {
            dialog = LoadingDialogFactory.create(this, message);
        }
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    public void dismissLoadingDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissInteractingProgressDialog();
        super.onDestroy();
    }
}
