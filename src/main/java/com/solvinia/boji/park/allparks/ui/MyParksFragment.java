/*
 * Shows the parks the logged-in user has joined, marks the one that is current, and lets the user
 * switch to another, add parks or open the change screen. Each onResume fetches the list again;
 * FetchParksHandler keeps the raw response bytes, fills the adapter, records the ids and stores
 * the list in CustomParkCache. Tapping a row that is not current opens a confirm dialog whose
 * action calls switchPark. On a zero error code, SwitchParkHandler writes the new park into
 * UserSession and closes the activity. The add and change buttons pass the recorded ids and raw
 * bytes on to the next screens.
 */
package com.solvinia.boji.park.allparks.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.allparks.CustomParkCache;
import com.solvinia.boji.park.allparks.api.ParkApi;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.wediget.ActionCallback;
import com.solvinia.common.wediget.ConfirmDialog;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.circle.PhpParks;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyParksFragment extends BaseFragment2 implements
		View.OnClickListener {

	private int switchRequestCode = 100;
	/**
	 * Limit used by the add button's click check; showParks applies its own literal 3 when it
	 * enables or disables the button.
	 */
	private int maxParkCount = 3;

	// views
	private TextView noticeView;
	private Button addParkBtn;
	private Button changeParkBtn;
	private PullListView parksListView;

	// datas
	private long[] parkIds;
	private ParkListAdapter parkAdapter;

	/**
	 * Raw body of the last non-empty fetch, passed unchanged to ActUpdatePark, whose fragment
	 * rebuilds the joined list from it.
	 */
	private byte[] currentParksBytes;

	@Override
	protected int getInflateLayout() {
		return R.layout.park_fra_my_parks_layout;
	}

	@Override
	protected void setUpView(View inflateView) {
		setBackButton(inflateView.findViewById(R.id.id_back));
		((TextView) inflateView.findViewById(R.id.id_title)).setText("我的园区");
		addParkBtn = (Button) inflateView.findViewById(R.id.add_park_btn);
		changeParkBtn = (Button) inflateView.findViewById(R.id.change_park_btn);
		parksListView = (PullListView) inflateView
				.findViewById(R.id.parksListview);
		parksListView.setPullDownEnabled(false);
		parksListView.setPullUpEnabled(false);
		parksListView.setHeaderDividersEnabled(false);
		parksListView.setFooterDividersEnabled(false);
		parkAdapter = new ParkListAdapter(new ArrayList<PhpParks.CustomParkLists>(), getActivity());
		parksListView.setAdapter(parkAdapter);

		addParkBtn.setOnClickListener(this);
		changeParkBtn.setOnClickListener(this);

		noticeView = (TextView)inflateView.findViewById(R.id.tv_notice);
		noticeView.setText("规则:\n1.30天内只能更换一次园区.\n2.单个用户最多能加入3个园区.");
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no logged-in session nothing is fetched, and the list keeps whatever it showed
		// before.
		if (UserSession.getInstance().isLoginPass()) {
			loadParks();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == addParkBtn) {
			if (parkAdapter != null) {
				// Opens the add screen only while fewer than maxParkCount parks are listed;
				// otherwise the tap does nothing.
				if (parkAdapter.getCount() < maxParkCount) {
					Intent intent = new Intent(getActivity(), ActAddPark.class);
					intent.putExtra("parkIds", parkIds);
					startActivity(intent);
				}
			}
		} else if (v == changeParkBtn) {
			Intent intent = new Intent(getActivity(), ActUpdatePark.class);
			// The key string matches ChangeParksFragment.CURRENT_PARKS_BYTE_KEY; the bytes are
			// null if no non-empty fetch has completed.
			intent.putExtra("current_parks_byte", currentParksBytes);
			startActivityForResult(intent, switchRequestCode);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == switchRequestCode && resultCode == Activity.RESULT_OK
				&& data != null) {

		}

	}

	/**
	 * Binds each joined park to a row and shows the current-park mark when its id equals
	 * UserSession's current park id.
	 */
	class ParkListAdapter extends BaseListAdapter2<PhpParks.CustomParkLists> {

		public ParkListAdapter(List<PhpParks.CustomParkLists> mData,
				Context context) {
			super(mData, context);
		}

		class ViewHolder {
			TextView parkNameView;
			TextView currentMarkView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final PhpParks.CustomParkLists park = getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.park_fra_my_parks_list_item, null);

				holder = new ViewHolder();
				holder.parkNameView = (TextView) convertView
						.findViewById(R.id.park_name_tv);
				holder.currentMarkView = (TextView) convertView
						.findViewById(R.id.current_park_tv);
				// The holder is stored under a keyed tag, so a recycled row gets its text views
				// back without calling findViewById again.
				convertView.setTag(R.id.id_views_holder, holder);
			} else {
				holder = (ViewHolder) convertView
						.getTag(R.id.id_views_holder);
			}

			if (park != null) {
				holder.parkNameView.setText(park.getParkName());
				if (park.getParkId() == UserSession.getInstance()
						.getCurrentParkId()) {
					holder.currentMarkView.setVisibility(View.VISIBLE);
				} else {
					holder.currentMarkView.setVisibility(View.GONE);
				}
			}
			// The listener is set on every bind, so a recycled row always acts on the park it now
			// shows. Tapping the current park does nothing.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (park.getParkId() != UserSession.getInstance()
							.getCurrentParkId()) {
						confirmSwitch(park.getParkId(), park.getParkName());
					}
				}
			});
			return convertView;
		}

		/**
		 * Shows a confirm dialog with cancel and confirm buttons; only the confirm action triggers
		 * switchPark. It is skipped when there is no context or the name is null.
		 */
		public void confirmSwitch(final long parkId, final String parkName) {
			if (getContext() != null && parkName != null) {
				new ConfirmDialog(getContext(), new ActionCallback() {

					@Override
					public void onAction() {
						switchPark(parkId, parkName);
					}
				}, "切换园区", "是否切换园区至:" + parkName + "?", null, "取消", "确定", true)
						.show();
			}
		}
	}

	public void loadParks() {
		this.showInteractingProgressDialog("正在加载园区...");
		ParkApi.fetchMyParks(new FetchParksHandler(this));
	}

	/**
	 * An empty list returns early, so the adapter, the ids and the add button keep their earlier
	 * state.
	 */
	public void showParks(List<PhpParks.CustomParkLists> parks) {
		if (!ListUtils.isEmpty(parks)) {
			parkAdapter.updateData(parks);
			parkIds = new long[parks.size()];
			for (int i = 0; i < parks.size(); i++) {
				parkIds[i] = parks.get(i).getParkId();
				if (parks.get(i).getParkId() == UserSession.getInstance()
						.getCurrentParkId()) {
				}
			}

			// Three or more parks disable the add button and give it the grey background; fewer
			// parks re-enable it with the green one.
			if (parks.size() >= 3) {
				addParkBtn.setEnabled(false);
				addParkBtn.setBackgroundResource(R.drawable.shape_grey_btn);
			} else {
				addParkBtn.setEnabled(true);
				addParkBtn.setBackgroundResource(R.drawable.common_green_btn_bg);
			}
		}
	}

	class FetchParksHandler extends
			HttpResponseHandlerFragment<MyParksFragment> {

		public FetchParksHandler(MyParksFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				PhpParks.PBFetchMyCustomParksResp resp = FrameHelper
						.parseExtensionFrame(responseBody,
								PhpParks.PBFetchMyCustomParksResp.class);
				if (resp != null) {
					// Only a non-empty list replaces the stored bytes, the adapter data and the
					// cache, so an empty reply keeps the earlier data.
					if (!ListUtils.isEmpty(resp.getParkListsList())) {
						currentParksBytes = responseBody;
						List<PhpParks.CustomParkLists> parks = resp
								.getParkListsList();
						showParks(parks);
						CustomParkCache.getInstance().setParks(
								resp.getParkListsList());
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			dismissInteractingProgressDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissInteractingProgressDialog();
			// Runs after either success or failure, so the empty-list toast also appears when the
			// request failed before anything was loaded.
			if (parkAdapter.getCount() == 0) {
				showShortToast("没有加载到园区哦！");
			}
		}
	}

	// 切换园区
	public void switchPark(final long parkId, final String parkName) {
		showInteractingProgressDialog("正在切换园区...");
		ParkApi.bindPark(parkId, UserSession.getInstance().getUserName(),
				new SwitchParkHandler(parkId, parkName, this));
	}

	class SwitchParkHandler extends
			HttpResponseHandlerFragment<MyParksFragment> {
		/**
		 * Kept so the switch can be written into UserSession only after the server confirms it.
		 */
		long parkId;
		String parkName;

		public SwitchParkHandler(long parkId, String parkName,
				MyParksFragment context) {
			super(context);
			this.parkId = parkId;
			this.parkName = parkName;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				Phpframe.PBPHPFrame frame = FrameHelper.parseFrame(responseBody);
				if (frame != null) {
					Logger.e("TW", frame.toString());
				}
				// The error code is checked only when the frame carries extension data; otherwise
				// a successful HTTP reply shows nothing beyond the progress dialog that onFinish
				// hides.
				if (frame != null && frame.getExtensionData() != null) {
					try {
						if (frame.getErrorCode() == 0) {
							UserSession.getInstance().setCurrentPark(parkId,
									parkName,
									1, true);
							// 退出页面
							if (MyParksFragment.this.isAdded()) {
								showShortToast("切换成功");
								getActivity().finish();
							}
						} else {
							showShortToast(frame.getDetail());
						}
					} catch (Exception e) {
						e.printStackTrace();
						showShortToast("切换失败！");
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			showShortToast("切换失败！");
			dismissInteractingProgressDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissInteractingProgressDialog();
		}
	}

}
