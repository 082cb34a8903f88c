/*
 * Shows a confirm/cancel dialog with the given message. On confirm, if the number passes the
 * digits-only check, it starts a direct call to that number, adding the tel: scheme when it is
 * absent.
 */
package com.solvinia.service.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solvinia.service.utils.VerifcationUtil;

public class MakePhoneCallDialog extends NormalDialog {

	public MakePhoneCallDialog(Context context, String message, final String phoneNumber) {
		super(context);
		setMessage(message);
		setDialogListener(new OnDialogClickListener() {
			
			@Override
			public void onConfirmClick() {
				// A number that fails the check places no call, but NormalDialog still dismisses
				// the dialog after this callback.
				if(VerifcationUtil.verifyeNumner(phoneNumber)){
					if(phoneNumber.contains("tel:")){
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse(phoneNumber));
						getContext().startActivity(intent);
					}else{
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNumber));
						getContext().startActivity(intent);
					}
				}
			}
			
			@Override
			public void onCancelClick() {
				
			}
		});
	}

	@Override
	public void show() {
		// Any exception thrown while showing is swallowed, so a failed show leaves neither a
		// dialog nor an error.
		try{
			super.show();
		}catch(Exception e){
			
		}
	}
}
