/*
 * Gives fragments the same confirm, info and loading dialogs as the activity base, each created on
 * first use and then reused, and built on the host from getActivity. dismissAllDialog, which
 * onDestroy calls, closes only the loading and info dialogs. The confirm dialog closes through
 * dismissNormalDialog.
 */
package com.solvinia.opendoor.ui.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.solvinia.opendoor.ui.dialog.LoadingDialog;
import com.solvinia.opendoor.ui.dialog.NormalDialog;
import com.solvinia.opendoor.ui.dialog.NormalDialog.OnDialogClickListener;

public abstract class BaseFragment extends Fragment {
	private NormalDialog normalDialog;
	private NormalDialog infoDialog; //提示信息的对话框
	private LoadingDialog loadingDialog; //正在加载进度条 

	public void startActivity(Class<?> cls) {
		// Does nothing while the fragment is detached, since there is no activity to build the
		// intent from.
		if (getActivity() != null) {
			Intent intent = new Intent(getActivity(), cls);
			startActivity(intent);
		}
	}
	
	public void showNormalDialog(String title, OnDialogClickListener onDialogClickListener) {
		if (normalDialog == null) {
			normalDialog = new NormalDialog(getActivity(), title, "确定", "取消", onDialogClickListener);
		} else {
			normalDialog.setTitle(title);
			normalDialog.setDialogListener(onDialogClickListener);
			normalDialog.setConfirmButtonText("确定");
			normalDialog.setCancelButtonText("取消");
		}
		normalDialog.show();
	}
	
	public void dismissNormalDialog() {
		if (normalDialog != null && normalDialog.isShowing()) {
			normalDialog.dismiss();
		}
	}
	
	public void showInfoDialog(String text) {
		if (infoDialog == null) {
			// getActivity is read only at first use, so the dialog stays bound to the activity
			// that hosted the fragment at that moment.
			infoDialog = new NormalDialog(getActivity());
			infoDialog.hideCancelButton();
		}
		infoDialog.setMessage(text);
		if (!infoDialog.isShowing()) {
			infoDialog.show();
		}
	}
	
	public void showLoadingDialog(String text) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.show();
	}
	
	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	public void dismissAllDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (infoDialog != null && infoDialog.isShowing()) {
			infoDialog.dismiss();
		}
	}
	
	public void showShortToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Closes any loading or info dialog still showing as the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissAllDialog();
	}
}
