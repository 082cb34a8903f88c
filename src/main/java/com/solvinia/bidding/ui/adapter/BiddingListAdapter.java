/*
 * Binds each bidding entry to a list row that shows its picture, title and price, plus one of
 * three time states: not yet open, open with a countdown to closing, or ended. Times are compared
 * against an estimate of the server clock. The estimate comes from the offset recorded by
 * setServerTime and is re-derived from the device clock on every getView, so setServerTime has to
 * be called before binding for rows to follow the server. Countdowns run inside the row's
 * LeftTimeTextView and chain from opening to closing through finish callbacks. Because rows are
 * recycled, each branch stops or replaces any running countdown before reusing the view. Tapping a
 * row opens the detail screen for that entry.
 */
package com.solvinia.bidding.ui.adapter;

import android.app.Activity;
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
import com.solvinia.android.util.Logger;
import com.solvinia.bidding.ui.ActBiddingDetail;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.DensityUtil;
import com.solvinia.common.util.image.ImageLoadListener;
import com.solvinia.common.wediget.LeftTimeTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pb.bidding.Bidding;

/**
 * ClassName: BiddingListAdapter
 */
public class BiddingListAdapter extends BaseListAdapter2<Bidding.PBQiDi>
{
    /**
     * Reassigned at the start of every getView to the estimated server time, so between calls only
     * timeOffset carries what setServerTime supplied.
     */
    private long serverTime;
    /**
     * Device clock minus server clock, in milliseconds. It stays 0 until a positive server time
     * arrives, and until then the device clock is used unchanged.
     */
    private long timeOffset;

    /**
     * Built once and shared by every inflated row, so all pictures get the same size.
     */
    private FrameLayout.LayoutParams itemLayoutParams;
    /**
     * Handed to the detail screen on each row tap, and stays empty until setServicePhone is
     * called.
     */
    private String servicePhone = "";

    public BiddingListAdapter(List<Bidding.PBQiDi> list, Context context)
    {
        super(list, context);

        // Picture width is the screen width less 20dp, and height is width / 1.56, truncated by
        // the int cast. For example, on a 1080px screen where 20dp is 60px, the picture is 1020 x
        // 653.
        int[] screenWidthHeight = DensityUtil.getScreenSize(AppContext.getContext());
        int itemWidth = screenWidthHeight[0] - DensityUtil.dpToPx(20.0F, AppContext.getContext());
        itemLayoutParams = new FrameLayout.LayoutParams(itemWidth, (int) (itemWidth / 1.56));

    }


    public void setServicePhone(String servicePhone)
    {
        this.servicePhone = servicePhone;

    }

    public void setServerTime(long serverTime)
    {
        this.serverTime = serverTime;

        // A zero or negative value keeps the previous offset. Example: device clock 1,000,500 and
        // server time 1,000,000 give an offset of 500, and a later getView at device time
        // 1,002,000 estimates server time 1,001,500.
        if (serverTime > 0)
        {
            timeOffset = System.currentTimeMillis() - serverTime;
        }


    }

