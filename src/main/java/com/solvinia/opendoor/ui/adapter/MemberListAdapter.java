/*
 * Lists members with name and mobile number, and each row has a delete control. A tap opens a
 * confirm dialog. Confirming sends a remove request with the member's id and shows a loading
 * dialog while the request runs. On success the member is dropped from the adapter's data and the
 * list is redrawn. The loading dialog lives in a field shared by all rows, and onFinish dismisses
 * it when the request ends.
 */
package com.solvinia.opendoor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.opendoor.http.GuardHttpClient;
import com.solvinia.opendoor.http.SuperGuardHttpResponseListener;
import com.solvinia.opendoor.ui.base.AlanYanBaseAdapter;
import com.solvinia.opendoor.ui.dialog.LoadingDialog;
import com.solvinia.opendoor.ui.dialog.NormalDialog;
import com.pb.opendoor.IGuardManage;
import com.pb.opendoor.IGuardManage.IGuardFrame.IguardMemberTo;

import java.util.List;

public class MemberListAdapter extends AlanYanBaseAdapter<IguardMemberTo> {

	/**
	 * Created on the first delete request and reused by later ones, whichever row started them.
	 */
	private LoadingDialog dialog; //加载进度条 
	
	public MemberListAdapter(List<IguardMemberTo> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Kept final so the click and response callbacks act on the object this row showed when
		// bound, not on whatever that position holds later.
		final IguardMemberTo item = getItem(position);
		ViewsHolder viewsHolder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.opendoor_view_member_list_item, null);
			viewsHolder = new ViewsHolder(convertView);
			convertView.setTag(viewsHolder);
		} else {
			viewsHolder = (ViewsHolder) convertView.getTag();
		}
		
		viewsHolder.nameView.setText(item.getMemberName());
		viewsHolder.phoneView.setText(item.getMemberMobile());
		
		viewsHolder.deleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new NormalDialog(getContext(), "是否删除该成员?", "确定", "取消", new NormalDialog.OnDialogClickListener() {
					@Override
					public void onConfirmClick() {
						 GuardHttpClient.removeMember(item.getUuId(), new SuperGuardHttpResponseListener<IGuardManage.IGuardFrame.DelMemberResp>(IGuardManage.IGuardFrame.DelMemberResp.class) {
							 
							@Override
							public void onStart() {
								if (dialog == null) {
									dialog = new LoadingDialog(getContext());
								}
								dialog.show();
							}
							 
							 @Override
							protected void onReturnSuccess(IGuardManage.IGuardFrame.DelMemberResp t) {
								showShortToast("删除成功");
								// Removes the captured item by equality from the list that getData
								// returns. notifyDataSetChanged then redraws the rows; without it
								// the deleted member would stay on screen.
								getData().remove(item);
								notifyDataSetChanged();
							}
							 
							 @Override
							public void onFinish() {
								// Calls the parent's finish handling first, then closes the
								// loading dialog if it is showing.
								super.onFinish();
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						 });
					}
					@Override
					public void onCancelClick() {
					}
				}).show();
			}
		});
		return convertView;
	}
	
	private class ViewsHolder {
		private TextView nameView;
		private TextView phoneView;
		private View deleteView;
		public ViewsHolder(View convertView) {
			nameView = (TextView) convertView.findViewById(R.id.name);
			phoneView = (TextView) convertView.findViewById(R.id.phone);
			deleteView = convertView.findViewById(R.id.delete);
		}
	}

}
