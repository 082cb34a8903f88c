/*
 * Keeps the user's custom park list in static state behind a lazily created singleton. When the
 * session has no current park, storing a new list makes the first park flagged as default the
 * current one.
 */
package com.solvinia.boji.park.allparks;

import com.solvinia.android.account.UserSession;

import solvinia.protobuf.circle.PhpParks;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 用户自定义的园区缓存
 * 
 */
public class CustomParkCache {

	private static CustomParkCache instance;
	private static List<PhpParks.CustomParkLists> parks = new ArrayList<PhpParks.CustomParkLists>();
	private static int selectedIndex = 0;

	public static CustomParkCache getInstance() {
		if (instance == null)
			instance = new CustomParkCache();
		return instance;
	}

	private CustomParkCache() {
	}

	public List<PhpParks.CustomParkLists> getParks() {
		return parks;
	}

	public void setParks(List<PhpParks.CustomParkLists> parks) {
		// The entries are copied into the shared list instead of keeping the caller's list, and
		// getParks hands out this same live list.
		CustomParkCache.parks.clear();
		CustomParkCache.parks.addAll(parks);
		if (UserSession.getInstance().getCurrentParkId() == 0)
			selectDefaultPark();
	}
	
	private void selectDefaultPark(){
		for(int i = 0; i <parks.size(); i++){
			// Only the first entry whose default flag is 1 is used. Flags [0, 1, 1] pick index 1,
			// and with no flag set the session stays unchanged.
			if(parks.get(i).getIsDefault() == 1){
				selectedIndex = i;
				UserSession.getInstance().setCurrentPark(parks.get(i).getParkId(), parks.get(i).getParkName(), 1,true);
				break;
			}
		}
	}

	public void clear() {
		parks.clear();
		selectedIndex = 0;
	}

}
