/*
 * Builds the app's dialogs: one stock AlertDialog that appears at once, and several bottom-sheet
 * style Dialogs inflated from layouts. Each Dialog builder creates the dialog with R.style.Dialog,
 * inflates a layout without a parent, wires its buttons to a caller-supplied listener, sets the
 * content view, and then pins the window to the bottom edge at full width with the AnimBottom
 * animation. Only showConfirmDialog calls show(); every other builder returns an unshown dialog
 * that the caller must show. Who dismisses the dialog differs by method: some click handlers
 * dismiss it themselves, while others leave that to the listener through the returned reference.
 * All methods are static and share no state.
 */
package com.solvinia.common.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dornelio.R;

public class DialogManager {
	/**
	 * Unlike the other builders, this one shows the dialog before returning it. The negative
	 * button dismisses explicitly. The positive button only calls ScreenUtil.handleConfirm, and
	 * AlertDialog buttons dismiss the dialog after their click handler runs.
	 */
	public static AlertDialog showConfirmDialog(final Context context, String title) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
				.setNegativeButton("", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// context is declared final because the anonymous listener captures it.
						ScreenUtil.handleConfirm(context);
					}
				}).show();
		return dialog;
	}

	/**
	 * None of the three handlers dismisses the dialog, so the listener must close it through the
	 * returned reference. The listener is not null-checked, so with a null listener any button tap
	 * throws NullPointerException. Cancelable flags are not set here, so they keep the Dialog and
	 * theme defaults.
	 */
	public static Dialog showRegisterDialog(Context context, final RegisterListener listener) {

		final Dialog dialog = new Dialog(context, R.style.Dialog);
		LayoutInflater pInflater = LayoutInflater.from(context);
		// Inflating with a null root drops the XML root's layout params. Because of that, the
		// window size comes only from the width and height set on lp below.
		View layout = pInflater.inflate(R.layout.chat_view_register_dialog, null);
		Button btnCompanyRegister = (Button) layout.findViewById(R.id.btn_company_register);
		Button btnPersonRegister = (Button) layout.findViewById(R.id.btn_person_register);
		Button btnRegisterCancel = (Button) layout.findViewById(R.id.btn_register_cancel);

		btnCompanyRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCompanyRegister();
			}
		});

		btnPersonRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onPersonRegister();
			}
		});

		btnRegisterCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel();
			}
		});

		// The window settings that follow are applied to the unshown dialog. They take effect when
		// the caller shows it.
		dialog.setContentView(layout);
		Window dialogWindow = dialog.getWindow();
		// lp is the window's current attribute object. Editing its fields changes nothing until
		// setAttributes pushes it back.
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		// BOTTOM anchors the sheet to the screen's lower edge. With a MATCH_PARENT width, the LEFT
		// part has no visible effect.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		// 1.0f makes the window fully opaque.
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
		
		return dialog;
	}

	/**
	 * None of the four handlers dismisses the dialog, so each listener callback is responsible for
	 * closing it. Because the dialog is cancelable and closes on an outside touch, back or a tap
	 * outside closes it without calling any listener method, including onCancel.
	 */
	public static Dialog showMessageMenuDialog(Context context, final MessageMenuListener listener) {

		final Dialog dialog = new Dialog(context, R.style.Dialog);
		LayoutInflater pInflater = LayoutInflater.from(context);
		View layout = pInflater.inflate(R.layout.msg_view_menu_dialog, null);
		Button btnCopy = (Button) layout.findViewById(R.id.btn_copy);
		Button btnForward = (Button) layout.findViewById(R.id.btn_forward);
		Button btnSave = (Button) layout.findViewById(R.id.btn_save);
		Button btnCancel = (Button) layout.findViewById(R.id.btn_cancle);

		btnCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCopy();
			}
		});
		btnForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onForward();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSave();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel();
			}
		});

		dialog.setContentView(layout);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
		// These two flags let the back key and a touch outside the window cancel the dialog. No
		// OnCancelListener is attached, so such a cancel reports nothing to the caller.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		
		return dialog;
	}

	/**
	 * Each action button calls the listener first and then dismisses. The cancel button only
	 * dismisses, because PhotoMenuListener has no cancel callback. The caller therefore never
	 * needs to close this dialog itself.
	 */
	public static Dialog showPhotoMenuDialog(Context context, final PhotoMenuListener listener) {

		final Dialog dialog = new Dialog(context, R.style.Dialog);
		LayoutInflater pInflater = LayoutInflater.from(context);
		View layout = pInflater.inflate(R.layout.select_photo_menu_dialog, null);
		Button btnPickPhoto = (Button) layout.findViewById(R.id.btn_pick_photo);
		Button btnCamera = (Button) layout.findViewById(R.id.btn_camera_photo);
		Button btnCancel = (Button) layout.findViewById(R.id.btn_cancle);

		btnPickPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs while the dialog is still showing, and the dialog is dismissed
				// after it returns. If the callback throws, the dismiss is skipped.
				listener.onPickPhoto();
				dialog.dismiss();
			}
		});
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCamera();
				dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(layout);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}
	
	/**
	 * Uses the same layout as showPhotoMenuDialog and forces the layout_link section visible, so
	 * that layout must contain layout_link and btn_link. The click behaviour matches the photo
	 * menu: each action calls the listener and then dismisses, and cancel only dismisses.
	 */
	public static Dialog showPhotoLinkMenuDialog(Context context, final PhotoLinkMenuListener listener) {

		final Dialog dialog = new Dialog(context, R.style.Dialog);
		LayoutInflater pInflater = LayoutInflater.from(context);
		View layout = pInflater.inflate(R.layout.select_photo_menu_dialog, null);
		Button btnPickPhoto = (Button) layout.findViewById(R.id.btn_pick_photo);
		Button btnCamera = (Button) layout.findViewById(R.id.btn_camera_photo);
		
		View layoutLink = layout.findViewById(R.id.layout_link);
		// This is the only difference from showPhotoMenuDialog. That method leaves the link row in
		// whatever visibility the layout declares.
		layoutLink.setVisibility(View.VISIBLE);
		Button btnLink = (Button) layout.findViewById(R.id.btn_link);
		
		Button btnCancel = (Button) layout.findViewById(R.id.btn_cancle);

		btnPickPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onPickPhoto();
				dialog.dismiss();
			}
		});
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCamera();
				dialog.dismiss();
			}
		});
		btnLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onLink();
				dialog.dismiss();
			}
		});		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(layout);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

	/**
	 * Only the delete button reaches the caller, and the dialog is already dismissed when the
	 * listener runs. This is the reverse of the order used by the photo menus. Cancel closes the
	 * dialog with no callback.
	 */
	public static Dialog showDeleteDialog(final Context context, final View.OnClickListener listener) {
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		LayoutInflater pInflater = LayoutInflater.from(context);
		View layout = pInflater.inflate(R.layout.circle_view_delete_dialog, null);
		Button btnDelete = (Button) layout.findViewById(R.id.btn_delete);
		Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);

		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Dismissing first means the listener can start follow-up UI without this sheet
				// still on screen.
				dialog.dismiss();
				// v is the delete Button itself, passed through unchanged to the caller's
				// listener.
				listener.onClick(v);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(layout);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
		return dialog;

	}

	/**
	 * Each of the five LinearLayout rows and the cancel button maps to one CLICK_TYPE value. No
	 * handler dismisses the dialog, not even cancel, which reports SHARE_CANCLE, so the listener
	 * must close it. The listener is not null-checked.
	 */
	public static Dialog showShareDialog(final Context context, final ShareClickListener listener) {
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View shareView = inflater.inflate(R.layout.share_dialog, null);
		// The casts require these ids to be LinearLayout views in share_dialog; any other type
		// throws ClassCastException here.
		LinearLayout mWeixin = (LinearLayout) shareView.findViewById(R.id.linearLayout_weixin);
		LinearLayout mCicleFriend = (LinearLayout) shareView.findViewById(R.id.linearLayout_ciclefriend);
		LinearLayout mSinaWeibo = (LinearLayout) shareView.findViewById(R.id.linearLayout_sinaweibo);
		LinearLayout mSms = (LinearLayout) shareView.findViewById(R.id.linearLayout_sms);
		LinearLayout mEmail = (LinearLayout) shareView.findViewById(R.id.linearLayout_email);
		Button mShareCancle = (Button) shareView.findViewById(R.id.share_cancel);
		mWeixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onShareClick(ShareClickListener.CLICK_TYPE.SHARE_WX);
			}
		});
		mCicleFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onShareClick(ShareClickListener.CLICK_TYPE.SHARE_WX_CIRCLE);
			}
		});
		mSinaWeibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onShareClick(ShareClickListener.CLICK_TYPE.SHARE_SINA);
			}
		});
		mSms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onShareClick(ShareClickListener.CLICK_TYPE.SHARE_TXT);
			}
		});
		mEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onShareClick(ShareClickListener.CLICK_TYPE.SHARE_EMAIL);
			}
		});
		mShareCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onShareClick(ShareClickListener.CLICK_TYPE.SHARE_CANCLE);
			}
		});

		dialog.setContentView(shareView);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
		
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		
		return dialog;
	}
	
	/**
	 * The containers are kept as plain View, so the layout may use any view type for them. Every
	 * handler checks listener for null, so passing null is allowed: taps then do nothing, and the
	 * dialog closes only through back or an outside touch. No handler dismisses the dialog.
	 */
	public static Dialog showBiddingShareDialog(final Context context, final BiddingShareListener listener) {
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.bidding_view_share_dialog, null);
		View wxhyContainer = view.findViewById(R.id.wxhyContainer);
		View pyqContainer = view.findViewById(R.id.pyqContainer);
		View yxContainer = view.findViewById(R.id.yxContainer);
		View dxContainer = view.findViewById(R.id.dxContainer);
		View ewmContainer = view.findViewById(R.id.ewmContainer);
		View fzContainer = view.findViewById(R.id.fzContainer);
		Button mShareCancle = (Button) view.findViewById(R.id.share_cancel);
		wxhyContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.onShareWay(BiddingShareListener.SHARE_WAY.SHARE_WXHY);
				}
			}
		});
		pyqContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.onShareWay(BiddingShareListener.SHARE_WAY.SHARE_PYQ);
				}
			}
		});
		yxContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.onShareWay(BiddingShareListener.SHARE_WAY.SHARE_YX);
				}
			}
		});
		dxContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.onShareWay(BiddingShareListener.SHARE_WAY.SHARE_DX);
				}
			}
		});
		
		
		ewmContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.onShareWay(BiddingShareListener.SHARE_WAY.SHARE_EWM);
				}
			}
		});
		
		fzContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.onShareWay(BiddingShareListener.SHARE_WAY.SHARE_FZ);
				}
			}
		});
		
		// Cancel reports SHARE_CANCEL to the listener instead of dismissing. With a null listener,
		// this button does nothing.
		mShareCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.onShareWay(BiddingShareListener.SHARE_WAY.SHARE_CANCEL);
				}
			}
		});

		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
		
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		
		return dialog;
	}

	public interface StringListener {
		public abstract void onResult(String result);
	}

	public interface ConfirmListener {
		public abstract void onConfirm();

		public abstract void onCancel();
	}

	/**
	 * Receives taps from showRegisterDialog. A cancel by the back key reaches none of these
	 * methods.
	 */
	public interface RegisterListener {
		public abstract void onCompanyRegister();

		public abstract void onPersonRegister();

		public abstract void onCancel();
	}
	
	/**
	 * onCancel fires only from the layout's cancel button. A back press or an outside touch on
	 * showMessageMenuDialog closes the dialog without it.
	 */
	public interface MessageMenuListener {
		public abstract void onCopy();

		public abstract void onForward();

		public abstract void onSave();
		
		public abstract void onCancel();
	}
	
	/**
	 * The dialog dismisses itself after each call, so implementations need not close it.
	 * Cancelling produces no callback.
	 */
	public interface PhotoMenuListener {
		public abstract void onCamera();

		public abstract void onPickPhoto();
	}
	
	/**
	 * onLink belongs to the row that showPhotoLinkMenuDialog makes visible. The dialog dismisses
	 * itself after each of these calls.
	 */
	public interface PhotoLinkMenuListener {
		public abstract void onCamera();

		public abstract void onPickPhoto();

		public abstract void onLink();
	}
	
	/**
	 * All taps in showShareDialog arrive through this one method. The dialog stays open until the
	 * implementation dismisses it.
	 */
	public interface ShareClickListener {
		/**
		 * ordinal() follows the declaration order, so SHARE_CANCLE is 0 and SHARE_SINA is 5.
		 * Inserting or reordering constants shifts those numbers.
		 */
		public enum CLICK_TYPE {
			SHARE_CANCLE, SHARE_WX, SHARE_WX_CIRCLE, SHARE_EMAIL, SHARE_TXT, SHARE_SINA;
		}

		void onShareClick(CLICK_TYPE type);
	}
	
	public interface BiddingShareListener {
		/**
		 * Each constant matches one container in showBiddingShareDialog. Ordinals follow the
		 * declaration order, from SHARE_CANCEL at 0 to SHARE_FZ at 6.
		 */
		public enum SHARE_WAY{
			SHARE_CANCEL, SHARE_WXHY, SHARE_PYQ,SHARE_YX,SHARE_DX,SHARE_EWM, SHARE_FZ;
		}
		
		void onShareWay(SHARE_WAY shareWay);
	}

	public interface TripleOptionListener {
		public abstract void onOptionOne();

		public abstract void onOptionTwo();

		public abstract void onOptionThree();
	}
}
