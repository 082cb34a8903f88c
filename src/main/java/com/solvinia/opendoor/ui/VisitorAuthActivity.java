/*
 * Lets the user grant visitors access to doors. On creation it fetches the units the user can
 * authorize and flattens every unit's devices into one list for the door grid. Submit checks the
 * phone number and the picked doors, then sends the phone and the comma-joined device ids. A
 * success opens the confirmation screen and closes this form.
 */
package com.solvinia.opendoor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.opendoor.http.GuardHttpClient;
import com.solvinia.opendoor.http.SuperGuardHttpResponseListener;
import com.solvinia.opendoor.ui.adapter.DoorListAdapter;
import com.solvinia.opendoor.ui.base.BaseActivity;
import com.solvinia.service.utils.VerifcationUtil;
import com.pb.opendoor.IGuardManage;
import com.pb.opendoor.IGuardManage.IGuardFrame.IUnitTo;
import com.pb.opendoor.IGuardManage.IGuardFrame.IguardDeviceTo;
import com.pb.opendoor.IGuardManage.IGuardFrame.InitAuthAllResp;
import com.pb.opendoor.IGuardManage.IGuardFrame.SaveAuthResp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VisitorAuthActivity extends BaseActivity {
	
	private EditText phoneView;
	private DoorListAdapter adapter;	
	private GridViewForScrollView doorsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opendoor_act_auth);
		phoneView = (EditText) findViewById(R.id.phone);
		doorsView = (GridViewForScrollView) findViewById(R.id.doors);
		// The adapter starts with an empty list so the grid can render before the door list
		// arrives. refresh fills it later.
		adapter = new DoorListAdapter(new ArrayList<IguardDeviceTo>(), VisitorAuthActivity.this);
		doorsView.setAdapter(adapter);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		requestForDoorList();
	}
	
	private void requestForDoorList(){
		GuardHttpClient.requestForDoorList(new SuperGuardHttpResponseListener<IGuardManage.IGuardFrame.InitAuthAllResp>(IGuardManage.IGuardFrame.InitAuthAllResp.class) {
			@Override
			public void onStart() {
				super.onStart();
				// The loading dialog shown here is dismissed in onFinish.
				showLoadingDialog("");
			}
			
			@Override
			protected void onReturnSuccess(InitAuthAllResp resp) {
				
				// There are two empty cases: no units at all, or units that hold no devices. Both
				// show the same message.
				if(ListUtils.isEmpty(resp.getUnitListList())){
					showInfoDialog("暂时没有可被授权的门");
				} else{
					List<IguardDeviceTo> allDoors = new ArrayList<IGuardManage.IGuardFrame.IguardDeviceTo>();
					
					// collect the devices of all units
					for(IUnitTo unit : resp.getUnitListList()){
						// A unit without a device list is skipped instead of failing the whole
						// loop.
						if(unit.getDeviceListList() != null){
							for(IguardDeviceTo iguardDeviceTo : unit.getDeviceListList()){
								allDoors.add(iguardDeviceTo);
							}
						}
					}
					
					if(ListUtils.isEmpty(allDoors)){
						showInfoDialog("暂时没有可被授权的门");
					} else {
						adapter.refresh(allDoors);
					}
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoadingDialog();
			}
		});
	}
	
	private void submit(){
		String phone = phoneView.getText().toString();
		// The checks run in order and the first failing one shows its dialog. A request is sent
		// only when the phone is present, valid and at least one door is picked.
		if(TextUtils.isEmpty(phone)){
			showInfoDialog("手机号不能为空");
		} else if(!VerifcationUtil.verifyPhoneNumner(phone)){
			showInfoDialog("请输入正确的手机号码");
		} else if(ListUtils.isEmpty(adapter.getPickedDoors())){
			showInfoDialog("请选择需要授权的门");
		} else {
			// comma-separated device ids of the picked doors
			Iterator iterator = adapter.getPickedDoors().iterator();
			// Every id is prefixed with a comma and substring(1) strips the first one. For
			// example, ids 12 and 7 build ",12,7", which becomes "12,7". The picked-doors check
			// above guarantees the string is not empty.
			String ids = "";
			while(iterator.hasNext()){
				ids += ("," + ((IguardDeviceTo) iterator.next()).getDeviceId());
			}
			GuardHttpClient.authDoorToVisitor(phone, ids.substring(1), new SuperGuardHttpResponseListener<IGuardManage.IGuardFrame.SaveAuthResp>(SaveAuthResp.class) {
				@Override
				public void onStart() {
					super.onStart();
					showLoadingDialog("");
				}
				
				@Override
				protected void onReturnSuccess(SaveAuthResp resp) {
					// Finishing the form means back from the success screen does not return to it.
					startActivity(VisitorAuthSuccessActivity.class);
					finish();
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					dismissLoadingDialog();
				}
			});
		}
	}
}
