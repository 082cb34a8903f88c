/*
 * Binds the user's own bidding entries to rows showing a cover picture, title, closing date and
 * offer count. Each row also gets an action label, chosen from the entry's offer status or from a
 * note cached in BiddingRecordFragment.cache under the entry's key. The label text then drives the
 * click: claiming a prize goes to the OnPrizeClickListener passed at construction, and viewing an
 * order opens the order detail screen. Tapping elsewhere on the row opens the bidding detail
 * screen. setOrderId and setServicePhone supply values that only these clicks use.
 */
package com.solvinia.bidding.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.bidding.ui.ActBiddingDetail;
import com.solvinia.bidding.ui.ActBiddingOrderDetail;
import com.solvinia.bidding.ui.BiddingRecordFragment;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.DensityUtil;
import com.solvinia.common.util.image.ImageLoadListener;

import java.util.List;

import pb.bidding.Bidding;

public class BiddingMyListAdapter extends BaseListAdapter2<Bidding.PBQiDi> 
{
	private FrameLayout.LayoutParams itemLayoutParams;
	private OnPrizeClickListener listener;
	/**
	 * Fallback order id, used only when an item's own order id is 0. A value of 0 means there is
	 * no fallback.
	 */
	private long orderId = 0;
	private String servicePhone;
	
	public BiddingMyListAdapter(List<Bidding.PBQiDi> list, Context context,OnPrizeClickListener listener) 
	{
		super(list, context);
		
		int[] screenWidthHeight = DensityUtil.getScreenSize(AppContext.getContext());
		int itemWidth = screenWidthHeight[0] - DensityUtil.dpToPx(20.0F, AppContext.getContext()); 
		
		// Cover height is width / 1.50, truncated, so a 1020px-wide cover is 680px high.
		itemLayoutParams = new FrameLayout.LayoutParams(itemWidth, (int) (itemWidth/1.50));
		this.listener = listener;
	}
	
	public void setOrderId(long orderId)
	{
		this.orderId = orderId;
	}
	
