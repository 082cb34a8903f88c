/*
 * Binds grabbed red envelope tickets to list rows that show picture, content, price and claimed
 * state, and opens a detail screen for the tapped row. getView reuses rows through a holder tag,
 * stores the row position as a tag on every bind and makes the adapter the row's click listener.
 * onClick looks up the ticket by that position.
 */
package com.solvinia.boji.park.redenvelope.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.boji.park.image.FadeInImageListener;
import com.solvinia.boji.park.redenvelope.ui.ActRedEnvelopeDetail;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;

import solvinia.protobuf.circle.Circle.PBRedPacketTicket;

import java.util.List;

public class RedEnvelopeTicketAdapter extends
		BaseListAdapter2<PBRedPacketTicket> implements OnClickListener {

	/**
	 * 构造方法
	 * 
	 * @param list
	 * @param context
	 */
	public RedEnvelopeTicketAdapter(List<PBRedPacketTicket> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TicketHolder holder;
		if (convertView == null) {
			holder = new TicketHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.red_envelope_hasrob_item,
							null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_packet_pic);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_packet_content);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_packet_price);
			holder.state = (TextView) convertView
					.findViewById(R.id.tv_packet_state);
			convertView.setTag(R.id.id_views_holder, holder);
		} else {
			holder = (TicketHolder) convertView.getTag(R.id.id_views_holder);
		}
		// Set on every bind, before the null check, so a recycled row always points at its current
		// position.
		convertView.setTag(R.id.id_position, position);
		
		convertView.setOnClickListener(this);
		PBRedPacketTicket ticket = getItem(position);
		if (null == ticket) {
			return convertView;
		}
		
		loadImage(ticket.getRedPacketPictureUrl(), holder.icon);
		holder.content.setText(ticket.getCotent());
		// Prefixes the cost with the yuan sign: cost 8.5 shows ¥8.5.
		holder.price.setText("\u00a5" + String.valueOf(ticket.getCost()));
		// A receivedAt above 0 counts as claimed; 0 or below counts as not claimed.
		if(ticket.getReceivedAt() > 0) {
			holder.state.setText("已领取");
		} else {
			holder.state.setText("未领取");
		}
		
		return convertView;
	}

	public void loadImage(String imageUrl, ImageView imageView) {
		ImageOptionsManager.getInstance().getImageLoader()
				.displayImage(imageUrl, imageView, ImageOptionsManager.getInstance().getPacketOptions(), new FadeInImageListener());
	}
	
	@Override
	public void onClick(View v) {
		// Rows with a null item still get a position tag, so the null check here stops the click.
		int pos = (Integer) v.getTag(R.id.id_position);
		PBRedPacketTicket ticket = getItem(pos);
		if(null == ticket) {
			return;
		}
		
		Intent intent = new Intent(this.getContext(),ActRedEnvelopeDetail.class);
		// The ticket is passed as its serialized protobuf bytes under the key ticket.
		intent.putExtra("ticket",ticket.toByteArray());
		this.getContext().startActivity(intent);
	}
	class TicketHolder {
		ImageView icon;
		TextView content;
		TextView price;
		TextView state;
	}
}
