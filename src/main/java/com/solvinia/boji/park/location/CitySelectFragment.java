/*
 * Finds which server-listed city the device is in and hands that city to ActParkLocation.
 * setUpView builds the Baidu location client and shows a loading dialog, and onStart and onStop
 * start and stop that client. While the city list is still empty, the first location callback
 * requests it through ParkApi. The response handler fills the adapter and calls checkCurrentCity,
 * which matches the located name against the list. A match, or a tap on a list row, stores the
 * province and city in UserSession and starts ActParkLocation with the city id, name and last
 * known coordinates.
 */
package com.solvinia.boji.park.location;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.dornelio.R;
import com.solvinia.ActSolviniaMain;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.ui.dialog.LoadingDialogFactory;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.util.DialogManager;
import com.solvinia.common.util.ScreenUtil;
import com.solvinia.common.wediget.ConfirmDialog;

import solvinia.protobuf.Phpframe.PBPHPFrame;
import solvinia.protobuf.opark.PhpOparkNewsEventService.City;
import solvinia.protobuf.opark.PhpOparkNewsEventService.PBPrkFetchCityListResp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Looks up the device's location with the Baidu client and loads the server city list. It then
 * opens ActParkLocation for the matched or tapped city. When that screen returns data,
 * ActSolviniaMain is started and this activity finishes.
 */
