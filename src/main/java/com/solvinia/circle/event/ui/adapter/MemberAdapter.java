/*
 * Lists event members with avatar and name and, optionally, a dialing icon. The flag given at
 * construction applies to every row. When it is on, it shows the icon and makes a tap on the
 * avatar open a call dialog for that member's mobile number. When it is off, the icon is hidden
 * and an avatar tap does nothing.
 */
package com.solvinia.circle.event.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.image.DefaultImageListener;
import com.solvinia.common.wediget.CallPhoneDialog;

import solvinia.protobuf.circle.event.PhpEvents;

import java.util.List;

public class MemberAdapter extends BaseListAdapter2<PhpEvents.Member> {

	/**
	 * Fixed for the adapter's lifetime, and read both while binding and at tap time.
	 */
	private boolean showDialingIcon = false;
	
	 
	public MemberAdapter(List<PhpEvents.Member> list, Context context, boolean showDialingIcon) {
		super(list, context);
		this.showDialingIcon = showDialingIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PhpEvents.Member member = getItem(position);
		
		MemberViewHolder holder = null;
		if (convertView == null) {
			// Inflates with the inherited inflater rather than creating one from the context.
			convertView = mInflater.inflate(R.layout.circle_view_event_member_item, null);
			holder = new MemberViewHolder();
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.dialingIcon = convertView.findViewById(R.id.dialing_icon);
			
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}
		
		ImageOptionsManager.getInstance().getImageLoader().displayImage(
				member.getAvatar(), holder.avatarView,
				ImageOptionsManager.getInstance().getAvatarOptions(), new DefaultImageListener());
		
		// A null name skips the update.
		if (member.getName() != null) {
			holder.nameView.setText(member.getName());
		}
		
		if (showDialingIcon) {
			holder.dialingIcon.setVisibility(View.VISIBLE);
		} else {
			holder.dialingIcon.setVisibility(View.GONE);
		}
		
		// The listener is on the avatar only, not the whole row, and captures this bind's member,
		// so a recycled row dials the right number.
		holder.avatarView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (showDialingIcon) {
					CallPhoneDialog dialog = new CallPhoneDialog(getContext(), member.getMobile());
					dialog.show();
				}
			}
		});
			
		return convertView;
	}

	private class MemberViewHolder {
		ImageView avatarView;
		TextView nameView;
		
		/**
		 * Kept as a plain View because only its visibility is changed.
		 */
		View dialingIcon;
	}
}
