/*
 * Presents a bottom-anchored picker with three columns over a province, city and area tree, where
 * each Area holds its children in getAreaListList. On construction, all three columns are filled
 * from the first province and that province's first city. Tapping a province or a city rebuilds
 * the columns to its right and updates the province and city fields. Tapping an area reports the
 * current province, city and that area to the listener, then dismisses the dialog.
 */
package com.solvinia.service.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;

import java.util.List;

import pb.oservice.OServiceCustBody.Area;

public class PickAreaDialog extends Dialog {

	private List<Area> areaList;

	private OnPickAreaDialogListener listener;

	private ListView provinceListView;

	private ListView cityListView;

	private ListView areaListView;

	/**
	 * 省份
	 */
	private Area province;

	/**
	 * 城市
	 */
	private Area city;


	public PickAreaDialog(Context context, List<Area> areaList, OnPickAreaDialogListener listener) {
		super(context, R.style.Dialog);
		setContentView(R.layout.service_dialog_pick_area);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setWindowAnimations(R.style.AnimBottom);
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The height is a fixed 500 pixels, and the width fills the window.
		wl.height = 500;
		wl.alpha = 1.0f;
		window.setAttributes(wl);
		this.areaList = areaList;
		this.listener = listener;
		provinceListView = (ListView) findViewById(R.id.province);
		cityListView = ((ListView) findViewById(R.id.city));
		areaListView = ((ListView) findViewById(R.id.area));
		this.areaList = areaList;
		showData(areaList);
	}

	private void showData(List<Area> provinceList) {
		if (provinceList != null && !provinceList.isEmpty()) {
			showProviceList(provinceList);
			// Each level is guarded against null and empty. For example, if the first province has
			// no cities, the city and area columns get no adapter.
			if (provinceList.get(0) != null && provinceList.get(0).getAreaListList() != null && !provinceList.get(0).getAreaListList().isEmpty()) {
				showCityList(provinceList.get(0).getAreaListList());
				if (provinceList.get(0).getAreaListList().get(0) != null && provinceList.get(0).getAreaListList().get(0).getAreaListList() != null) {
					showAreaList(provinceList.get(0).getAreaListList().get(0).getAreaListList());
				}
			}
		}
	}

	private void showProviceList(List<Area> provinceList) {
		if (!ListUtils.isEmpty(provinceList)) {
			// The first province is preselected, so an area picked without tapping any province
			// still reports a province.
			province = provinceList.get(0);
			provinceListView.setAdapter(new AreaAdapter(provinceList, getContext(), new AreaAdapter.PickAreaListener() {

				@Override
				public void onPickArea(Area area) {
					if (area != null) {
						PickAreaDialog.this.province = area;
						showCityList(area.getAreaListList());
						// showCityList has just reset city to the new province's first city, or to
						// null. For example, picking a province with cities [A, B] shows A's
						// areas.
						showAreaList(city != null ? city.getAreaListList() : null);
					}
				}
			}));
		}
	}

	private void showCityList(List<Area> cityList) {
		// A null or empty list clears city and the column, so cities from the previously chosen
		// province do not remain.
		if (!ListUtils.isEmpty(cityList)) {
			city = cityList.get(0);
			cityListView.setAdapter(new AreaAdapter(cityList, getContext(), new AreaAdapter.PickAreaListener() {

				@Override
				public void onPickArea(Area area) {
					if (area != null) {
						PickAreaDialog.this.city = area;
						showAreaList(area.getAreaListList());
					}
				}
			}));
		} else {
			city = null;
			cityListView.setAdapter(null);
		}
	}

	private void showAreaList(List<Area> areaList) {
		if (!ListUtils.isEmpty(areaList)) {
			areaListView.setAdapter(new AreaAdapter(areaList, getContext(), new AreaAdapter.PickAreaListener() {
				
				@Override
				public void onPickArea(Area area) {
					if (area != null) {
						if (listener != null) {
							// province and city hold the current selections, which may be the
							// defaults set on load rather than rows the user tapped.
							listener.onPickAreaDialog(province, city, area);
						}
						dismiss();
					}
				}
			}));
		} else {
			// Clearing the adapter removes areas left over from the previous city.
			areaListView.setAdapter(null);
		}
	}

	public interface OnPickAreaDialogListener {

		public void onPickAreaDialog(Area province, Area city, Area area);
	}
}
