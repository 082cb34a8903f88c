/*
 * Lets the user edit the list of parks they have joined and submit it as a whole. onCreate takes
 * the serialized my-parks response from the launching intent. onResume fills the joined list from
 * those bytes, or from a server fetch when no bytes were passed, and it always reloads the
 * city-grouped list of parks that can be added. Tapping an addable park appends it to the joined
 * adapter's data, and tapping a joined park removes it; both paths go through updateCountText. The
 * confirm button sends the remaining park ids as one comma-separated update request.
 */
package com.solvinia.boji.park.allparks.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.allparks.adapter.ChangeParksAddAdapter;
import com.solvinia.boji.park.allparks.adapter.ChangeParksHasJoinedAdapter;
import com.solvinia.boji.park.allparks.adapter.ParkItemListener;
import com.solvinia.boji.park.allparks.api.ParkApi;
import com.solvinia.boji.park.allparks.bean.ParkBean;
import com.solvinia.boji.park.allparks.bean.ParkInfor;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.circle.PhpParks;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChangeParksFragment extends BaseFragment2 implements
		View.OnClickListener, ParkItemListener {

	/**
	 * Intent extra key for the raw my-parks response body; MyParksFragment puts its bytes under
	 * the same string "current_parks_byte".
	 */
	public static final String CURRENT_PARKS_BYTE_KEY = "current_parks_byte";
	// views
	private Button confirmBtn;
	private TextView countText;
	private LinearLayout contentLayout;
	private PullListView addListView, joinedListView;
	private ChangeParksHasJoinedAdapter joinedAdapter;
	private ChangeParksAddAdapter addAdapter;

	private String extraText;
	/**
	 * Written only by updateCountText; false once the joined list, including its header row, holds
	 * maxParkCount + 1 entries.
	 */
	public boolean canAddMore = true;
	/**
	 * Raw response bytes in the same layout FetchJoinedParksHandler parses, so onResume can
	 * rebuild the joined list without a request.
	 */
	private byte[] currentParksBytes;

	/**
	 * Slot limit used by updateCountText; the count it is compared with includes one
	 * section-header row.
	 */
	private int maxParkCount = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is read twice; the field stays null when the intent carries no bytes, which
		// makes onResume fetch from the server.
		if (getActivity().getIntent().getExtras()
				.getByteArray(CURRENT_PARKS_BYTE_KEY) != null) {
			currentParksBytes = getActivity().getIntent().getExtras()
					.getByteArray(CURRENT_PARKS_BYTE_KEY);
		}
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.park_fra_change_parks_layout;
	}

	@Override
	protected void setUpView(View inflateView) {
		((TextView) inflateView.findViewById(R.id.id_title)).setText("更换园区");
		setBackButton(inflateView.findViewById(R.id.id_back));
		confirmBtn = (Button) inflateView.findViewById(R.id.id_confirm);
		confirmBtn.setText("提交");
		confirmBtn.setVisibility(View.VISIBLE);
		confirmBtn.setOnClickListener(this);
		joinedListView = (PullListView) inflateView
				.findViewById(R.id.parksListview_joined);
		joinedListView.setPullDownEnabled(false);
		joinedListView.setPullUpEnabled(false);
		joinedListView.setHeaderDividersEnabled(false);
		joinedListView.setFooterDividersEnabled(false);
		joinedAdapter = new ChangeParksHasJoinedAdapter(new ArrayList<ParkBean>(), getActivity(), this);
		joinedListView.setAdapter(joinedAdapter);

		countText = (TextView) inflateView.findViewById(R.id.park_count_tv);
		addListView = (PullListView) inflateView
				.findViewById(R.id.parksListview);
		addListView.setPullDownEnabled(false);
		addListView.setPullUpEnabled(false);
		addListView.setHeaderDividersEnabled(false);
		addListView.setFooterDividersEnabled(false);
		addAdapter = new ChangeParksAddAdapter(
				new ArrayList<ParkInfor>(),
				getActivity(),
				ChangeParksAddAdapter.LISTTAG.PARK_ADD, this);
		addListView.setAdapter(addAdapter);
		// The fragment is also the switch listener, so taps in the add list reach
		// onParkClicked(int, ParkInfor).
		addAdapter.setSwitchListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fills the joined list only while it is still empty, so adds or removes survive a resume.
		// Without passed bytes it fetches from the server. With them, it builds from those bytes.
		if (ListUtils.isEmpty(joinedAdapter.getmData())) {
			if (currentParksBytes == null || currentParksBytes.length == 0) {
				loadParks();
			} else {
				PhpParks.PBFetchMyCustomParksResp resp = FrameHelper
						.parseExtensionFrame(currentParksBytes,
								PhpParks.PBFetchMyCustomParksResp.class);
				if (resp != null) {
					showJoinedParks(resp.getParkListsList());
				}
			}
		}
		// Runs on every resume, so the add list is always refreshed even when the joined list is
		// kept.
		loadCities();
	}

	/**
	 * The progress dialog is dismissed by FetchJoinedParksHandler in onFinish or onFailure.
	 */
	public void loadParks() {
		this.showInteractingProgressDialog("正在加载园区...");
		ParkApi.fetchMyParks(new FetchJoinedParksHandler(this));
	}

	/**
	 * Builds one header row (sectionType 1) followed by one row (sectionType 0) per park. For
	 * example, two parks give three rows, and updateCountText(3) then reports one free slot. An
	 * empty list changes nothing, so the adapter stays empty and the next onResume loads again.
	 */
	public void showJoinedParks(List<PhpParks.CustomParkLists> parks) {
		if (!ListUtils.isEmpty(parks)) {
			ParkBean parkBean = new ParkBean();
			parkBean.setSectionType(1);
			parkBean.setSectionText("已加入");
			List<ParkBean> parkList = new ArrayList<ParkBean>();
			parkList.add(parkBean);
			for (PhpParks.CustomParkLists park : parks) {
				ParkBean parkRow = new ParkBean();
				parkRow.setSectionType(0);
				parkRow.setParkItem(park);
				parkList.add(parkRow);
			}
			updateCountText(parkList.size());
			joinedAdapter.updateData(parkList);
		}
	}

	public void loadCities() {
		this.showInteractingProgressDialog("正在加载园区...");
		// Null filters ask for the unfiltered city list, which FetchCitiesHandler hands to
		// showCities.
		ParkApi.fetchCities(null, null, null, new FetchCitiesHandler(this));
	}

	/**
	 * Flattens cities into one list where each city's name row (sectionType 1) comes right before
	 * its parks (sectionType 0). For example, city A with two parks and city B with one park give
	 * five rows.
	 */
	public void showCities(List<PhpParks.Parks.Cities> cities) {
		List<ParkInfor> parkInfors = new ArrayList<ParkInfor>();
		for (int i = 0; i < cities.size(); i++) {
			ParkInfor parkInfor = new ParkInfor();
			parkInfor.setSectionType(1);
			parkInfor.setSectionText(cities.get(i).getCityName());
			parkInfors.add(parkInfor);
			for (int j = 0; j < cities.get(i).getItemsList().size(); j++) {
				ParkInfor parkRow = new ParkInfor();
				parkRow.setSectionType(0);
				parkRow.setParkItem(cities.get(i).getItems(j));
				parkInfors.add(parkRow);
			}
		}
		addAdapter.updateData(parkInfors);
	}

	@Override
	public void onClick(View v) {
		if (v == confirmBtn) {
			List<ParkBean> parks = joinedAdapter.getmData();
			// Only rows with sectionType 0 contribute ids, so the header row is skipped. A comma
			// follows every row that is not at the last index. For example, header, 11, 12 gives
			// "11,12". Nothing is sent when no park row exists.
			if (!ListUtils.isEmpty(parks)) {
				StringBuilder parkIds = new StringBuilder();
				for (int i = 0; i < parks.size(); i++) {
					if (parks.get(i).getSectionType() == 0) {
						parkIds.append(parks.get(i).getParkItem().getParkId());
						if (i != parks.size() - 1) {
							parkIds.append(",");
						}
					}
				}
				if (parkIds.length() > 0) {
					// Type_Update sends the full list of ids in one request, not a per-park add or
					// remove.
					ParkApi.changeMyParks(parkIds.toString(),
							PhpParks.PBChangeMyParksReq.Type_Operation.Type_Update,
							new SubmitParksHandler(this));
				}
			}
		}
	}

	/**
	 * Posts the edited park list; progress is shown from onStart and hidden in onFailure and
	 * onFinish.
	 */
	class SubmitParksHandler extends HttpResponseHandlerFragment<ChangeParksFragment> {

		public SubmitParksHandler(ChangeParksFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
			showInteractingProgressDialog("更换园区中...");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				Phpframe.PBPHPFrame frame = FrameHelper.parseFrame(responseBody);
				if (frame != null) {
					Logger.e("TW", frame.toString() + frame.getErrorCode());
					// Error code 0 means accepted; the activity closes only if the fragment is
					// still attached. Any other code shows the server's detail text and leaves the
					// screen open.
					if (frame.getErrorCode() == 0) {
						showShortToast("提交成功");
						if (isAdded()) {
							getActivity().finish();
						}
					}else {
						showShortToast(frame.getDetail());
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			showShortToast("提交失败");
			dismissInteractingProgressDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissInteractingProgressDialog();
		}
	}

	/**
	 * Fills the joined list from the server when onResume had no passed bytes.
	 */
	class FetchJoinedParksHandler extends
	HttpResponseHandlerFragment<ChangeParksFragment> {

		public FetchJoinedParksHandler(ChangeParksFragment context) {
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
					List<PhpParks.CustomParkLists> parks = resp
							.getParkListsList();
					showJoinedParks(parks);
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
		}
	}

	/**
	 * Unlike the joined-parks handler, this one parses the outer frame itself and decodes
	 * PBFetchCitiesResp from its extension data.
	 */
	class FetchCitiesHandler extends
	HttpResponseHandlerFragment<ChangeParksFragment> {

		public FetchCitiesHandler(ChangeParksFragment context) {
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
				Phpframe.PBPHPFrame frame = FrameHelper.parseFrame(responseBody);
				if (frame != null) {
					Logger.e("TW", frame.toString());
				}
				if (frame != null && frame.getExtensionData() != null) {
					try {
						PhpParks.PBFetchCitiesResp resp = PhpParks.PBFetchCitiesResp
								.parseFrom(frame.getExtensionData());
						if (resp != null && resp.getParks() != null) {
							PhpParks.Parks cities = resp.getParks();
							showCities(cities.getCitiesList());
						}
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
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
		}
	}

	/**
	 * Returns the chosen park to the caller through setResult and closes the activity. It does
	 * nothing when the id is 0, the name is empty or the fragment is detached.
	 */
	public void returnSelectedPark(long parkId, String parkName) {
		if (parkId != 0 && !TextUtils.isEmpty(parkName)
				&& getActivity() != null) {
			Intent data = new Intent();
			data.putExtra("parkId", parkId);
			data.putExtra("parkName", parkName);
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	}

	@Override
	public void onParkClicked(int position, ParkInfor parkInfor) {
		if (parkInfor != null) {
			boolean hasContains = false;
			List<ParkBean> parks = joinedAdapter.getmData();
			for (ParkBean park : parks) {
				if (park.getSectionType() == 0) {
					if (parkInfor.getParkItem().getParkId() == park
							.getParkItem().getParkId()) {
						hasContains = true;
					}
				}
			}
			if (hasContains) {
				showShortToast("您已加入该园区，无需再添加了！");
			}else {
				// 添加到已加入列表
				ParkBean parkItem = new ParkBean();
				parkItem.setSectionType(0);
				PhpParks.CustomParkLists.Builder builder = PhpParks.CustomParkLists.newBuilder();
				builder.setParkId(parkInfor.getParkItem().getParkId());
				builder.setParkName(parkInfor.getParkItem().getParkName());
				parkItem.setParkItem(builder.build());
				List<ParkBean> list = new ArrayList<ParkBean>();
				list.addAll(joinedAdapter.getmData());
				list.add(parkItem);
				updateCountText(list.size());
				joinedAdapter.updateData(list);
			}
		}

	}

	@Override
	public void onParkClicked(int position, ParkBean parkBean) {
		if (parkBean != null && joinedAdapter.getCount() >= position) {
			joinedAdapter.getmData().remove(parkBean);
			updateCountText(joinedAdapter.getmData().size());
			joinedAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Free slots are maxParkCount + 1 - count, where the +1 accounts for the header row. For
	 * example, header plus two parks gives 3 + 1 - 3 = 1 free slot, and header plus three parks
	 * gives 0, which switches the text and clears canAddMore.
	 */
	public void updateCountText(int count) {
		if (maxParkCount + 1 - count > 0) {
			countText.setText("您还能加入" + (maxParkCount + 1 - count) + "个园区");
			canAddMore = true;
		} else {
			countText.setText("请先删除已加入的园区,再添加");
			canAddMore = false;
		}
	}

}
