/*
 * Dialog that shows the loading layout in the common dialog style.
 */
package com.solvinia.opendoor.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.dornelio.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.common_dialog);
		setContentView(R.layout.view_loadingdialog);
	}

}
