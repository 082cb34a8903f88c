/*
 * Lets the user pick one park from a city-grouped list and ask for it to be added to their parks.
 * When the adapter is empty on resume, loadParks sends a cities request. CitiesHandler unwraps the
 * framed response, and showCities flattens it into rows: a city section row, then that city's park
 * rows. On submit, onClick checks the chosen park against the ids passed in the launching intent
 * and, if it is new, sends an add request. AddParkHandler closes the activity when the error code
 * is 0, and both handlers close the progress dialog in onFinish.
 */
package com.solvinia.boji.park.allparks.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.allparks.adapter.ParkSwitchAdapter;
import com.solvinia.boji.park.allparks.api.ParkApi;
import com.solvinia.boji.park.allparks.bean.ParkInfor;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.circle.PhpParks;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AddParkFragment extends BaseFragment2 implements View.OnClickListener {

	private PullListView parkListView;
	private Button confirmButton;
	private ParkSwitchAdapter parkAdapter;
	/**
	 * Ids of parks the user already belongs to, read from the "parkIds" long-array extra; when
	 * that extra is absent this is null and the duplicate check is skipped.
	 */
	private long[] selectedParkIds;

	@Override
	protected int getInflateLayout() {
		return R.layout.park_fra_add_park_layout;
	}

	@Override
	protected void setUpView(View rootView) {
		setBackButton(rootView.findViewById(R.id.id_back));
		TextView title = (TextView) rootView.findViewById(R.id.id_title);
		title.setText("添加园区");

		confirmButton = (Button) rootView.findViewById(R.id.id_confirm);
		confirmButton.setText("提交");
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(this);

		parkListView = (PullListView) rootView.findViewById(R.id.parksListview);
		parkListView.setPullDownEnabled(false);
		parkListView.setPullUpEnabled(false);
		parkListView.setHeaderDividersEnabled(false);
		parkListView.setFooterDividersEnabled(false);
		parkListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The adapter starts empty, so the count check in onResume triggers the first load.
		parkAdapter = new ParkSwitchAdapter(new ArrayList<ParkInfor>(), getActivity());
		parkListView.setAdapter(parkAdapter);
		// Intent.getExtras() returns null when the intent has no extras, so the launching intent
		// must carry a bundle for this line to run.
		selectedParkIds = getActivity().getIntent().getExtras().getLongArray("parkIds");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches only while the list is empty, so coming back to this screen after a successful
		// load does not send the request again.
		if (parkAdapter.getCount() == 0) {
			loadParks();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			// checked position counts the list header
			int checkItem = parkListView.getCheckedItemPosition() - 1;
			boolean isParkId = true;
			// Only park rows (section type 0) are accepted, and index 0 is always a city row as
			// built by showCities. With nothing checked, getCheckedItemPosition gives -1, so
			// checkItem is -2 and the "choose a park" toast is shown.
			if (checkItem > 0 && parkAdapter.getItem(checkItem).getSectionType() == 0) {
				if (parkAdapter.getItem(checkItem).getParkItem() == null) {
					return;
				}
				// A match shows the "already joined" toast and clears isParkId, so no request is
				// sent.
				if (selectedParkIds != null) {
					for (int i = 0; i < selectedParkIds.length; i++) {
						if (parkAdapter.getItem(checkItem).getParkItem().getParkId() == selectedParkIds[i]) {
							showShortToast("您已加入该园区，无需添加！");
							isParkId = false;
							break;
						}
					}
				}
				if (isParkId) {
					// The park id goes out as its decimal string, e.g. 42 becomes "42".
					ParkApi.changeMyParks(String.valueOf(parkAdapter.getItem(checkItem).getParkItem().getParkId()), PhpParks.PBChangeMyParksReq.Type_Operation.Type_Add, new AddParkHandler(this));
				}

			} else {
				showShortToast("请选择一个园区");
			}

		}
	}

	public void loadParks() {
		// The dialog is closed by CitiesHandler in onFailure or onFinish.
		showInteractingProgressDialog("正在加载园区...");
		ParkApi.fetchCities(null, null, null, new CitiesHandler(this));
	}

	/**
	 * Rebuilds the full row list on each call. For example, two cities with 2 and 1 parks give
	 * five rows: section, park, park, section, park. updateData then hands that list to the
	 * adapter.
	 */
	public void showCities(final List<PhpParks.Parks.Cities> cities) {
		List<ParkInfor> parks = new ArrayList<ParkInfor>();
		for (int i = 0; i < cities.size(); i++) {
			ParkInfor sectionInfor = new ParkInfor();
			sectionInfor.setSectionType(1);
			sectionInfor.setSectionText(cities.get(i).getCityName());
			parks.add(sectionInfor);
			for (int j = 0; j < cities.get(i).getItemsList().size(); j++) {
				ParkInfor parkInfor = new ParkInfor();
				parkInfor.setSectionType(0);
				parkInfor.setParkItem(cities.get(i).getItems(j));
				parks.add(parkInfor);
			}
		}
		parkAdapter.updateData(parks);
	}

	class CitiesHandler extends HttpResponseHandlerFragment<AddParkFragment> {

		public CitiesHandler(AddParkFragment f) {
			super(f);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			// An empty body leaves the list unchanged; onFinish still closes the dialog.
			if (responseBody == null) {
				return;
			}
			Phpframe.PBPHPFrame frame = FrameHelper.parseFrame(responseBody);
			if (frame != null) {
				Logger.e("TW", frame.toString());
			}
			if (frame != null && frame.getExtensionData() != null) {
				try {
					// The cities payload is a second protobuf held in the frame's extension bytes.
					// A parse failure is only printed, so the list stays as it was.
					PhpParks.PBFetchCitiesResp citiesResp = PhpParks.PBFetchCitiesResp.parseFrom(frame.getExtensionData());
					if (citiesResp != null && citiesResp.getParks() != null) {
						showCities(citiesResp.getParks().getCitiesList());
					}
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			dismissInteractingProgressDialog();

		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissInteractingProgressDialog();
		}
	}

	class AddParkHandler extends HttpResponseHandlerFragment<AddParkFragment> {

		public AddParkHandler(AddParkFragment f) {
			super(f);
		}

		@Override
		public void onStart() {
			super.onStart();
			// Unlike the cities load, which opens its dialog in loadParks, this request opens its
			// dialog when the handler starts.
			showInteractingProgressDialog("添加园区中...");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody == null) {
				return;
			}
			Phpframe.PBPHPFrame frame = FrameHelper.parseFrame(responseBody);
			if (frame != null) {
				Logger.e("TW", frame.toString() + frame.getErrorCode());
				// Error code 0 means the add succeeded. isAdded() guards the toast and finish()
				// because the fragment may already be detached when the response arrives, and
				// getActivity() would then be null.
				if (frame.getErrorCode() == 0) {
					if (isAdded()) {
						showShortToast("添加成功");
						getActivity().finish();
					}
				} else {
					// A non-zero code shows the server's detail text, and the screen stays open so
					// the user can choose again.
					showShortToast(frame.getDetail());
				}

			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			dismissInteractingProgressDialog();

		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Closing here also covers the success path, which does not close the dialog itself.
			dismissInteractingProgressDialog();
		}
	}
}
