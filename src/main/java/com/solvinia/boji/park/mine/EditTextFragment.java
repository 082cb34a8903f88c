/*
 * Shows one edit field configured by setEditParams and setAllowEmpty. Both must be called before
 * the view is built, because getInflateLayout and setUpView read those fields. Plain text input,
 * or a maxLength of 0, gets a watcher that disables and greys the confirm button when the text is
 * empty and empty text is not allowed. Any other case shows a remaining-character counter instead.
 * Confirm returns the text with line breaks removed and trimmed, under "edit_result" with
 * RESULT_OK, and finishes the activity.
 */
package com.solvinia.boji.park.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.util.KeyboardUtils;

public class EditTextFragment extends BaseFragment2 {

	private String title, initialText, hint;
	private int maxLength, inputType;

	private boolean allowEmpty;
	private TextView limitView;
	private Button confirmButton;

	@Override
	protected int getInflateLayout() {
		// Any type other than TYPE_CLASS_TEXT selects the multi-line layout, TYPE_CLASS_NUMBER
		// included.
		if (inputType != InputType.TYPE_CLASS_TEXT) {
			return R.layout.chat_frag_edit_multi_line;
		} else {
			return R.layout.chat_frag_edit;
		}
	}

	@Override
	protected void setUpView(final View rootView) {
		setBackButton(rootView.findViewById(R.id.id_back));

		((TextView) rootView.findViewById(R.id.id_title)).setText(title);

		confirmButton = (Button) rootView.findViewById(R.id.id_confirm);
		confirmButton.setText("确认");

		confirmButton.setVisibility(View.VISIBLE);

		EditText editText = (EditText) rootView.findViewById(R.id.id_edit);

		editText.setText(initialText);
		editText.setSelection(initialText != null ? initialText.length() : 0);
		editText.setHint(hint);
		editText.setMaxEms(maxLength);
		// A maxLength of 0 or less adds no length filter.
		if (maxLength > 0) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}

		// The empty check applies to plain text, and to any type when maxLength is 0; in every
		// other case the counter replaces the empty check.
		if (inputType == InputType.TYPE_CLASS_TEXT || maxLength == 0) {
			editText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if (allowEmpty) {
						confirmButton.setClickable(true);
						confirmButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.common_text_green_1));
					} else {
						boolean isEmpty = TextUtils.isEmpty(s.toString().trim());
						if (isEmpty) {
							confirmButton.setClickable(false);
							confirmButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.common_text_black_5));
						} else {
							confirmButton.setClickable(true);
							confirmButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.common_text_green_1));
						}
					}
				}
			});
		} else {

			limitView = (TextView) rootView.findViewById(R.id.id_edit_limit);
			limitView.setVisibility(View.VISIBLE);
			// The remaining count is maxLength minus the current length; with maxLength 30 and 12
			// initial characters it shows 18.
			limitView.setText(String.valueOf(maxLength - (initialText != null ? initialText.length() : 0)));

			editText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					limitView.setText(String.valueOf(maxLength - s.toString().length()));
				}
			});
		}

		rootView.findViewById(R.id.id_confirm).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				String text = ((EditText) rootView.findViewById(R.id.id_edit)).getText().toString();
				// Removes "\n" and "\r" and then trims, so "a\nb " comes back as "ab".
				intent.putExtra("edit_result", text.replaceAll("\n", "").replace("\r", "").trim());
				EditTextFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
				EditTextFragment.this.getActivity().finish();
			}
		});

		// Sets the starting state to match the watcher, which fires only on later edits; opening
		// with empty text and allowEmpty false starts the button disabled.
		if ((inputType == InputType.TYPE_CLASS_TEXT || maxLength == 0) && !allowEmpty
				&& TextUtils.isEmpty(editText.getText().toString().trim())) {
			confirmButton.setClickable(false);
			confirmButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.common_text_black_5));
		}

		KeyboardUtils.showKeyboard(getActivity(), editText);
	}

	/**
	 * Only stores the values, so it must be called before the view is created for getInflateLayout
	 * and setUpView to see them.
	 */
	public void setEditParams(String backTitle, String title, String initialText, String hint, int maxLength, int inputType) {

		this.title = title;
		this.initialText = initialText;
		this.hint = hint;
		this.maxLength = maxLength;
		this.inputType = inputType;
	}

	public void setAllowEmpty(boolean allowEmpty) {
		this.allowEmpty = allowEmpty;
	}
}
