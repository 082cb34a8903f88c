/*
 * Edits a delivery recipient (name, phone, region or park, and street address) and saves it as a
 * Consignee record. onCreate fills the ids, names and the region or park label from the launching
 * intent, and a passed consignee wins over session defaults. setUpView puts that state into the
 * inputs and stops emoji from entering the address field. A region pick comes back through
 * onActivityResult and overwrites the ids used on confirm. Confirming checks the inputs, builds
 * the record on top of any existing consignee and hands it to the presenter, and returnResult
 * sends the edited fields back to the calling activity and closes it.
 */
package com.solvinia.weal.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.bidding.ui.ActhuhooBiddingSelectAddres;
import com.solvinia.weal.manager.AreaManager;
import com.solvinia.weal.ui.cart.AddressPresenter;

import pb.oshop.api.protobuf.store.StoreBody;
import pb.oshop.api.protobuf.store.StoreBody.AreaType;
import pb.oshop.api.protobuf.store.StoreBody.Consignee;

/**
 * 收件地址
 */
public class ConsigneeFragment extends BaseFragment2 implements View.OnClickListener {


	private android.widget.EditText nameInput;
	private android.widget.EditText phoneInput;
	private android.widget.EditText addressInput;
	private Button confirmButton;
	/**
	 * A value of 1 selects city mode, which uses province, city and district ids and a tappable
	 * region picker; any other value is park mode, which uses parkName and parkId.
	 */
	private int areaType;
	private StoreBody.Consignee consignee;
	private TextView regionText;
	/**
	 * Holds the name and phone joined by two spaces. setUpView splits it, returnResult rebuilds
	 * it, and the park-mode unchanged check compares against it.
	 */
	private String owner;
	private String fullRegion;
	private String address;
	private long provinceId = 0;
	private long cityId = 0;
	/**
	 * Stays 0 until a district comes from the passed consignee or from a region pick, and confirm
	 * in city mode refuses 0.
	 */
	private long areaId = 0;
	/**
	 * These three names are set only by onActivityResult, so confirming without a new pick keeps
	 * the names already in the copied consignee.
	 */
	private String areaName;
	private String cityName;
	private String provinceName;
	private AddressPresenter controller;
	private String parkName;
	private long parkId;
	/**
	 * The start offset and the full text are captured in beforeTextChanged. They are used to find
	 * the inserted run and to restore the text when that run holds emoji.
	 */
	private int cursorPosition;
	private String lastText;
	/**
	 * Set just before the watcher restores the text with setText, so the nested callbacks skip the
	 * capture and the emoji check; the restore's own onTextChanged clears it again.
	 */
	private boolean suppressWatch;

	public ConsigneeFragment() {
		this.address = "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.controller = new AddressPresenter();
		this.setControl(controller);
		// Without extras every field keeps its default: areaType 0 (park mode), no consignee and
		// an empty address.
		if (this.getActivity().getIntent() != null && this.getActivity().getIntent().getExtras() != null) {
			this.areaType = this.getActivity().getIntent().getExtras().getInt("areaType");
			this.owner = this.getActivity().getIntent().getExtras().getString("owner");
			this.consignee = (Consignee) this.getActivity().getIntent().getSerializableExtra("consignee");
			parkName = this.getActivity().getIntent().getExtras().getString("parkName");
			parkId = this.getActivity().getIntent().getExtras().getLong("parkId");
			if (this.consignee != null) {
				this.provinceId = this.consignee.getConsigProvince();
				cityId = this.consignee.getConsigCity();
				areaId = this.consignee.getConsigDistrict();
				this.address = this.consignee.getConsigAddress();
				// City mode shows the three names joined together. Park mode replaces the park
				// name and id from the extras with the consignee's when the consignee has a
				// non-empty park name.
				if (this.areaType == 1) {
					fullRegion = this.consignee.getProvinceName() + this.consignee.getCityName() + this.consignee.getDistrictName();
				} else {
					if (!TextUtils.isEmpty(this.consignee.getParkName())) {
						parkName = this.consignee.getParkName();
						this.parkId = this.consignee.getConsigPid();
					}
				}
			} else {
				// For a new recipient the district id stays 0, so in city mode the user must pick
				// a region before confirm succeeds.
				this.provinceId = UserSession.getInstance().getProvinceId();
				cityId = AreaManager.getInstance().getCityId();
				if (areaType == 1) {
					fullRegion = UserSession.getInstance().getProvinceName() + AreaManager.getInstance().getCityName();
				} 
			}
		}
	}
	
