/*
 * Dialog subclass that only passes a context and an optional theme id to Dialog's constructors.
 */
package com.solvinia.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;

public class LoadingDialog2 extends Dialog {

    public LoadingDialog2(Context context) {
        super(context);
    }

    public LoadingDialog2(Context context, int theme) {
        super(context, theme);
    }
}
