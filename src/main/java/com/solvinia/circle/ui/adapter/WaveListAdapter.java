/*
 * Feed adapter that delegates row building to WaveItemFactory and opens a wave's detail screen
 * when a row is tapped. Users who are not logged in are sent to the login screen instead. The
 * view-type mapping groups wave types so that recycled rows keep a compatible layout.
 */
package com.solvinia.circle.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.solvinia.android.account.UserSession;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.activity.ActSolviniaWaveDetail;
import com.solvinia.circle.ui.adapter.waveitem.WaveItemFactory;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.login.ui.ActSolviniaLogin;

import java.util.List;

/**
 * Feed adapter whose row views are built by WaveItemFactory according to the wave type.
 */
public class WaveListAdapter extends BaseListAdapter2<WaveInfo> {

	/**
	 * Must be greater than every value returned by getItemViewType; the five types cover 0 to 4.
	 */
	public static int TYPE_COUNT = 5;
	public static int TYPE_NONE = 0;
	public static int TYPE_TEXT = 1;
	public static int TYPE_IMAGE = 2;
	public static int TYPE_REPOST = 3;
	public static int TYPE_EMPTY = 4;

	public WaveListAdapter(List<WaveInfo> mData, Context context) {
		super(mData, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WaveInfo info = getItem(position);
		// The factory chooses a row implementation for the wave, and that object fills or reuses
		// convertView.
		View v = WaveItemFactory.createFeedItem(info, getContext()).getView(convertView);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UserSession.getInstance().isLoginPass()) {
					Intent intent = new Intent(getContext(), ActSolviniaLogin.class);
					getContext().startActivity(intent);
				} else {
					// Reposts (wave type 2) and waves without a stored wave or abstract ignore the
					// tap. The detail screen needs both the wave id and the author id.
					if (info != null && info.getWaveType() != 2 && info.getDbWave() != null
							&& info.getDbWave().getWave() != null && info.getDbWave().getWaveAbstract() != null) {
						Intent intent = new Intent(getContext(), ActSolviniaWaveDetail.class);
						intent.putExtra("wave_id", info.getDbWave().getWaveAbstract().getWaveId());
						intent.putExtra("author_id", info.getDbWave().getWave().getSenderPassportId());
						getContext().startActivity(intent);
					}
				}
			}
		});
		return v;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		int type;
		// Null items get their own type, so they never recycle a real row layout.
		if (getItem(position) == null) {
			type = TYPE_NONE;
		} else {
			switch (getItem(position).getWaveType()) {
			case 0:
				type = TYPE_TEXT;
				break;
			case 1:
				type = TYPE_IMAGE;
				break;
			case 2:
				type = TYPE_REPOST;
				break;
			// Types 1 and 3 share the image layout, so their rows can be recycled for each other.
			case 3:
				type = TYPE_IMAGE;
				break;
			case 4:
				type = TYPE_EMPTY;
				break;
			default:
				type = TYPE_NONE;
			}
		}
		return type;
	}
}