    /**
     * Lets callers turn device time into the same server estimate this adapter uses.
     */
    public long getTimeOffset()
    {
        return timeOffset;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent)
    {
        final Bidding.PBQiDi item = getItem(position);
        ItemHolder itemHolder = null;

        // Only new rows inflate and look up their views; recycled rows fetch the ItemHolder stored
        // under R.id.id_views_holder.
        if (v == null)
        {
            itemHolder = new ItemHolder();

            v = LayoutInflater.from(mContext).inflate(R.layout.bidding_list_item, null);

            itemHolder.iconView = (ImageView) v.findViewById(R.id.iv_activities);
            itemHolder.titleView = (TextView) v.findViewById(R.id.iv_bidding_title);
            itemHolder.priceView = (TextView) v.findViewById(R.id.iv_market_price);
            itemHolder.countdownView = ((LeftTimeTextView) v.findViewById(R.id.tv_bidding_end_time));
            itemHolder.remindLayout = ((LinearLayout) v.findViewById(R.id.id_set_remind_layout));
            itemHolder.startTimeView = ((TextView) v.findViewById(R.id.bidding_start_time));
            itemHolder.actionTimeView = ((TextView) v.findViewById(R.id.bidding_action_time));
            itemHolder.clockView = ((ImageView) v.findViewById(R.id.iv_clock));
            itemHolder.iconView.setLayoutParams(itemLayoutParams);

            v.setTag(R.id.id_views_holder, itemHolder);
        } else
        {
            itemHolder = (ItemHolder) v.getTag(R.id.id_views_holder);
        }

        serverTime = System.currentTimeMillis() - timeOffset;

        if (item != null)
        {
            final ItemHolder holderRef = itemHolder;
            ImageOptionsManager.getInstance().getImageLoader().displayImage(item.getAdPic().getUrl(), itemHolder.iconView,
                    ImageOptionsManager.getInstance().getDefaultImageOptions(), new ImageLoadListener());

            itemHolder.titleView.setText(item.getTitle());
            itemHolder.priceView.setText(String.valueOf(item.getPrice()));
            // The clock icon is hidden in every state.
            itemHolder.clockView.setVisibility(View.GONE);

            // The state is chosen by the estimated server time: before opening, before closing,
            // otherwise ended.
            if (serverTime < item.getWillOpenAt())
            {
                itemHolder.remindLayout.setVisibility(View.VISIBLE);

                itemHolder.actionTimeView.setVisibility(View.VISIBLE);
                itemHolder.actionTimeView.setText("未开始");

                itemHolder.startTimeView.setVisibility(View.VISIBLE);

                Date openAtDate = new Date(item.getWillOpenAt());
                Date currentServerDate = new Date(serverTime);

                // A later year shows the full date with the year. The month and day compared below
                // are read from Calendar.getInstance(), which is the device clock, not the server
                // estimate.
                if (openAtDate.getYear() - currentServerDate.getYear() > 0)
                {
                    itemHolder.startTimeView.setText(DateUtil.format(item.getWillOpenAt(), "yyyy年MM月dd日 HH:mm"));
                } else
                {
                    Calendar calendar = Calendar.getInstance();
                    int currentMonth = calendar.get(Calendar.MONTH) + 1;
                    int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

                    int openAtMonth = Integer.valueOf(DateUtil.format(item.getWillOpenAt(), "M"));
                    int openAtDay = Integer.valueOf(DateUtil.format(item.getWillOpenAt(), "d"));

                    // The same month and day shows only the time. Any other date in the same year
                    // shows month, day and time.
                    if (currentMonth == openAtMonth)
                    {
                        if (currentDay == openAtDay)
                        {
                            itemHolder.startTimeView.setText(DateUtil.format(item.getWillOpenAt(), "HH:mm"));
                        } else
                        {
                            itemHolder.startTimeView.setText(DateUtil.format(item.getWillOpenAt(), "MM月dd日 HH:mm"));
                        }
                    } else
                    {
                        itemHolder.startTimeView.setText(DateUtil.format(item.getWillOpenAt(), "MM月dd日 HH:mm"));
                    }
                }

                // Less than an hour until the bidding opens: count down to the opening
                if ((item.getWillOpenAt() - serverTime) < 3600000L)
                {
                    Logger.e("TW", "item.getWillOpenAt() - serverTime " + (item.getWillOpenAt() - serverTime));
                    // Stopping first keeps a countdown left on a recycled view by another row from
                    // ticking on and overwriting this row. removeCallbacks takes the view itself
                    // as the Runnable.
                    itemHolder.countdownView.stopCountdown();
                    itemHolder.countdownView.removeCallbacks(itemHolder.countdownView);
                    // The remaining milliseconds are split into hours, minutes and seconds. For
                    // example, 2,725,000 ms gives 0 h, 45 min and 25 s. The hour part is always 0
                    // here because the gap is under an hour.
                    itemHolder.countdownView.startCountdown((item.getWillOpenAt() - serverTime) / 3600000L, (item.getWillOpenAt() - serverTime) % 3600000L / 60000L,
                            (item.getWillOpenAt() - serverTime) % 3600000L % 60000L / 1000L, new LeftTimeTextView.CountdownFinishListener()
                    {
                        @Override
                        public void onFinish()
                        {
                            // At opening, the row switches to the open state and counts down to
                            // closing from a freshly computed server estimate, mirroring the
                            // open-state branch further down.
                            holderRef.remindLayout.setVisibility(View.GONE);

                            long leftTime = item.getWillCloseAt() - (System.currentTimeMillis() - timeOffset);

                            // A day or more shows only whole days and runs no countdown. For
                            // example, 129,600,000 ms (1.5 days) shows "1天".
                            if (leftTime >= 86400000L)
                            {
                                holderRef.countdownView.setText((leftTime / 86400000L) + "天");
                                holderRef.countdownView.removeCallbacks(holderRef.countdownView);
                            } else if (leftTime > 0)
                            {
                                holderRef.countdownView.stopCountdown();
                                holderRef.countdownView.removeCallbacks(holderRef.countdownView);
                                holderRef.countdownView.startCountdown(leftTime / 3600000L, leftTime % 3600000L / 60000L,
                                        leftTime % 3600000L % 60000L / 1000L, new LeftTimeTextView.CountdownFinishListener()
                                {
                                    @Override
                                    public void onFinish()
                                    {
                                        Logger.e("TW", "setTimeWihtHour");
                                        // At closing, the row shows the ended label and the close
                                        // time with the full date, as the ended branch does.
                                        holderRef.remindLayout.setVisibility(View.VISIBLE);
                                        holderRef.actionTimeView.setVisibility(View.VISIBLE);
                                        holderRef.actionTimeView.setText("已结束");

                                        holderRef.startTimeView.setVisibility(View.VISIBLE);
                                        holderRef.startTimeView.setText(DateUtil.format(item.getWillCloseAt(), "yyyy年MM月dd日 HH:mm"));

                                    }
                                }, 1);
                            }

                        }
                    }, 1);

                } else
                {
                    // More than an hour before opening, no countdown runs and its text is cleared,
                    // so the row shows only the start time.
                    itemHolder.countdownView.stopCountdown();
                    itemHolder.countdownView.removeCallbacks(itemHolder.countdownView);
                    itemHolder.countdownView.setText("");
                }
            } else if (serverTime < item.getWillCloseAt())
            {
                Logger.e("TW", "vvv:" + (item.getWillCloseAt() - serverTime));
                itemHolder.remindLayout.setVisibility(View.GONE);

                // Recomputed from the current device clock and the offset, giving the same
                // estimate used for the state check.
                long leftTime = item.getWillCloseAt() - (System.currentTimeMillis() - timeOffset);


                // A day or more shows the whole-day count only. Under a day, an hour/minute/second
                // countdown runs, and its finish switches the row to ended.
                if (leftTime >= 86400000L)
                {
                    itemHolder.countdownView.setText((leftTime / 86400000L) + "天");
                    itemHolder.countdownView.removeCallbacks(itemHolder.countdownView);
                } else if (leftTime > 0)
                {
                    itemHolder.countdownView.stopCountdown();
                    itemHolder.countdownView.removeCallbacks(itemHolder.countdownView);
                    itemHolder.countdownView.startCountdown(leftTime / 3600000L, leftTime % 3600000L / 60000L,
                            leftTime % 3600000L % 60000L / 1000L, new LeftTimeTextView.CountdownFinishListener()
                    {
                        @Override
                        public void onFinish()
                        {
                            holderRef.remindLayout.setVisibility(View.VISIBLE);
                            holderRef.actionTimeView.setVisibility(View.VISIBLE);
                            holderRef.actionTimeView.setText("已结束");

                            holderRef.startTimeView.setVisibility(View.VISIBLE);
                            holderRef.startTimeView.setText(DateUtil.format(item.getWillCloseAt(), "yyyy年MM月dd日 HH:mm"));

                        }
                    }, 1);

                }

            } else
            {
                // Stops any countdown inherited from a recycled row before showing the ended label
                // and close time.
                itemHolder.countdownView.stopCountdown();
                itemHolder.countdownView.removeCallbacks(itemHolder.countdownView);
                itemHolder.remindLayout.setVisibility(View.VISIBLE);
                itemHolder.actionTimeView.setVisibility(View.VISIBLE);
                itemHolder.actionTimeView.setText("已结束");

                itemHolder.startTimeView.setVisibility(View.VISIBLE);
                itemHolder.startTimeView.setText(DateUtil.format(item.getWillCloseAt(), "yyyy年MM月dd日 HH:mm"));
            }


            // A new listener is set on each bind so it captures this row's item. The context must
            // be an Activity for the cast to succeed, and 1011 is the request code the result
            // returns with.
            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (getContext() != null)
                    {
                        Intent intent = new Intent(getContext(), ActBiddingDetail.class);
                        intent.putExtra("_bidding_detail_key", item.getKey());
                        intent.putExtra("_bidding_service_phone", servicePhone);
                        ((Activity) getContext()).startActivityForResult(intent, 1011);
                    }
                }
            });

        }


        return v;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById. The countdown callbacks reach
     * them through holderRef.
     */
    class ItemHolder
    {
        ImageView iconView;
        TextView titleView;
        TextView priceView;
        LeftTimeTextView countdownView;
        LinearLayout remindLayout;
        TextView startTimeView;
        TextView actionTimeView;
        ImageView clockView;
    }


}
