/*
 * Builds a loading dialog with the loading theme: it inflates the alert layout, fills or hides the
 * message, centers the window with a light dim, and starts the wheel spinning. The dialog is
 * returned unshown, so the caller must call show().
 */
package com.solvinia.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvinia.android.res.AppResources;

public class LoadingDialogFactory {
    public static Dialog create(Context context, final String msg) {
        Dialog loadingDialog = new Dialog(context, AppResources.StyleResources.loading_dialog_theme);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(AppResources.LayoutResources.custom_alert_dialog, null);
        TextView tvMessageBody = (TextView) view
                .findViewById(AppResources.IdResources.tv_message_body);
        ProgressWheel pbLoading = (ProgressWheel) view
                .findViewById(AppResources.IdResources.pb_loading);

        // TextUtils.isEmpty treats null and "" alike, so either one hides the message row and
        // leaves only the wheel.
        if (!TextUtils.isEmpty(msg)) {
            tvMessageBody.setText(msg);
            tvMessageBody.setVisibility(View.VISIBLE);
        } else {
            tvMessageBody.setText("");
            tvMessageBody.setVisibility(View.GONE);
        }
        loadingDialog.setContentView(view);

        WindowManager.LayoutParams lp = loadingDialog.getWindow()
                .getAttributes();
        lp.gravity = Gravity.CENTER;
        // Only a faint dim behind the dialog; alpha 1.0 keeps the dialog itself fully opaque.
        lp.dimAmount = 0.1f;
        lp.alpha = 1.0f;
        loadingDialog.getWindow().setAttributes(lp);

        // The wheel is not yet attached, so this only sets spinning; onAttachedToWindow then
        // starts the frame loop.
        pbLoading.startSpinning();
        pbLoading.setVisibility(View.VISIBLE);
        // Touches outside the dialog do not close it.
        loadingDialog.setCanceledOnTouchOutside(false);

        return loadingDialog;
    }

}
