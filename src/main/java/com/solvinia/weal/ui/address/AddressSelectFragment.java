/*
 * Lists provinces, cities or districts for one step of a region picker and reports the chosen
 * entry. The level field picks which list, header labels and cache file apply. setUpView builds
 * the views and an empty CityAdapter, then onResume calls loadData, which either reads a cached
 * response or requests one through BiddingApi.fetchCity with a CityHandler. Both paths end in
 * handleCitiesData, which fills the adapter and writes the cache. A tap either finishes the host
 * activity with an id and name result or asks the host ActWealProductSelectSendAddres to show the
 * next step, depending on level and mode.
 */
package com.solvinia.weal.ui.address;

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
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.bidding.api.BiddingApi;
import com.solvinia.bidding.protocol.PayloadUtils;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.util.FileUtil;
import com.solvinia.weal.ui.act.ActWealProductSelectSendAddres;
import com.solvinia.weal.ui.adapter.CityAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

import pb.bidding.Bidding;

import pb_global.Global;

public class AddressSelectFragment extends BaseFragment2 implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Together with level, the mode decides in onItemClick whether a tap finishes the activity or
	 * moves on to the next step.
	 */
	public static final int MODE_SEND_ADDRESS = 10;//选择发送地址
	public static final int MODE_PRODUCT_PICK = 11;//默认商品选择城市
	public static final int MODE_DEFAULT = 12;
	
	private TextView provinceView, cityView;
	private ImageView provinceLine, cityLine;
	private ListView listView;
	private CityAdapter adapter;
	
	
	//默认数据用来恢复使用
	private String provinceName, cityName;
	
	private int mode = MODE_PRODUCT_PICK;
	/**
	 * Zero means no province or city has been chosen; loadData and handleCitiesData use a level 2
	 * or 3 cache file only when the matching id is above zero.
	 */
	private int provinceId = 0;
	private int cityId = 0;
	
	//1显示省级数据，2显示市级数据，3显示区县
	private int level; 

	/**
	 * Leaves level at 0 and mode at MODE_PRODUCT_PICK, so setUpView changes no header visibility
	 * and loadData goes straight to the network with both ids at zero, unless level is restored
	 * from saved state.
	 */
	public AddressSelectFragment() {
	}

	public AddressSelectFragment(int level, int mode) {
		this.mode = mode;
		this.level = level;
	}
	
	/**
	 * Stores the province for a level 2 list; with notify true it also updates the header, empties
	 * the adapter and reloads, so setUpView must already have created the adapter.
	 */
	public void setProvince(int provinceId, String provinceName, boolean notify) {
		this.provinceId = provinceId;
		this.provinceName = provinceName;
		if (notify) {
			if (provinceView != null && !TextUtils.isEmpty(provinceName)) provinceView.setText(provinceName);
			adapter.clearData();
			loadData();
		}
	}
	
	/**
	 * Like setProvince but also stores the city, since a level 3 list needs both ids for its cache
	 * file and request.
	 */
	public void setRegion(int provinceId, String provinceName, int cityId, String cityName, boolean notify) {
		this.provinceId = provinceId;
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.cityId = cityId;
		if (notify) {
			if (provinceView != null && !TextUtils.isEmpty(provinceName)) provinceView.setText(provinceName);
			if (cityView != null && !TextUtils.isEmpty(cityName)) cityView.setText(cityName);
			adapter.clearData();
			loadData();
		}
	}
	
	@Override
	protected int getInflateLayout() {
		return R.layout.bidding_frag_select_address_layout;
	}
	
	
	@Override
	protected void setUpView(View frag) {
		provinceView = (TextView) frag.findViewById(R.id.id_province_name);
		provinceLine = (ImageView) frag.findViewById(R.id.id_province_line);
		cityView = (TextView) frag.findViewById(R.id.id_city_name);
		cityLine = (ImageView) frag.findViewById(R.id.id_city_line);
		listView = (ListView) frag.findViewById(R.id.id_listview);
		provinceView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		
		//根据level状态显示ui
		if (level == 1) {
			provinceView.setVisibility(View.GONE);
			provinceLine.setVisibility(View.GONE);
			cityView.setVisibility(View.GONE);
			cityLine.setVisibility(View.GONE);
		} else if (level == 2) {
			provinceView.setVisibility(View.VISIBLE);
			provinceLine.setVisibility(View.VISIBLE);
			cityView.setVisibility(View.GONE);
			cityLine.setVisibility(View.GONE);
		} else if (level == 3) {
			provinceView.setVisibility(View.VISIBLE);
			provinceLine.setVisibility(View.VISIBLE);
			cityView.setVisibility(View.VISIBLE);
			cityLine.setVisibility(View.VISIBLE);
		}
		
		// Names set through setProvince or setRegion before the view existed are applied here; the
		// adapter starts empty so that the emptiness check in loadData triggers the first load.
		if (!TextUtils.isEmpty(provinceName)) provinceView.setText(provinceName);
		if (!TextUtils.isEmpty(cityName)) cityView.setText(cityName);
		adapter = new CityAdapter(new ArrayList<Bidding.PBCities>(), getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, but loadData does nothing while the adapter has rows, so returning
		// to this step does not reload.
		loadData();
	}
	
	/**
	 * A non-empty cache file is parsed in place; otherwise, including level 0 or a missing id,
	 * fetchCity is called with the current provinceId and cityId, for example 0 and 0 for the
	 * province list.
	 */
	public void loadData() {
		if (ListUtils.isEmpty(adapter.getmData())) {
			byte[] data = null;
			// Cache file names are keyed by level and id, so level 2 with provinceId 5 reads
			// "solvinia_city_5.txt". The names must match the ones handleCitiesData writes.
			if (level == 1) {
				data = FileUtil.readFile("solvinia_province.txt");
			} else if (level == 2 && provinceId > 0) {
				data = FileUtil.readFile("solvinia_city_" + provinceId + ".txt");
			} else if (level == 3 && provinceId > 0 && cityId > 0) {
				data = FileUtil.readFile("solvinia_area_" + String.valueOf(cityId) + ".txt");
			}
			if (data != null && data.length > 0) {
				handleCitiesData(data);
			} else {
				BiddingApi.fetchCity(provinceId, cityId, new CityHandler(this));
			}
		}
	}

	/**
	 * Level 1 in MODE_SEND_ADDRESS returns the province and stores it as the session city, and in
	 * other modes opens step 2 for it. Level 2 in MODE_PRODUCT_PICK returns the tapped city but
	 * stores the province in the session, otherwise it opens step 3. Level 3 always returns the
	 * tapped entry.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (adapter == null) return;
		if (!isAdded()) return;
		Bidding.PBCities city = adapter.getItem(pos);
		if (level == 1) {
			if (mode == MODE_SEND_ADDRESS) {
				if (!isAdded()) return;
				if (getActivity() == null) return;
				Intent intent = new Intent();
				intent.putExtra("id", city.getId());
				intent.putExtra("name", city.getName());
				UserSession.getInstance().setCity((int)city.getId(), city.getName());
				getActivity().setResult(getActivity().RESULT_OK,intent);
				getActivity().finish();
			} else {
				((ActWealProductSelectSendAddres)getActivity()).showStep(2, (int)city.getId(), city.getName(), 0, null, 0, null);
			}
		} else if (level == 2) {
			if (mode == MODE_PRODUCT_PICK) {
				if (!isAdded()) return;
				if (getActivity() == null) return;
				Intent intent = new Intent();
				intent.putExtra("id", city.getId());
				intent.putExtra("name", city.getName());
				UserSession.getInstance().setCity(provinceId, provinceName);
				getActivity().setResult(getActivity().RESULT_OK,intent);
				getActivity().finish();
			} else {
				((ActWealProductSelectSendAddres)getActivity()).showStep(3, provinceId, provinceName, (int)city.getId(), city.getName(), 0, null);
			}
		} else if (level == 3) {
			if (!isAdded()) return;
			if (getActivity() == null) return;
			Intent intent = new Intent();
			intent.putExtra("id", city.getId());
			intent.putExtra("name", city.getName());
			UserSession.getInstance().setCity(provinceId, provinceName);
			getActivity().setResult(getActivity().RESULT_OK,intent);
			getActivity().finish();
		}
	}

	/**
	 * onStart opens a progress dialog and onFinish dismisses it, so it covers the whole request; a
	 * successful body goes to handleCitiesData, while failures only run the base class handling.
	 */
	class CityHandler extends HttpResponseHandlerFragment<AddressSelectFragment> {
		private Dialog progressDialog;
		public CityHandler(AddressSelectFragment fragment) {
			super(fragment);
		}
		@Override
		public void onStart() {
			super.onStart();
			progressDialog = showProgressDialog("正在加载信息", progressDialog);
		}
		@Override
		public void onSuccess(int code, Header[] headers, byte[] content) {
			super.onSuccess(code, headers, content);
			handleCitiesData(content);
		}
		@Override
		public void onFailure(int code, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(code, headers, content, error);
		}
		@Override
		public void onFinish() {
			super.onFinish();
			dismissProgressDialog(progressDialog);
		}
	}
	
	/**
	 * Tapping a header label goes back a step: the province label reopens step 1 with no ids, the
	 * city label reopens step 2 for the stored province.
	 */
	@Override
	public void onClick(View v) {
		if (v == provinceView) {
			((ActWealProductSelectSendAddres)getActivity()).showStep(1, 0, null, 0, null, 0, null);
		} else if (v == cityView) {
			((ActWealProductSelectSendAddres)getActivity()).showStep(2, provinceId, provinceName, 0, null, 0, null);
		}
	}
	
	/**
	 * Unwraps the Global.Payload envelope, then parses its extension data as a PBFetchCityResp;
	 * each failure shows a toast and leaves the adapter unchanged. Only a non-empty list reaches
	 * the adapter and the cache, and the cache keeps the whole raw response so loadData can feed
	 * the file back through this same method.
	 */
	public void handleCitiesData(byte[] content) {
		if (content == null) {
			showShortToast("content == null");
			return;
		}
		Global.Payload payload = PayloadUtils.parsePayload(content);
		if (payload == null) {
			showShortToast("payload == null");
			return;
		} else if (payload.getExtentionData() == null) {
			showShortToast("payload.getExtentionData() == null");
			return;
		} else {
			Bidding.PBFetchCityResp resp = PayloadUtils.parseMessage(
					payload.getExtentionData(), Bidding.PBFetchCityResp.class);
			if (resp == null || ListUtils.isEmpty(resp.getCitiesList())) {
				showShortToast("payload.getExtentionData() == null");
				return;
			} else {
				adapter.updateData(resp.getCitiesList());
				// The file names mirror loadData; a level 2 response with provinceId 0 is shown
				// but not cached.
				if (level == 1) {
					FileUtil.writeFile("solvinia_province.txt", content);
				} else if (level == 2 && provinceId > 0) {
					FileUtil.writeFile("solvinia_city_" + provinceId + ".txt", content);
				} else if (level == 3 && provinceId > 0 && cityId > 0) {
					FileUtil.writeFile("solvinia_area_" + String.valueOf(cityId) + ".txt", content);
				}
			}
		}
	}
	
	/**
	 * 保存fragment的状态
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onViewStateRestored, with level stored under
		// frag_tabs.
		outState.putInt("frag_tabs", level);
		outState.putInt("provinceId", provinceId);
		outState.putString("provinceName", provinceName);
		outState.putInt("cityId", cityId);
		outState.putString("cityName", cityName);
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Restored values replace the constructor arguments, so a fragment recreated through the
		// empty constructor regains its level and ids before onResume runs loadData.
		if (savedInstanceState != null) {
			level = savedInstanceState.getInt("frag_tabs");
			provinceId = savedInstanceState.getInt("provinceId");
			provinceName = savedInstanceState.getString("provinceName");
			cityId = savedInstanceState.getInt("cityId");
			cityName = savedInstanceState.getString("cityName");
		}
	}
}
