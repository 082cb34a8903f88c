/*
 * Shows one level of an address list, chosen by tabType, and walks the user down to a full
 * address. loadCities fills the list from a local cache file when that file has bytes, and
 * otherwise fetches from BiddingApi. handleCitiesData parses either source into the adapter and,
 * after a successful parse, writes the raw bytes back to the cache. Item and header taps pass the
 * chosen ids and names to the host activity's showTab, and a pick on the last level returns them
 * as the activity result. The selection fields and tabType survive recreation through the
 * saved-state bundle.
 */
package com.solvinia.bidding.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.bidding.api.BiddingApi;
import com.solvinia.bidding.protocol.PayloadUtils;
import com.solvinia.bidding.ui.adapter.CityAdapter;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.util.FileUtil;

import java.util.ArrayList;

import org.apache.http.Header;

import pb.bidding.Bidding;

import pb_global.Global;

public class AddressSelectFragment extends BaseFragment2 implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * An id of 0 means nothing is chosen yet; loadCities reads a level's cache file only when the
	 * id that level needs is above 0.
	 */
	private int provinceId = 0;
	private int cityId = 0;
	private String provinceName;
	private String cityName;

	private ListView listView;
	private TextView provinceNameView;
	private TextView cityNameView;
	private CityAdapter addressAdapter;

	private ImageView provinceLineView;
	private ImageView cityLineView;
	// 1:province, 2:city, 3: district
	private int tabType;

	public AddressSelectFragment(int tabType) {
		this.tabType = tabType;
	}

	/**
	 * Leaves tabType at 0 unless onViewStateRestored supplies one. setUpView then shows both
	 * header tabs, loadCities matches no cache branch and always fetches, and a pick returns the
	 * activity result as on level 3.
	 */
	public AddressSelectFragment() {

	}
	
	/**
	 * Stores the ancestor selection. With updateUI it refreshes the header texts and clears the
	 * adapter first, because loadCities loads only into an empty adapter. updateUI needs setUpView
	 * to have run, since addressAdapter is created there; an empty name leaves its header text
	 * unchanged.
	 */
	public void updateSelection(int provinceId, String provinceName, int cityId, String cityName, boolean updateUI) {
		this.provinceId = provinceId;
		this.provinceName = provinceName;
		this.cityId = cityId;
		this.cityName = cityName;
		if (updateUI) {
			if (provinceNameView != null && !TextUtils.isEmpty(provinceName)) {
				provinceNameView.setText(provinceName);
			}
			if (cityNameView != null && !TextUtils.isEmpty(cityName)) {
				cityNameView.setText(cityName);
			}
			addressAdapter.clearData();
			loadCities();
		}
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.bidding_frag_select_address_layout;
	}

	@Override
	protected void setUpView(View rootView) {
		provinceNameView = (TextView) rootView.findViewById(R.id.id_province_name);
		provinceLineView = (ImageView) rootView.findViewById(R.id.id_province_line);
		cityNameView = (TextView) rootView.findViewById(R.id.id_city_name);
		cityLineView = (ImageView) rootView.findViewById(R.id.id_city_line);
		provinceNameView.setOnClickListener(this);
		cityNameView.setOnClickListener(this);

		listView = (ListView) rootView.findViewById(R.id.id_listview);

		// Level 1 hides both header tabs, level 2 shows only the province tab, and any other value
		// shows both.
		if (tabType == 1) {
			provinceNameView.setVisibility(View.GONE);
			provinceLineView.setVisibility(View.GONE);
			cityNameView.setVisibility(View.GONE);
			cityLineView.setVisibility(View.GONE);
		} else if (tabType == 2) {
			provinceNameView.setVisibility(View.VISIBLE);
			provinceLineView.setVisibility(View.VISIBLE);

			cityNameView.setVisibility(View.GONE);
			cityLineView.setVisibility(View.GONE);
		} else {
			provinceNameView.setVisibility(View.VISIBLE);
			provinceLineView.setVisibility(View.VISIBLE);
			cityNameView.setVisibility(View.VISIBLE);
			cityLineView.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(provinceName)) {
			provinceNameView.setText(provinceName);
		}
		if (!TextUtils.isEmpty(cityName)) {
			cityNameView.setText(cityName);
		}

		// The list always starts empty, so the next onResume or updateSelection fills it through
		// loadCities.
		addressAdapter = new CityAdapter(new ArrayList<Bidding.PBCities>(), getActivity());
		listView.setAdapter(addressAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume but does nothing once the adapter holds data, so returning to the
		// screen keeps the shown list without refetching.
		loadCities();
	}
	
	public void loadCities() {
		if (ListUtils.isEmpty(addressAdapter.getmData())) {
			byte[] cityData = null;
			if (tabType == 1) {
				// File names must match those written in handleCitiesData, e.g. provinceId 12
				// gives "solvinia_city_12.txt" and cityId 305 gives "305.txt".
				cityData = FileUtil.readFile("solvinia_province.txt");
			} else if (tabType == 2) {
				// Without a chosen province the cache is skipped and the request below is made
				// instead.
				if (provinceId > 0) {
					cityData = FileUtil.readFile("solvinia_city_" + provinceId + ".txt");
				}
			} else if (tabType == 3) {
				if (cityId > 0) {
					cityData = FileUtil.readFile(cityId + ".txt");
				}
			}
			// A missing or zero-length file falls back to the network, and the reply reaches
			// handleCitiesData through CitiesFetchHandler. Both ids are sent whatever the level;
			// level 1, for example, sends 0 and 0.
			if (cityData != null && cityData.length > 0) {
				handleCitiesData(cityData);
			} else {
				BiddingApi.fetchCity(provinceId, cityId, new CitiesFetchHandler(this));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (addressAdapter != null && isAdded()) {
			Bidding.PBCities city = addressAdapter.getItem(position);
			// On level 1 the tapped item becomes the province for level 2; on level 2 it becomes
			// the city for level 3, and the current province is passed through unchanged.
			if (tabType == 1) {
				((ActhuhooBiddingSelectAddres) getActivity()).showTab(2, (int) city.getId(), city.getName(), 0, null);
			} else if (tabType == 2) {
				((ActhuhooBiddingSelectAddres) getActivity()).showTab(3, provinceId, provinceName, (int) city.getId(),
						city.getName());
			} else if (isAdded() && getActivity() != null) {
				// The last level ends the flow with the tapped item as the area. address joins the
				// three names with single spaces, so P, C and D give "P C D". areaId is put
				// without the int cast used for the other ids.
				Intent intent = new Intent();
				intent.putExtra("provinceId", provinceId);
				intent.putExtra("provinceName", provinceName);
				intent.putExtra("cityId", cityId);
				intent.putExtra("cityName", cityName);
				intent.putExtra("areaId", city.getId());
				intent.putExtra("areaName", city.getName());
				intent.putExtra("address", provinceName + " " + cityName + " " + city.getName());
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Header taps go back up. The province tab reopens level 1 with nothing chosen, and the
		// city tab reopens level 2 for the current province with the city cleared.
		if (v == provinceNameView) {
			((ActhuhooBiddingSelectAddres) getActivity()).showTab(1, 0, null, 0, null);
		} else if (v == cityNameView) {
			((ActhuhooBiddingSelectAddres) getActivity()).showTab(2, provinceId, provinceName, 0, null);
		}
	}

	/**
	 * The progress dialog lives as long as the request: onStart creates it and onFinish dismisses
	 * it.
	 */
	class CitiesFetchHandler extends HttpResponseHandlerFragment<AddressSelectFragment> {
		private Dialog progressDialog;

		public CitiesFetchHandler(AddressSelectFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
			progressDialog = showProgressDialog("正在加载信息", progressDialog);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			handleCitiesData(responseBody);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			// Failure only logs. The adapter stays empty, so the next onResume calls loadCities
			// and tries again.
			Logger.error("TW", "onFailure:" + statusCode);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissProgressDialog(progressDialog);
		}
	}

	/**
	 * Parses the outer payload, then its extension data as a city response, and fills the adapter;
	 * a null at any stage stops it with no change. Bytes are cached under the level's file name
	 * only after parseMessage returns a response. Cached bytes read by loadCities also pass
	 * through here and are written back to the same file.
	 */
	public void handleCitiesData(byte[] responseBody) {
		if (responseBody != null) {
			Global.Payload payload = PayloadUtils.parsePayload(responseBody);
			if (payload != null) {
				Logger.error("TW", "payload:" + payload.toString());
				if (payload.getExtentionData() != null) {
					Bidding.PBFetchCityResp cityResp = PayloadUtils.parseMessage(payload.getExtentionData(),
							Bidding.PBFetchCityResp.class);
					if (cityResp != null) {
						Logger.error("TW", "getCitysList:" + cityResp.getCitiesList().size());
						addressAdapter.updateData(cityResp.getCitiesList());

						if (tabType == 1) {
							FileUtil.writeFile("solvinia_province.txt", responseBody);
						} else if (tabType == 2) {
							if (provinceId > 0) {
								FileUtil.writeFile("solvinia_city_" + provinceId + ".txt", responseBody);
							}
						} else if (tabType == 3) {
							if (cityId > 0) {
								FileUtil.writeFile(cityId + ".txt", responseBody);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onViewStateRestored.
		outState.putInt("frag_tabs", tabType);
		outState.putInt("provinceId", provinceId);
		outState.putInt("cityId", cityId);
		outState.putString("provinceName", provinceName);
		outState.putString("cityName", cityName);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			// Restoring runs setUpView again, which rebuilds the header visibility for the
			// restored level and creates an empty adapter. onResume comes after this callback and
			// then reloads the list.
			tabType = savedInstanceState.getInt("frag_tabs");
			provinceId = savedInstanceState.getInt("provinceId");
			cityId = savedInstanceState.getInt("cityId");
			provinceName = savedInstanceState.getString("provinceName");
			cityName = savedInstanceState.getString("cityName");
			if (getView() != null) {
				setUpView(getView());
			}
		}
	}

}
