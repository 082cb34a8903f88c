/*
 * Shows one person's waves as a timeline list, each row holding a content view built by
 * WaveItemFactory and, on the first wave of each calendar day, a date header. getView fetches or
 * creates the row holder and swaps the content view in. It asks isNewDay whether the previous row
 * falls on another day; if so, bindDate fills the header with a today or yesterday label or with
 * day, month and, for other years, year. getItemViewType maps each wave type onto one of five view
 * types so recycled rows reach getView with content of a matching kind. Tapping a row opens the
 * wave detail screen.
 */
package com.solvinia.circle.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.activity.ActSolviniaWaveDetail;
import com.solvinia.circle.ui.adapter.waveitem.AbstractWaveItem;
import com.solvinia.circle.ui.adapter.waveitem.WaveItemFactory;
import com.solvinia.common.adapter.BaseListAdapter2;

import java.util.Date;
import java.util.List;

public class PersonalTimelineAdapter extends BaseListAdapter2<WaveInfo> {

	/**
	 * Must stay above every value getItemViewType returns (0 to 4), since the list requires view
	 * types below this count.
	 */
	public static int viewTypeCount = 5;

	public static int typeEmpty = 0;

	public static int typeFirst = 1;// 微波第一种类型

	public static int typeSecond = 2;// 微波第二种类型

	public static int typeThird = 3;// 微波第三种类型

	public static int typeFourth = 4;// 微波第四种类型