	@Override
	protected int getInflateLayout() {
		return R.layout.weal_owner_info;
	}
	
	@Override
	protected void setUpView(View view) {
		this.setBackButton(view.findViewById(R.id.id_back));
		TextView title = (TextView) view.findViewById(R.id.id_title);
		title.setText("收件地址");
		this.regionText = (TextView) view.findViewById(R.id.tv_select_addr);
		this.confirmButton = (Button) view.findViewById(R.id.id_confirm);
		this.confirmButton.setText("完成");
		this.confirmButton.setVisibility(View.VISIBLE);
		this.confirmButton.setOnClickListener(this);
		this.nameInput = (android.widget.EditText) view.findViewById(R.id.buyer_name);
		this.phoneInput = (android.widget.EditText) view.findViewById(R.id.buyer_phone);
		this.addressInput = (android.widget.EditText) view.findViewById(R.id.buyer_address);
		if (!TextUtils.isEmpty(this.owner)) {
			// For example, "A  123" gives the name A and the phone 123, while a string without the
			// two-space separator fills only the name.
			String[] s = this.owner.split("  ");
			if (s != null && s.length > 0) {
				if (!TextUtils.isEmpty(s[0])) {
					this.nameInput.setText(s[0]);
				}
				if (s.length > 1) {
					if (!TextUtils.isEmpty(s[1])) {
						this.phoneInput.setText(s[1]);
					}
				}
			}
		}
		if (!TextUtils.isEmpty(this.address)) {
			this.addressInput.setText(this.address);
		}
		
		// Only city mode makes the region label clickable; park mode hides the arrow and shows the
		// park name.
		if (this.areaType == 1) {
			this.regionText.setText(this.fullRegion);
			this.regionText.setOnClickListener(this);
		} else {
			if (!TextUtils.isEmpty(this.parkName)) {
				this.regionText.setText(this.parkName);
			}
			view.findViewById(R.id.tv_select_addr_arr).setVisibility(View.INVISIBLE);
		}
		this.addressInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!suppressWatch) {
					try {
						// Single-character inserts are skipped. The inserted run is
						// s[cursorPosition, cursorPosition+count), so pasting a two-unit emoji at
						// offset 5 checks chars 5 and 6.
						if (count >= 2) { // 表情符号的字符长度最小为2
							if (s.length() >= cursorPosition + count) {
								CharSequence input = s.subSequence(cursorPosition, cursorPosition + count);
								if (containsEmoji(input.toString())) {
									// 是表情符号就将文本还原为输入表情符号之前的内容
									suppressWatch = true;
									showShortToast("不支持输入表情符号");
									// Restoring lastText fires the watcher again. With
									// suppressWatch set, beforeTextChanged keeps the saved state
									// and onTextChanged only resets the flag; the cursor is then
									// moved to the end.
									addressInput.setText(lastText);
									CharSequence text = addressInput.getText();
									if (text instanceof Spannable) {
										Spannable spanText = (Spannable) text;
										Selection.setSelection(spanText, text.length());
									}
									return;
								}

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					suppressWatch = false;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (!suppressWatch) {
					cursorPosition = start;
					lastText = s.toString();

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	
	/**
	 * Returns true at the first char that fails isValidChar, and an empty string returns false.
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (!isValidChar(codePoint)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Allows NUL, tab, LF and CR plus the ranges 0x20–0xD7FF and 0xE000–0xFFFD. Surrogate halves
	 * (0xD800–0xDFFF) fail, so any character stored as a surrogate pair, as most emoji are, is
	 * reported.
	 */
	private static boolean isValidChar(char codePoint) {
		// 参考Unicode编码表
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}
	
	
	
	@Override
	public void onClick(View view) {
		if (view == this.regionText) {

			Intent intent = new Intent(getActivity(), ActhuhooBiddingSelectAddres.class);
			// Request code 100 is the only one onActivityResult handles.
			startActivityForResult(intent, 100);
		} else if (view == this.confirmButton) {
			
			// The checks run in order and stop at the first failure: name, phone, region label,
			// street address, then the city-mode district id.
			if (TextUtils.isEmpty(this.nameInput.getText().toString().trim())) {
				showShortToast("姓名不能为空");
				return;
			}
			if (TextUtils.isEmpty(this.phoneInput.getText().toString().trim())) {
				showShortToast("电话不能为空");
				return;
			}
			if (TextUtils.isEmpty(this.regionText.getText().toString().trim())) {
				showShortToast("地址不能为空");
				return;
			}
			if (TextUtils.isEmpty(this.addressInput.getText().toString().trim())) {
				showShortToast("地址不能为空");
				return;
			}
			
			if (this.areaType == 1) {
				if (this.areaId == 0) {
					showShortToast("请选择地区");
					return;
				}
			} else {
				// Park mode with an unchanged address, name and phone closes without saving and
				// without setting a result.
				if (addressInput.getText().toString().trim().equals(this.address)
						&& (nameInput.getText().toString().trim() + "  " + phoneInput.getText().toString().trim()).equals(this.owner)) { //小区地址没变，点击完成，直接关闭
					getActivity().finish();
					return;
				}
			}
			
			Consignee.Builder build;
			if (consignee != null) {
				// Building on the passed consignee keeps the fields the steps below don't set,
				// such as its region names when the user made no new pick.
				build = Consignee.newBuilder(this.consignee);
			} else {
				build = Consignee.newBuilder();
			}
			build.setConsigUId(UserSession.getInstance().getUserId());
			build.setConsigneeName(this.nameInput.getText().toString().trim());
			build.setConsigMobile(this.phoneInput.getText().toString().trim());
			if (areaType == 1) {
				build.setConsigType(AreaType.CITY);
				if (!TextUtils.isEmpty(provinceName)) {
					build.setProvinceName(provinceName);
				}
				if (!TextUtils.isEmpty(cityName)) {
					build.setCityName(cityName);
				}
				if (!TextUtils.isEmpty(areaName)) {
					build.setDistrictName(areaName);
				}
				build.setConsigProvince(provinceId);
				build.setConsigCity(cityId);
				build.setConsigDistrict(areaId);
			} else {
				build.setConsigType(AreaType.PARK);
				if (!TextUtils.isEmpty(parkName)) {
					build.setParkName(parkName);
				}
				build.setConsigPid(parkId);
			}

			build.setConsigAddress(this.addressInput.getText().toString().trim());
			// consignee is replaced by the new record after the save request is issued, so a later
			// returnResult sends the edited record.
			controller.saveAddress(build.build());
			consignee = build.build();
		}
	}
	
	public void returnResult() {
		if (this.isAdded() && this.getActivity() != null) {
			Intent intent = new Intent();
			intent.putExtra("address", this.addressInput.getText().toString());
			// Joins name and phone with the same two-space separator that setUpView splits on.
			intent.putExtra("owner", this.nameInput.getText().toString().trim() + "  " + this.phoneInput.getText().toString());
			intent.putExtra("consignee", consignee);
			this.getActivity().setResult(Activity.RESULT_OK, intent);
			this.getActivity().finish();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Missing ids in the returned extras read as 0, so a pick without areaId leaves city-mode
		// confirm blocked. The label changes only when the returned address is non-empty.
		if (data != null && resultCode == Activity.RESULT_OK && data.getExtras() != null) {
			if (requestCode == 100) {
				String region = data.getExtras().getString("address");
				if (!TextUtils.isEmpty(region)) {
					this.regionText.setText(region);
				}
				
				this.provinceId = data.getExtras().getInt("provinceId");
				this.provinceName = data.getExtras().getString("provinceName");
				this.cityId = data.getExtras().getInt("cityId");
				this.areaId = data.getExtras().getLong("areaId");
				this.areaName = data.getExtras().getString("areaName");
				this.cityName = data.getExtras().getString("cityName");
			}
		}
	}
	
}