public class CitySelectFragment extends BaseFragment2 implements
		View.OnClickListener, AdapterView.OnItemClickListener, ConfirmDialog.OnConfirmListener {

	/**
	 * Tags the ActParkLocation launch so onActivityResult can tell its result apart from other
	 * requests.
	 */
	public static final int REQUEST_CODE_LOCATION = 1212;

	private BDLocationListener locationListener = new LocationReceiver();	//百度地图的监听事件

	private LocationClient locationClient; //百度地图的定位服务

	private TextView currentCityView; //上面显示的定位城市TextView

	private View refreshView;	//重新获取定位的View

	private ListView cityListView; //城市选择列表

	private CityAdapter cityAdapter; //Adapter

	private List<City> cities = new ArrayList<City>(); 	//保存数据的集合

	/**
	 * Set when the city list request is sent and cleared in the handler's onFinish, so repeated
	 * location callbacks do not send a second request while one is pending.
	 */
	private boolean cityListLoading = false; //城市列表请求进行中

	private Dialog progressDialog;	//提示对话框

	/**
	 * Fallback name used for matching when a fix carries no city name; it is replaced by the
	 * located name and then by the matched server name.
	 */
	private String currentCity = "苏州市";	//当前城市

	private long currentCityId = 0; //当前城市id

	/**
	 * Stays 0 until a non-null location arrives; both coordinates go to ActParkLocation as they
	 * stand at launch time.
	 */
	private double latitude = 0; //当前纬度
	
	private double longitude = 0; //当前经度
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This only prompts; onStart starts the location client whether or not GPS is turned on.
		if (!ScreenUtil.isGpsOpen(getActivity())) {
			DialogManager.showConfirmDialog(
					getActivity(),
					"为避免定位不准确,是否选择开启GPS?");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Relies on locationClient having been built by initLocation during setUpView.
		locationClient.start();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		locationClient.stop();
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_city_select;
	}

	@Override
	protected void setUpView(View layoutView) {
		setBackButton(layoutView.findViewById(R.id.id_back));
		((TextView) layoutView.findViewById(R.id.id_title)).setText("选择城市");
		currentCityView = (TextView) layoutView.findViewById(R.id.current_city);
		refreshView = layoutView.findViewById(R.id.refresh_loc);
		cityListView = (ListView) layoutView.findViewById(R.id.city_list);
		// 初始化列表
		cityAdapter = new CityAdapter(cities, getActivity());
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(this);
		refreshView.setOnClickListener(this);
		// 百度定位
		initLocation();
	}

	@Override
	public void onClick(View v) {
		// Refresh reuses the dialog and client created in initLocation, and the receiver stops the
		// client again after the next non-null fix.
		progressDialog.show();
		locationClient.start();
		
	}

	private void initLocation() {
		if (progressDialog == null) {
			progressDialog = LoadingDialogFactory.create(getActivity(), "正在定位");
		}
		progressDialog.show();
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Battery_Saving);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		// With a 2000 ms scan span the client keeps reporting, so the receiver stops it itself
		// once a fix is usable.
		option.setScanSpan(2000);// 设置发起定位请求的间隔时间为2000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开gps
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true); // 不杀死定位进程
		option.setProdName("Opark");
		// A new client is built on each call and the listener is registered on it; start and stop
		// elsewhere act on this instance.
		locationClient = new LocationClient(AppContext.getContext());
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(locationListener); // 注册监听函数
	}

	/**
	 *  通过接口获得城市列表
	 */
	class CityListHandler extends HttpResponseHandlerFragment<CitySelectFragment> {

		public CityListHandler(CitySelectFragment target) {
			super(target);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] data) {
			super.onSuccess(statusCode, headers, data);
			if (data != null) {
				PBPHPFrame frame = FrameHelper.parseFrame(data);
				if (frame != null) {
					// Error code 0 means success; any other code shows the frame's detail text and
					// leaves the list unchanged.
					if (frame.getErrorCode() == 0) {
						PBPrkFetchCityListResp response = FrameHelper
								.parseExtensionFrame(data, PBPrkFetchCityListResp.class);
						if (response != null) {
							List<City> serverCityList = response.getCitiesList();
							// checkCurrentCity runs even when the server list is empty, and then
							// ends in the no-park dialog.
							if(!ListUtils.isEmpty(serverCityList)){
								cities.addAll(serverCityList);
								cityAdapter.notifyDataSetChanged();
							}
							checkCurrentCity();
						}
					} else {
						CitySelectFragment.this.showShortToast(frame.getDetail());
					}
				}
			}
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] data,
				Throwable error) {
			super.onFailure(statusCode, headers, data, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			cityListLoading = false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
		// The row position indexes cities directly, because the adapter was built on that same
		// list.
		City currentCity = cities.get(position);
		if(currentCity != null){
			City parentCity = currentCity.getParent();
			// The province is taken from the tapped city's parent and stored before the city
			// itself, the same order checkCurrentCity uses.
			UserSession.getInstance().setProvince(parentCity.getId(),parentCity.getName());
			currentCityId = currentCity.getId();
			this.currentCity = currentCity.getName();
			UserSession.getInstance().setCity(currentCityId, this.currentCity);
			Intent intent = new Intent(getActivity(), ActParkLocation.class);
			intent.putExtra("_cur_city_id", currentCityId);
			intent.putExtra("_cur_city_name", this.currentCity);
			intent.putExtra("longitude",longitude);
			intent.putExtra("latitude",latitude);
			startActivityForResult(intent, REQUEST_CODE_LOCATION);
		}
	}

	private class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// The list is requested only while it is empty and no request is pending, so callbacks
			// after a successful load send nothing.
			if (ListUtils.isEmpty(cities) && !cityListLoading) {
				cityListLoading = true;
				ParkApi.fetchCityList(new CityListHandler(CitySelectFragment.this));
			}
			// A null fix leaves the dialog open and the client running, so a later scan can still
			// succeed.
			if (location == null) {
				currentCityView.setText("定位失败");
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Logger.debug("ZLOVE", "location.getCity()---" + location.getCity());
				if(!TextUtils.isEmpty(location.getCity())){
					currentCity = location.getCity();
				}
				currentCityView.setText(currentCity);
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				// Stopping after the first usable fix keeps later scans from changing currentCity
				// and the coordinates.
				locationClient.stop();
			}
		}
	}
	
	private void checkCurrentCity() {
		// i is declared outside the loop so that, once the loop ends, it equals cities.size() only
		// when no city matched.
		int i = 0;
		for(i = 0;i < cities.size();i++){
			City city = cities.get(i);
			// This is a substring match against the located name: a located "苏州市" would match an
			// entry named "苏州", and currentCity then becomes the server name. The first match in
			// list order wins.
			if(currentCity.contains(city.getName())){
				City parentCity = city.getParent();
				UserSession.getInstance().setProvince(parentCity.getId(),parentCity.getName());
				currentCity = city.getName();
				currentCityId = city.getId();
				UserSession.getInstance().setCity(currentCityId, currentCity);
				break;
			}
		}
		// With no match, or with an empty list, a dialog asks the user to pick from the list
		// instead; onConfirm does nothing, so the list stays on screen for a tap.
		if(i == cities.size()){
			new ConfirmDialog(getActivity(),this,"当前定位城市无园区，请选择其他城市", "确定").show();
		}else{
			Intent intent = new Intent(getActivity(), ActParkLocation.class);
			intent.putExtra("_cur_city_id", currentCityId);
			intent.putExtra("_cur_city_name", currentCity);
			intent.putExtra("longitude",longitude);
			intent.putExtra("latitude",latitude);
			startActivityForResult(intent, REQUEST_CODE_LOCATION);
		}
	}

	@Override
	public void onConfirm() {
		return;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned data ends this screen, whatever the result code; a return without data
		// leaves the user here to choose again.
		if( requestCode == REQUEST_CODE_LOCATION && data != null){
			startActivity(new Intent(getActivity(), ActSolviniaMain.class));
			this.finishActivity();
		}
	}
}
