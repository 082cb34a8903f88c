/*
 * Base for activities that reports resume and pause to the analytics agent and keeps one confirm
 * dialog, one info dialog and one loading dialog. Each show method creates its dialog on first use
 * and later reconfigures that same instance, so a new call replaces the text and listener of a
 * dialog already on screen. onDestroy dismisses any dialog still showing.
 */
package com.solvinia.opendoor.ui.base;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.solvinia.opendoor.ui.dialog.LoadingDialog;
import com.solvinia.opendoor.ui.dialog.NormalDialog;
import com.solvinia.opendoor.ui.dialog.NormalDialog.OnDialogClickListener;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity {
	private NormalDialog normalDialog;
	private NormalDialog infoDialog; //提示信息的对话框
	private LoadingDialog loadingDialog; //正在加载进度条 
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Builds an explicit intent for the given class with no extras.
	 */
	public void startActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissAllDialog();
	}
	
	public void showNormalDialog(String tip, String confirmBtnTip, String cancelBtnTip, OnDialogClickListener onDialogClickListener) {
		if (normalDialog == null) {
			normalDialog = new NormalDialog(this, tip, confirmBtnTip, cancelBtnTip, onDialogClickListener);
		} else {
			// The reused dialog still holds the previous caller's title, labels and listener, so
			// all four are reset.
			normalDialog.setTitle(tip);
			normalDialog.setDialogListener(onDialogClickListener);
			normalDialog.setConfirmButtonText(confirmBtnTip);
			normalDialog.setCancelButtonText(cancelBtnTip);
		}
		normalDialog.show();
	}

	/**
	 * Same as the four-argument form, but with fixed confirm and cancel labels.
	 */
	public void showNormalDialog(String title, OnDialogClickListener onDialogClickListener) {
		if (normalDialog == null) {
			normalDialog = new NormalDialog(this, title, "确定", "取消", onDialogClickListener);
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
			infoDialog = new NormalDialog(this);
			infoDialog.hideCancelButton();
			infoDialog.setCanceledOnTouchOutside(false);
		}
		// Clears any listener left by the two-argument overload, since both overloads share one
		// dialog.
		infoDialog.setDialogListener(null);
		infoDialog.setMessage(text);
		// If the dialog is already up, only its message changes, so repeated calls update the text
		// instead of stacking dialogs.
		if (!infoDialog.isShowing()) {
			infoDialog.show();
		}
	}
	
	/**
	 * Whichever overload creates infoDialog first decides whether the cancel button is hidden.
	 * This path never hides it, and later calls never change it.
	 */
	public void showInfoDialog(String text, OnDialogClickListener onDialogClickListener) {
		if (infoDialog == null) {
			infoDialog = new NormalDialog(this);
			infoDialog.setCanceledOnTouchOutside(false);
		}
		infoDialog.setDialogListener(onDialogClickListener);
		infoDialog.setMessage(text);
		if (!infoDialog.isShowing()) {
			infoDialog.show();
		}
	}
	
	public void showLoadingDialog(String text) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			// A touch outside does not close it, so it stays until dismissLoadingDialog or
			// dismissAllDialog runs.
			loadingDialog.setCanceledOnTouchOutside(false);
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
		if (normalDialog != null && normalDialog.isShowing()) {
			normalDialog.dismiss();
		}
	}
	
	public void showShortToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
