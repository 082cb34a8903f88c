/*
 * Binds red envelope packets to list rows. Each row shows title, type, contents, counts and value,
 * then one grab state chosen from the packet's start time, its counts and the user's grab records.
 * getView reuses row views through a holder stored as a view tag and resets the grab area on every
 * bind. It sets the row position as a tag on the grab area only when the packet can be grabbed.
 * onClick reads that tag and hands the packet to the fragment from setListener, or opens the shake
 * screen itself.
 */
package com.solvinia.boji.park.redenvelope.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.ListUtils;
import com.solvinia.boji.park.image.FadeInImageListener;
import com.solvinia.boji.park.redenvelope.RedEnvelopePrefs;
import com.solvinia.boji.park.redenvelope.ui.ActShakeForRedEnvelope;
import com.solvinia.boji.park.redenvelope.ui.RedEnvelopeListFragment;
import com.solvinia.boji.park.redenvelope.ui.widget.PacketDetailLayout;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DensityUtil;
import com.solvinia.common.wediget.LeftTimeTextView;

import solvinia.protobuf.circle.Circle.PBRedPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 红包列表adapter
 */
public class RedEnvelopeAdapter extends
		BaseListAdapter2<PBRedPacket> implements OnClickListener {
	
	/**
	 * Shared by every row's background. Width is screen width minus 64dp and height is width/1.9,
	 * so a 1080px screen at density 3 gives 888 by 467.
	 */
	private LinearLayout.LayoutParams itemLayoutParams;
	/**
	 * When set, clicks go to this fragment instead of starting an activity here.
	 */
	private RedEnvelopeListFragment listener;
	/**
	 * Time in milliseconds used in place of the device clock when above 0.
	 */
	private long currentTime;

	/**
	 * 构造方法
	 * 
	 * @param list
	 * @param context
	 */
	public RedEnvelopeAdapter(List<PBRedPacket> list, Context context) {
		super(list, context);
		int width = DensityUtil
				.getScreenSize(AppContext.getContext())[0] - DensityUtil.dip2px(64,
				AppContext.getContext());
		itemLayoutParams = new LinearLayout.LayoutParams(
				width,
				(int) (width / 1.9));
		itemLayoutParams.gravity = Gravity.RIGHT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RedEnvelopeHolder holder;
		// New rows are inflated and their views looked up once. The holder is then stored under
		// id_views_holder, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new RedEnvelopeHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.redenvelope_list_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_redlope_logo);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_redlope_title);
			holder.type = (TextView) convertView
					.findViewById(R.id.tv_redlope_type);
			holder.detailContainer = (LinearLayout) convertView
					.findViewById(R.id.packet_detail_linearlayout);
			holder.backgroundLayout = (RelativeLayout) convertView
					.findViewById(R.id.packet_bg_relativelayout);
			holder.picture = (ImageView) convertView
					.findViewById(R.id.iv_redlope_pic);
			// Applied only at inflation; recycled rows keep the shared size.
			holder.backgroundLayout.setLayoutParams(itemLayoutParams);
			holder.detailContent = (TextView) convertView
					.findViewById(R.id.tv_redlope_detail_content);
			holder.countText = (TextView) convertView
					.findViewById(R.id.tv_redlope_count);
			holder.leftCountText = (TextView) convertView
					.findViewById(R.id.tv_redlope_left_count);
			holder.valueText = (TextView) convertView
					.findViewById(R.id.tv_redlope_value);
			holder.grabLayout = (RelativeLayout) convertView
					.findViewById(R.id.grab_relative);
			holder.grabButton = (TextView) convertView
					.findViewById(R.id.btn_redlope_grab);
			holder.countdownText = (LeftTimeTextView) convertView
					.findViewById(R.id.tv_redlope_time);
			convertView.setTag(R.id.id_views_holder, holder);
		} else {
			holder = (RedEnvelopeHolder) convertView
					.getTag(R.id.id_views_holder);
		}
		PBRedPacket redPacket = getItem(position);
		if (null == redPacket) {
			return convertView;
		}

		holder.title.setText(redPacket.getTitle());
		// Type number 1 is shown as cash and 2 as physical items; other types set none of these
		// texts.
		if (redPacket.getType().getNumber() == 1) {
			holder.type.setText("现金");
			if (redPacket.getMoneyRedPacket() != null) {
				holder.detailContent.setText("内容:"
						+ redPacket.getMoneyRedPacket().getMinCost() + "元、--"
						+ redPacket.getMoneyRedPacket().getMaxCost() + "元现金福利");
			}
			holder.countText.setText("共" + redPacket.getMoneyRedPacket().getActualCount() + "个" + "(" + redPacket.getRobbedCount() + "人已抢到)");
			// When both min and max are 0, the value is total cost divided by actual count, cut to
			// an int. A total of 100 over 3 packets shows 33.
			if(redPacket.getMoneyRedPacket().getMinCost() == redPacket.getMoneyRedPacket().getMaxCost() && redPacket.getMoneyRedPacket().getMinCost() == 0) {
				holder.valueText.setText("价值:" + ((int)(redPacket.getMoneyRedPacket().getTotalCost() / redPacket.getMoneyRedPacket().getActualCount())) + "元");
			} else {
				holder.valueText.setText("价值:" + redPacket.getMoneyRedPacket().getMinCost() + "元-"+ redPacket.getMoneyRedPacket().getMaxCost()+"元");
			}
		} else if (redPacket.getType().getNumber() == 2) {
			holder.type.setText("实物");
			if (!ListUtils.isEmpty(redPacket.getPhysicalItemsList())) {
				// A single item shows its own name and cost. Several items are joined with 、 and
				// the value becomes the range from lowest to highest price.
				if (redPacket.getPhysicalItemsList().size() == 1) {

					holder.detailContent.setText(redPacket.getPhysicalItemsList().get(0).getName());
					holder.countText.setText("共" + redPacket.getPhysicalItemsList().size() + "个" + "(" + redPacket.getRobbedCount() + "人已抢到)");
					holder.valueText.setText("价值:" + redPacket.getPhysicalItemsList().get(0).getCost() + "元");
				} else {
					List<Float> prices = new ArrayList<Float>();
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < redPacket.getPhysicalItemsList().size(); i++) {
						sb.append(redPacket.getPhysicalItemsList().get(i)
								.getName() + "、");
						prices.add(redPacket.getPhysicalItemsList().get(i)
								.getCost());
					}
					if(sb.length()>0){
						// Removes the separator left after the last name.
						sb.deleteCharAt(sb.lastIndexOf("、"));
					}
					holder.detailContent.setText(sb.toString());
					holder.countText.setText("共" + redPacket.getPhysicalItemsList().size() + "个" + "(" + redPacket.getRobbedCount() + "人已抢到)");
					// Sorted ascending, so index 0 is the lowest price and the last index the
					// highest: costs 20.0 and 5.0 show 5.0元-20.0元.
					Collections.sort(prices);
					if(prices.size() > 0) {
						holder.valueText.setText("价值:" + prices.get(0) + "元" + "-"
								+ prices.get(prices.size() - 1) + "元");
					}
				}
			}
		}

		PacketDetailLayout detailLayout;
		// The detail view is created once per row and reused when the row is recycled; its text is
		// set on every bind below.
		if (holder.detailContainer.getChildCount() == 0) {

			detailLayout = new PacketDetailLayout(getContext(),
					redPacket.getDesc());
			holder.detailContainer.addView(detailLayout);
		} else {
			detailLayout = (PacketDetailLayout) holder.detailContainer
					.getChildAt(0);
		}

		detailLayout.setDetailText(redPacket.getDesc());
		loadImage(redPacket.getPictureUrl(), holder.picture);
		
		// Clears state left from the row's previous packet. -1 makes onClick ignore the grab area
		// until a grabbable state sets the real position. The countdown is reset and its callbacks
		// removed, with the view itself passed as the Runnable, so an old timer stops on this row.
		holder.grabLayout.setTag(R.id.id_position, -1);
		holder.leftCountText.setVisibility(View.GONE);
		holder.countdownText.reset();
		holder.countdownText.removeCallbacks(holder.countdownText);
		// The checks run in this order: ended (more than a day past start), sold out, already
		// grabbed (server flag or local record), then time until start. With currentTime left at
		// 0, the ended check uses the same clock as the time until start below.
		long now = currentTime > 0 ? currentTime : System.currentTimeMillis() + UserSession.getInstance().getTimestamp();
		// Ended means more than 24 hours past the start time.
		if (now > (redPacket.getStartTimestamp() + 24 * 60 * 60 * 1000l)) {
			holder.grabLayout.setBackgroundResource(R.drawable.shape_grey_btn);
			holder.countdownText.setVisibility(View.GONE);
			holder.grabButton.setText("活动已结束");

		} else if (redPacket.getRobbedCount() == redPacket.getCount()) {

			// Sold out when the grabbed count equals the total count.
			holder.grabButton.setText("已抢光");
			holder.grabLayout.setBackgroundResource(R.drawable.shape_grey_btn);
			holder.countdownText.setVisibility(View.GONE);
		} else {
			final RedEnvelopeHolder finalHolder = holder;
			// Counts as grabbed if either the packet's own flag or a local preference record for
			// this user and packet says so.
			boolean hasRobbed = RedEnvelopePrefs.hasRobbed(redPacket.getId());
			if (redPacket.getYouHaveRobbed() || hasRobbed) {
				holder.grabButton.setText("已抢过");
				holder.grabLayout.setBackgroundResource(R.drawable.shape_grey_btn);
				holder.countdownText.setVisibility(View.GONE);

			} else {
								
				// cha is the milliseconds until the start, using the same clock choice as now
				// above.
				long cha = 0;
				if(currentTime > 0){
					cha = redPacket.getStartTimestamp() - currentTime ;
				}else{
					cha = redPacket.getStartTimestamp() - ( System.currentTimeMillis() + UserSession.getInstance().getTimestamp());
				}
				// More than a day away shows whole days only, rounded down, with no ticking
				// countdown: 1.5 days shows 1天.
				if (cha > 24 * 60 * 60 * 1000l) {
					holder.grabLayout.setBackgroundResource(R.drawable.shape_grey_btn);
					holder.countdownText.setVisibility(View.VISIBLE);
					holder.countdownText.removeCallbacks(holder.countdownText);
					holder.grabButton.setText("距离开抢:");
					holder.countdownText.setText(cha / (24 * 60 * 60 * 1000l)+ "天");
				} else if (cha > 0) {

					holder.countdownText.setVisibility(View.VISIBLE);
					holder.grabLayout.setBackgroundResource(R.drawable.shape_grey_btn);
					holder.grabButton.setText("距离开抢:");
					holder.countdownText.reset();
					holder.countdownText.removeCallbacks(holder.countdownText);
					// Splits cha into hours, minutes and seconds: 3,725,000 ms gives 1, 2 and 5.
					holder.countdownText.startCountdown(cha / (60 * 60 * 1000),
							 (cha % (60 * 60 * 1000)) / (60 * 1000),
							 ((cha % (60 * 60 * 1000)) % (60 * 1000)) / 1000,
							new LeftTimeTextView.CountdownFinishListener() {

								@Override
								public void onFinish() {
									finalHolder.grabButton.setText("我要抢 ");
									finalHolder.grabLayout.setBackgroundResource(R.drawable.red_round_btn_bg);
									finalHolder.countdownText.setVisibility(View.GONE);
									finalHolder.grabLayout.setTag(R.id.id_position, position);
									finalHolder.grabLayout.setOnClickListener(RedEnvelopeAdapter.this);
									finalHolder.leftCountText.setVisibility(View.VISIBLE);
									finalHolder.leftCountText.setText("剩余("+ (redPacket.getCount() - redPacket.getRobbedCount()) + ")个");
								}
							}, 1);
				}else{
					// Started and not ended: the row becomes clickable and shows the remaining
					// count, total count minus grabbed count.
					holder.grabButton.setText("我要抢 ");
					holder.grabLayout.setBackgroundResource(R.drawable.red_round_btn_bg);
					holder.countdownText.setVisibility(View.GONE);

					holder.grabLayout.setTag(R.id.id_position, position);
					holder.grabLayout.setOnClickListener(this);
					holder.leftCountText.setVisibility(View.VISIBLE);
					holder.leftCountText.setText("剩余("+ (redPacket.getCount() - redPacket.getRobbedCount()) + ")个");
				}

			}
		}

		return convertView;
	}

	/**
	 * Loads through the shared image loader with the packet options and fades the image in.
	 */
	public void loadImage(String imageUrl, ImageView imageView) {
		ImageOptionsManager.getInstance()
				.getImageLoader()
				.displayImage(imageUrl, imageView, ImageOptionsManager
				.getInstance().getPacketOptions(), new FadeInImageListener());
	}

	@Override
	public void onClick(View v) {
		// A tag of -1 marks a row that is not grabbable, so the click does nothing.
		int pos = (Integer) v.getTag(R.id.id_position);
		if (pos > -1) {
			PBRedPacket redPacket = getItem(pos);
			if (null == redPacket) {
				return;
			}

			// The fragment, if set, decides how to open the shake page. Otherwise the activity
			// gets the packet id and picture URL as extras.
			if (listener != null) {
				listener.openShakePage(redPacket);
			} else {
				Intent intent = new Intent(getContext(),
						ActShakeForRedEnvelope.class);
				intent.putExtra(ActShakeForRedEnvelope.PACKET_ID_KEY,
						redPacket.getId());
				intent.putExtra(
						ActShakeForRedEnvelope.PACKET_URL_KEY,
						redPacket.getPictureUrl());
				getContext().startActivity(intent);
			}

		}
	}

	class RedEnvelopeHolder {
		ImageView icon;
		TextView title;
		TextView type;
		TextView grabButton;
		LinearLayout detailContainer;
		RelativeLayout backgroundLayout;
		ImageView picture;
		TextView detailContent;
		TextView countText;
		TextView valueText;

		TextView leftCountText;
		LeftTimeTextView countdownText;
		RelativeLayout grabLayout;
	}
	
	/**
	 * A value above 0 replaces device time plus session offset in getView's time checks. It is
	 * read only in getView, so it applies from the next bind.
	 */
	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}
	
	public void setListener(RedEnvelopeListFragment listener){
		this.listener = listener;
	}
}
