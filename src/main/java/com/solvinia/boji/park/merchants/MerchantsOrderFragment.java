/*
 * Booking form for viewing premises. On setup it reads the park id from the activity intent,
 * prefills and locks the phone for logged-in users, and requests the area ranges. The first range
 * returned becomes the default, and the picker dialog can change it. On submit the fields are
 * checked, then the park id, contact, phone, company and chosen range id are posted. A reply with
 * status true closes the activity; otherwise the server's info text is shown.
 */
package com.solvinia.boji.park.merchants;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class MerchantsOrderFragment extends BaseFragment2 implements
		OnClickListener {

	private EditText etName;
	private EditText etPhone;
	private EditText etCompany;
	private TextView areaView;
	private TextView noticeView;
	private TextView parkView;
	private Button btnSubmit;
	
	private String name = "";
	private String phone = "";
	private String company = "";
	private String areaId = "";
	/**
	 * Stays 0 when the intent has no "_park_id" extra, and is then sent as is.
	 */
	private long parkId = 0;
	
	/**
	 * Set to the first item when the ranges load and changed by taps in PickRangeDialog. It is
	 * null until the ranges arrive.
	 */
	private AreaRangeResponse.RangeItem selectedRange = null;
	
	/**
	 * Null or empty until the area-range request succeeds, and the picker opens only when it has
	 * items.
	 */
	private ArrayList<AreaRangeResponse.RangeItem> rangeItems;

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_subscribe_merchants;
	}

	@Override
	protected void setUpView(View view) {

		Intent intent = getActivity().getIntent();
		if(intent != null && intent.hasExtra("_park_id")){
			parkId = intent.getLongExtra("_park_id", 0);
		}
		
		setBackButton(view.findViewById(R.id.id_back));
		TextView tvTitle = (TextView) view.findViewById(R.id.id_title);
		tvTitle.setText("预约看房");
		
		etName = (EditText) view.findViewById(R.id.name);
		etPhone = (EditText) view.findViewById(R.id.et_phone);
		etCompany = (EditText) view.findViewById(R.id.company);
		areaView = (TextView) view.findViewById(R.id.area);
		noticeView = (TextView) view.findViewById(R.id.notice);
		btnSubmit = (Button) view.findViewById(R.id.submit);
		parkView = (TextView) view.findViewById(R.id.notice_park);
		parkView.setText("(" + UserSession.getInstance().getCurrentParkName() + ")");
		
		btnSubmit.setOnClickListener(this);
		
		view.findViewById(R.id.pick_area_container).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(!ListUtils.isEmpty(rangeItems)){
					new PickRangeDialog(getActivity(), rangeItems).show();
				}
			}
    	});
		
		// A user id above 0 counts as logged in here. The phone then comes from the account and
		// cannot be edited.
		if(UserSession.getInstance().getUserId() > 0){ //已经登录
			etName.setText(UserSession.getInstance().getUserName());
			etPhone.setText(UserSession.getInstance().getAccount());
			etPhone.setEnabled(false);
		}
		
		// The progress dialog shown in onStart is closed in onFinish, which runs after success and
		// after failure. On failure no range is selected and the area text keeps its layout value.
		MerchantsHttpRequest.getAreaRange(new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				
				showInteractingProgressDialog("正在加载数据");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(responseBody != null){
					String responseString = new String(responseBody);
					AreaRangeResponse areaRangeResponse = JsonUtil.fromJson(responseString, AreaRangeResponse.class);
					if(areaRangeResponse != null){
						rangeItems = areaRangeResponse.getData();
						// If parsing gives null or an empty list, nothing is selected and the
						// picker stays closed.
						if(!ListUtils.isEmpty(rangeItems)){
							selectedRange = rangeItems.get(0);
							areaView.setText(rangeItems.get(0).getName());
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}

			@Override
			public void onFinish() {
				super.onFinish();
				
				dismissInteractingProgressDialog();
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		if (v == btnSubmit) {
			onSubmitClick();
		}
	}

	private void onSubmitClick() {

		name = etName.getText().toString().trim();
		phone = etPhone.getText().toString().trim();
		company = etCompany.getText().toString().trim();
		
		// Checks run in order and stop at the first failure. Name, then phone, must be non-empty.
		// Company is optional but capped at 26 characters, so 27 characters are rejected. For the
		// phone, only its presence is checked.
		if(TextUtils.isEmpty(name)){
			showShortToast("请输入姓名");
		}else if(TextUtils.isEmpty(phone)){
			showShortToast("请输入手机");
		}else if(!TextUtils.isEmpty(company) && company.length() > 26){
			showShortToast("单位名称不能超过26个字");
		}else {
			// Without a selected range, areaId keeps its last value, which is "" on the first
			// submit.
			if (selectedRange != null) {
				areaId = selectedRange.getId();
			}
			MerchantsHttpRequest.subscribeMerchant(parkId, name, phone, company, areaId, new SubscribeMerchantsHandler(this));
		}
	}
	
	/**
	 * Dialog at the bottom of the screen that lists the ranges. Tapping a row stores it as
	 * selectedRange, shows its name and closes the dialog.
	 */
	private class PickRangeDialog extends Dialog {
		private ArrayList<AreaRangeResponse.RangeItem> rangeItems;
		
		public PickRangeDialog(Context context, ArrayList<AreaRangeResponse.RangeItem> rangeItems) {
			super(context, R.style.Dialog);
			this.rangeItems = rangeItems;
			init(context);
		}
		
		private void init(Context context) {
			setContentView(R.layout.area_range_list);
			ListView listView = (ListView)findViewById(R.id.listview);
			listView.setAdapter(new BaseListAdapter2<AreaRangeResponse.RangeItem>(rangeItems, getContext()){
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					TextView tv = new TextView(getContext());
					tv.setBackgroundResource(R.color.white);
					tv.setPadding(36, 36, 36, 36);
					tv.setTextColor(getResources().getColor(R.color.common_text_black_3));
					// A null name shows as an empty row.
					tv.setText(getItem(position).getName() == null ? "": getItem(position).getName());
					tv.setGravity(Gravity.CENTER);
					tv.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							selectedRange = getItem(position);
							areaView.setText(selectedRange.getName());
							dismiss();
						}
						
					});
					return tv;
				}
				
			});
			
			Window window = getWindow();
			WindowManager.LayoutParams wl = window.getAttributes();
			window.setWindowAnimations(R.style.AnimBottom);
			// Anchored to the bottom-left with full width, so it spans the screen. Its height
			// wraps the list.
			window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			wl.width = WindowManager.LayoutParams.MATCH_PARENT;
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
			wl.alpha = 1.0f;
			window.setAttributes(wl);
			
			setCancelable(true); //允许按返回键取消
			setCanceledOnTouchOutside(true); //允许点击外部取消
		}
		
	}

	/**
	 * Handles the booking reply. The progress dialog from onStart is closed in onFinish whether
	 * the request succeeded or failed.
	 */
	private class SubscribeMerchantsHandler extends
			HttpResponseHandlerFragment<MerchantsOrderFragment> {

		public SubscribeMerchantsHandler(MerchantsOrderFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();

			showInteractingProgressDialog("正在提交");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);

			if (responseBody != null) {

				String responseString = new String(responseBody);
				SubscribeRespBean respBean = JsonUtil.fromJson(responseString, SubscribeRespBean.class);
				if (respBean != null) {
					// On status true it shows a toast and closes the activity. Otherwise it shows
					// the server's info, which may be null.
					if(respBean.getStatus()){
						showShortToast("提交成功");
						finishActivity();
					}else {
						showShortToast(respBean.getInfo());
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);

			// Only the status code is logged; no message is shown to the user.
			Logger.log("ZLOVE", "statusCode---" + statusCode);
		}

		@Override
		public void onFinish() {
			super.onFinish();

			dismissInteractingProgressDialog();
		}
	}
}
