/*
 * Edits invoice details: it prefills a title and content from the intent's name and detail extras.
 * Confirm returns both as trimmed name and detail extras with RESULT_OK, then finishes the
 * activity.
 */
package com.solvinia.weal.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;

public class TicketEditFragment extends BaseFragment2 implements OnClickListener {

	private Button confirmButton;
	private EditText ownerNameInput;
	private EditText detailInput;

	@Override
	protected int getInflateLayout() {
		return R.layout.weal_edit_ticket;
	}

	@Override
	protected void setUpView(View v) {
		setBackButton(v.findViewById(R.id.id_back));
		((TextView) v.findViewById(R.id.id_title)).setText("设置发票信息");
		confirmButton = (Button) v.findViewById(R.id.id_bill_confirm);
		ownerNameInput = (EditText) v.findViewById(R.id.ticket_owener_name);
		detailInput = (EditText) v.findViewById(R.id.ticket_detail);
		confirmButton.setOnClickListener(this);
		if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
			String names = getActivity().getIntent().getStringExtra("name");
			String detail = getActivity().getIntent().getStringExtra("detail");
			// Values equal to these fixed labels are not copied in, so the inputs stay empty
			// instead of holding the label text.
			if (!TextUtils.isEmpty(names) && !names.equals("个人")) {
				ownerNameInput.setText(names);
			}
			if (!TextUtils.isEmpty(detail) && !detail.equals("明细")) {
				detailInput.setText(detail);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			// Confirm does nothing while the trimmed name is blank. The detail may be empty and is
			// returned as an empty string.
			if (!ownerNameInput.getText().toString().trim().equals("")) {
				Intent intent = new Intent();
				intent.putExtra("name", ownerNameInput.getText().toString().trim());
				intent.putExtra("detail", detailInput.getText().toString().trim());
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		}
	}

}