	public void setServicePhone(String servicePhone)
	{
		this.servicePhone = servicePhone;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) 
	{
		final Bidding.PBQiDi item = getItem(position);
		MyItemHolder itemHolder = null;
		
		if( v == null )
		{
			itemHolder = new MyItemHolder();
			
			v = LayoutInflater.from(mContext).inflate(R.layout.bidding_my_list_item, null);
			
			itemHolder.coverView = (ImageView) v.findViewById(R.id.iv_activities);
			itemHolder.titleView = (TextView) v.findViewById(R.id.iv_bidding_title);
			itemHolder.timeView = (TextView) v.findViewById(R.id.iv_bidding_time);
			itemHolder.discussCountView = (TextView) v.findViewById(R.id.iv_discass_count);
			itemHolder.stateView = (TextView) v.findViewById(R.id.iv_bidding_state);
			itemHolder.remindLayout = (LinearLayout) v.findViewById(R.id.id_set_remind_layout);
			itemHolder.coverView.setLayoutParams(itemLayoutParams);
			
			v.setTag(R.id.id_views_holder, itemHolder);
		}else
		{
			itemHolder = (MyItemHolder) v.getTag(R.id.id_views_holder);
		}
		
		if( item != null )
		{
			ImageOptionsManager.getInstance().getImageLoader().displayImage(item.getAdPic().getUrl(), itemHolder.coverView, 
				ImageOptionsManager.getInstance().getCoverImageOptions(), new ImageLoadListener());
			itemHolder.titleView.setText(item.getTitle());
			itemHolder.timeView.setText(DateUtil.format(item.getWillCloseAt(), "yyyy-MM-dd"));
			// For example, 3 offers shows "砍价3次".
			itemHolder.discussCountView.setText("砍价" + item.getMineOfferCount() + "次");
			
			final MyItemHolder holderRef = itemHolder;
			
			// A cached note can select a branch below even when the item's own status does not
			// match it.
			String stateNote = BiddingRecordFragment.cache.get(item.getKey());
			
			// Checked in order: received, then claimable, then closed, then in progress, and the
			// first match wins. So a note of "已领奖" shows "查看订单" even for an item whose status is
			// Type_Fired.
			if( item.getOffserStatus() == Bidding.PBQiDi.OfferStatus.Type_Received || 
				(stateNote != null && stateNote.equals("已领奖")) )
			{
				holderRef.stateView.setText("查看订单");
				holderRef.stateView.setTextColor(getContext().getResources().getColor(R.color.common_text_black_4));
				holderRef.stateView.setBackgroundResource(R.drawable.shape_grey_bg);
				holderRef.remindLayout.setVisibility(View.VISIBLE);
			}else if( item.getOffserStatus() == Bidding.PBQiDi.OfferStatus.Type_Fired || 
				(stateNote != null && stateNote.equals("领奖")) )
			{
				holderRef.stateView.setText("领奖");
				holderRef.stateView.setTextColor(getContext().getResources().getColor(R.color.common_text_green_1));
				holderRef.stateView.setBackgroundResource(R.drawable.shape_park_green_rounded);
				holderRef.remindLayout.setVisibility(View.VISIBLE);
			}else if( item.getOffserStatus() == Bidding.PBQiDi.OfferStatus.Type_Closed || 
				(stateNote != null && stateNote.equals("已结束")) )
			{
				holderRef.stateView.setText("已结束");
				holderRef.remindLayout.setVisibility(View.GONE);
				holderRef.stateView.setTextColor(getContext().getResources().getColor(R.color.common_text_black_4));
				holderRef.stateView.setBackgroundResource(R.drawable.shape_grey_bg);
			}else if( item.getOffserStatus() == Bidding.PBQiDi.OfferStatus.Type_InProgress )
			{
				holderRef.stateView.setText("继续");
				holderRef.stateView.setTextColor(getContext().getResources().getColor(R.color.common_text_green_1));
				holderRef.stateView.setBackgroundResource(R.drawable.shape_green_bg);
				holderRef.remindLayout.setVisibility(View.GONE);
			}
			
			// The action follows the label shown at tap time. Labels "已结束" and "继续" do nothing
			// when tapped.
			holderRef.stateView.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if( holderRef.stateView.getText().toString().equals("领奖") )
					{
						if( listener != null )
						{
							listener.onPrizeClick(item);
						}
					}else if( holderRef.stateView.getText().toString().equals("查看订单") )
					{
						Intent intent = new Intent(BiddingMyListAdapter.this.getContext(), ActBiddingOrderDetail.class);
						// If the adapter's orderId is 0, the item's id is used. An item id of 55
						// is used as is. Only an item id of 0 with an adapter orderId of 77 sends
						// 77.
						if( orderId == 0 || item.getOrderId() != 0 )
						{
							intent.putExtra("_bidding_order_id", item.getOrderId());
						}else
						{
							intent.putExtra("_bidding_order_id", orderId);
						}
						
						intent.putExtra("_bidding_service_phone", servicePhone);
						BiddingMyListAdapter.this.getContext().startActivity(intent);
					}
				}
			});
			
			// Starts the detail screen with startActivity and expects no result, so any Context
			// works here.
			v.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if( getContext() != null )
					{
						Intent intent = new Intent(BiddingMyListAdapter.this.getContext(), ActBiddingDetail.class);
						intent.putExtra("_bidding_detail_key", item.getKey());
						intent.putExtra("_bidding_service_phone", servicePhone);
						BiddingMyListAdapter.this.getContext().startActivity(intent);
					}
				}
			});
			
		}
		
		return v;
	}

	class MyItemHolder 
	{
		ImageView coverView;
		TextView titleView;
		TextView timeView;
		TextView discussCountView;
		TextView stateView;
		LinearLayout remindLayout;
	}
	
	/**
	 * Receives the item whose label read "领奖" when it was tapped.
	 */
	public interface OnPrizeClickListener
	{
		void onPrizeClick(Bidding.PBQiDi item);
	}

}