	public PersonalTimelineAdapter(List<WaveInfo> dataList, Context context) {
		super(dataList, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WaveInfo wave = getItem(position);
		// A new item wrapper is built on every call. It either inflates a fresh content view (null
		// argument) or refills the one kept in the holder.
		AbstractWaveItem wItem = WaveItemFactory.create(wave, getContext());
		TimelineViewHolder holder;
		if (convertView == null) {

			convertView = LayoutInflater.from(getContext()).inflate(R.layout.circle_view_personal_timeline_item, null);
			holder = new TimelineViewHolder();
			holder.timeContainer = convertView.findViewById(R.id.time_container);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.dayView = (TextView) convertView.findViewById(R.id.day);
			holder.monthView = (TextView) convertView.findViewById(R.id.month);

			holder.yearView = (TextView) convertView.findViewById(R.id.year);

			holder.contentContainer = (LinearLayout) convertView.findViewById(R.id.content_container);
			holder.dateContainer = convertView.findViewById(R.id.date_container);

			holder.contentView = wItem.getView(null);
			// Stored under a keyed tag rather than the plain tag, which leaves the plain tag free.
			convertView.setTag(R.id.id_views_holder, holder);
		} else {
			holder = (TimelineViewHolder) convertView.getTag(R.id.id_views_holder);
			// The recycled row has the same view type as this position, so its old content view is
			// handed back to be refilled.
			holder.contentView = wItem.getView(holder.contentView);
		}

		if (isNewDay(position, wave) && wave.getDbWave() != null && wave.getDbWave().getWave() != null) {
			holder.timeContainer.setVisibility(View.VISIBLE);
			bindDate(holder, wave);
		} else {
			// INVISIBLE rather than GONE keeps the header's space, so content lines up in the same
			// column on every row.
			holder.timeContainer.setVisibility(View.INVISIBLE);
		}

		// The content view may still sit in this container from the last bind. Removing all
		// children first avoids adding a view that already has a parent, which Android rejects
		// with an exception.
		holder.contentContainer.removeAllViews();
		holder.contentContainer.addView(holder.contentView);

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The wave id comes from the abstract and the author from the full wave, so both
				// must be present before the detail screen opens.
				if (wave != null && wave.getDbWave() != null && wave.getDbWave().getWave() != null && wave.getDbWave().getWaveAbstract() != null) {
					Intent intent = new Intent(PersonalTimelineAdapter.this.getContext(), ActSolviniaWaveDetail.class);
					intent.putExtra("wave_id", wave.getDbWave().getWaveAbstract().getWaveId());
					intent.putExtra("author_id", wave.getDbWave().getWave().getSenderPassportId());
					PersonalTimelineAdapter.this.getContext().startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * Compares year, month and day of this wave with the previous row's wave in the default time
	 * zone. With no previous row, or a previous row without its wave, the comparison is against
	 * time 0, so the first row normally gets a header. Two waves at different hours of the same
	 * day give false.
	 */
	public boolean isNewDay(int position, WaveInfo info) {
		long createdAt = info.getDbWave().getWave().getCreatedAt();

		long preCreatedAt = 0L;
		if (position > 0) {
			WaveInfo preWave = getItem(position - 1);
			if (preWave != null && preWave.getDbWave() != null && preWave.getDbWave().getWave() != null) {
				preCreatedAt = preWave.getDbWave().getWave().getCreatedAt();
			}
		}
		Date curDate = new Date(createdAt);
		Date preDate = new Date(preCreatedAt);

		return (curDate.getYear() != preDate.getYear() || curDate.getMonth() != preDate.getMonth() || curDate.getDate() != preDate.getDate());
	}

	/**
	 * Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1. Today or
	 * yesterday shows the single label, but that check only runs inside the current month, so a
	 * wave from the last day of the previous month falls through to the dated form. Otherwise the
	 * day is zero-padded (5 becomes "05"), the month gets its name, and the year line appears only
	 * for a different year.
	 */
	public void bindDate(TimelineViewHolder holder, WaveInfo wave) {
		long createdAt = wave.getDbWave().getWave().getCreatedAt();
		long now = System.currentTimeMillis();
		Date createdDate = new Date(createdAt);
		Date curDate = new Date(now);
		int curYear = curDate.getYear() + 1900;
		int curMonth = curDate.getMonth() + 1;
		int curDay = curDate.getDate();

		int year = createdDate.getYear() + 1900;
		int month = createdDate.getMonth() + 1;
		int day = createdDate.getDate();

		boolean today = false;
		boolean yesterday = false;
		String text = "";
		boolean sameYear = year == curYear;
		if (sameYear && month == curMonth) {
			yesterday = (curDay - day == 1);
			today = (curDay - day == 0);
			if (yesterday) {
				text = "昨天";
			}
			if (today) {
				text = "今天";
			}
		}

		if (yesterday || today) {
			holder.dateContainer.setVisibility(View.GONE);
			holder.timeView.setVisibility(View.VISIBLE);

			holder.timeView.setText(text);
		} else {
			String dayStr = String.valueOf(day);
			if (day < 10) {
				dayStr = "0" + dayStr;
			}
			String monthStr = "";
			switch (month) {
			case 1:
				monthStr = "一月";
				break;
			case 2:
				monthStr = "二月";
				break;
			case 3:
				monthStr = "三月";
				break;
			case 4:
				monthStr = "四月";
				break;
			case 5:
				monthStr = "五月";
				break;
			case 6:
				monthStr = "六月";
				break;
			case 7:
				monthStr = "七月";
				break;
			case 8:
				monthStr = "八月";
				break;
			case 9:
				monthStr = "九月";
				break;
			case 10:
				monthStr = "十月";
				break;
			case 11:
				monthStr = "十一月";
				break;
			case 12:
				monthStr = "十二月";
				break;
			}
			holder.timeView.setVisibility(View.GONE);
			holder.dateContainer.setVisibility(View.VISIBLE);
			if (sameYear) {
				holder.yearView.setVisibility(View.GONE);
				holder.dayView.setText(dayStr);
				holder.monthView.setText(monthStr);
			} else {
				holder.yearView.setVisibility(View.VISIBLE);
				holder.yearView.setText(String.valueOf(year) + "年");
				holder.dayView.setText(dayStr);
				holder.monthView.setText(String.valueOf(monthStr));
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	/**
	 * Wave types 0, 2 and 4 get view types 1, 3 and 4, while 1 and 3 share type 2. A null item or
	 * any other wave type stays at typeEmpty.
	 */
	@Override
	public int getItemViewType(int position) {
		int res = typeEmpty;
		if (getItem(position) == null) {
			res = typeEmpty;
		} else {
			switch (getItem(position).getWaveType()) {
			case 0:
				res = typeFirst;
				break;
			case 1:
				res = typeSecond;
				break;
			case 2:
				res = typeThird;
				break;
			case 3:
				res = typeSecond;
				break;
			case 4:
				res = typeFourth;
				break;
			}
		}

		return res;
	}

	private class TimelineViewHolder {
		// 时间视图容器
		public View timeContainer;
		TextView timeView;
		TextView dayView;
		TextView monthView;
		TextView yearView;

		LinearLayout contentContainer;
		View dateContainer;

		View contentView;
	}
}
