/*
 * Lets the user edit an item quantity in a dialog. onCreate fills the field with the starting
 * count and wires minus, plus, cancel and ok. Each button reads the field again through typedCount
 * rather than keeping a number of its own. Minus and plus rewrite the field, while ok checks the
 * limit, dismisses the dialog and reports the count only when it changed.
 */
package com.solvinia.weal.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dornelio.R;
import com.solvinia.common.util.ScreenUtil;

/**
 * Asks for a quantity: typed, or stepped with minus and plus. A count above max is refused with
 * a toast; the listener gets the count on confirm.
 */
public class CartCountDialog extends Dialog implements View.OnClickListener {

	public interface OnCountEditListener {
		void onEditFinish(int count);
	}

	/**
	 * This is the starting count; ok compares against it so that an unchanged value fires no
	 * callback.
	 */
	private final int count;
	private final int max;
	private final OnCountEditListener listener;
	private EditText countEdit;

	public CartCountDialog(Context context, int count, int max, OnCountEditListener listener) {
		super(context, R.style.common_dialog);
		this.count = count;
		this.max = max;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weal_dialog_cart_count);
		countEdit = (EditText) findViewById(R.id.cart_count_edit);
		countEdit.setText(String.valueOf(count));
		// Puts the cursor after the last digit.
		countEdit.setSelection(countEdit.getText().length());
		findViewById(R.id.cart_count_minus).setOnClickListener(this);
		findViewById(R.id.cart_count_plus).setOnClickListener(this);
		findViewById(R.id.cart_count_cancel).setOnClickListener(this);
		findViewById(R.id.cart_count_ok).setOnClickListener(this);
	}

	/**
	 * Empty text counts as 0, and text that does not parse as an int (non-digits, or too long)
	 * counts as Integer.MAX_VALUE. Plus and ok therefore treat such text as above any max below
	 * Integer.MAX_VALUE.
	 */
	private int typedCount() {
		String text = countEdit.getText().toString().trim();
		try {
			return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cart_count_minus) {
			int value = typedCount();
			// Minus clamps to max before stepping down: with max 5 and 9 typed, the field becomes
			// 4. At 1 or below, including an empty field, nothing changes.
			if (value > 1) {
				countEdit.setText(String.valueOf(Math.min(value, max) - 1));
			}
		} else if (id == R.id.cart_count_plus) {
			int value = typedCount();
			// Plus stops at max: with max 5, a 4 becomes 5, and a 5 or more shows the limit toast
			// instead.
			if (value < max) {
				countEdit.setText(String.valueOf(value + 1));
			} else {
				ScreenUtil.showToast("每种商品,一次最多购买" + max + "个/件", false);
			}
		} else if (id == R.id.cart_count_cancel) {
			dismiss();
		} else if (id == R.id.cart_count_ok) {
			int value = typedCount();
			// Ok refuses only values above max: with max 5, typing 6 keeps the dialog open with
			// the toast, while 0 through 5 pass.
			if (value > max) {
				ScreenUtil.showToast("每种商品,一次最多购买" + max + "个/件", false);
				return;
			}
			dismiss();
			// The dialog is dismissed before the callback. An unchanged count or a missing
			// listener ends with no call.
			if (listener != null && value != count) {
				listener.onEditFinish(value);
			}
		}
	}
}
