package com.solvinia.weal.manager;

/**
 * The delivery city picked while browsing goods; it is the delivery area of {@link AreaManager}.
 */
public class CityManager {

	private static final CityManager instance = new CityManager();

	public static CityManager getInstance() {
		return instance;
	}

	public long getCityId() {
		return AreaManager.getInstance().getAreaId();
	}

	public String getCityName() {
		return AreaManager.getInstance().getAddressName();
	}

	public void setCity(long cityId, String cityName) {
		AreaManager.getInstance().setAddress(cityId, cityName);
	}
}
