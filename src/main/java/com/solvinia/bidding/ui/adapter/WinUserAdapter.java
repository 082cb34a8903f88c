/*
 * Lists a user's prize-box wins with the win time and a description chosen by box type, and only
 * box type 1 shows an action button. A click on that button passes the row's PBWinUser to a
 * PrizeClickListener supplied by the owner.
 */
package com.solvinia.bidding.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.util.DateUtil;

import java.util.List;

import pb.bidding.Bidding;

public class WinUserAdapter extends BaseListAdapter2<Bidding.PBWinUser> {

	private PrizeClickListener listener;

	public WinUserAdapter(List<Bidding.PBWinUser> list, Context context, PrizeClickListener listener) {
		super(list, context);
		this.listener = listener;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		View view = convertView;
		final WinUserViewHolder holder;
		if (view == null) {
			holder = new WinUserViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.bidding_view_box_prize, null);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.acceptPrize = (TextView) view.findViewById(R.id.accept_prize);
			view.setTag(holder);
		} else {
			holder = (WinUserViewHolder) view.getTag();
		}
		final Bidding.PBWinUser winUser = getItem(i);
		if (winUser != null) {
			holder.time.setText(DateUtil.format(Long.valueOf(winUser.getCreatedAt()), "yyyy-MM-dd HH:mm"));
			// Type 1 shows the item name and a button whose text depends on isAccept. Types 2 and
			// 3 put a label before the count in boxItemName and hide the button. Any other type
			// leaves the recycled text and button state as they were.
			if (winUser.getBoxTypeId() == 1) {
				holder.content.setText(winUser.getBoxItemName());
				holder.acceptPrize.setVisibility(View.VISIBLE);
				if (winUser.getIsAccept() == 1) {
					holder.acceptPrize.setText("查看订单");
				} else {
					holder.acceptPrize.setText("领奖");
				}
			} else if (winUser.getBoxTypeId() == 2) {
				holder.content.setText("夺宝次数 * " + winUser.getBoxItemName());
				holder.acceptPrize.setVisibility(View.GONE);
			} else if (winUser.getBoxTypeId() == 3) {
				holder.content.setText("欧币 * " + winUser.getBoxItemName());
				holder.acceptPrize.setVisibility(View.GONE);
			}
		}
		// Set on every bind so the captured winUser matches the current row. winUser may be null,
		// and a null listener makes clicks do nothing.
		holder.acceptPrize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPrizeClick(winUser);
				}
			}
		});

		return view;
	}

	class WinUserViewHolder {
		TextView time;
		TextView content;
		TextView acceptPrize;
	}

	/**
	 * Receives the row's PBWinUser when its prize button is clicked, and that item may be null.
	 */
	public interface PrizeClickListener {
		void onPrizeClick(Bidding.PBWinUser user);
	}
}
