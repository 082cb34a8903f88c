/*
 * Shows each device as a checkbox labelled with its name, and collects the devices the user ticks
 * into a list that callers read through getPickedDoors. Ticking adds that row's item and unticking
 * removes it, so the list is kept up to date by check events rather than rebuilt from the rows.
 */
package com.solvinia.opendoor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.dornelio.R;
import com.solvinia.opendoor.ui.base.AlanYanBaseAdapter;
import com.pb.opendoor.IGuardManage.IGuardFrame.IguardDeviceTo;

import java.util.ArrayList;
import java.util.List;

public class DoorListAdapter extends AlanYanBaseAdapter<IguardDeviceTo> {
	private List<IguardDeviceTo> pickedDoors = new ArrayList<IguardDeviceTo>();

	public DoorListAdapter(List<IguardDeviceTo> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewsHolder viewsHolder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.opendoor_view_door_view, null);
			viewsHolder = new ViewsHolder(convertView);
			convertView.setTag(viewsHolder);
		} else {
			viewsHolder = (ViewsHolder) convertView.getTag();
		}
		viewsHolder.checkbox.setText(getItem(position).getDeviceName());
		// A new listener is set on every bind, so a reused row reports changes against the
		// position it now shows.
		viewsHolder.checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener () {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					pickedDoors.add(getItem(position));
				} else {
					// List.remove takes out only the first equal entry, so a device added twice
					// stays in the list after one uncheck.
					pickedDoors.remove(getItem(position));
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Returns the field itself rather than a copy, so callers see later check changes.
	 */
	public List<IguardDeviceTo> getPickedDoors() {
		return pickedDoors;
	}
	
	private class ViewsHolder {
		private CheckBox checkbox;
		public ViewsHolder(View convertView) {
			checkbox = (CheckBox) convertView.findViewById(R.id.door_name);
		}
	}

}
