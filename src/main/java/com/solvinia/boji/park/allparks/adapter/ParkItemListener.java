/*
 * Callback through which the adapters report a tap on a park's icon, with one overload for
 * ParkBean rows and one for ParkInfor rows.
 */
package com.solvinia.boji.park.allparks.adapter;

import com.solvinia.boji.park.allparks.bean.ParkBean;
import com.solvinia.boji.park.allparks.bean.ParkInfor;

public interface ParkItemListener {

	void onParkClicked(int position, ParkBean parkBean);

	void onParkClicked(int position, ParkInfor parkInfor);

}
