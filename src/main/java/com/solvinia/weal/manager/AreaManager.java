package com.solvinia.weal.manager;

import android.text.TextUtils;

import com.solvinia.android.account.UserSession;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The mall's delivery area and cart badge: the area picked for delivery (the user's city until
 * one is picked), the goods in the cart (the badge counts them), and how many of one goods may be
 * bought at once.
 */
public class AreaManager {

	private static final int MAX_BUY_COUNT = 99;

	private static AreaManager instance;

	private long areaId;
	private String addressName;
	private final Set<String> cartGoods = new LinkedHashSet<String>();
	private int goodsNum;

	public static synchronized AreaManager getInstance() {
		if (instance == null) {
			instance = new AreaManager();
		}
		return instance;
	}

	public long getCityId() {
		return UserSession.getInstance().getCityId();
	}

	public String getCityName() {
		return UserSession.getInstance().getCityName();
	}

	/** The delivery area picked, else the user's city. */
	public long getAreaId() {
		return areaId > 0 ? areaId : getCityId();
	}

	public long getCurrentAreaId() {
		return getAreaId();
	}

	public String getAddressName() {
		return TextUtils.isEmpty(addressName) ? getCityName() : addressName;
	}

	public void setAddress(long areaId, String addressName) {
		this.areaId = areaId;
		this.addressName = addressName;
	}

	/** Sets the user's city and delivers there again. */
	public void updateArea(long cityId, String cityName) {
		UserSession.getInstance().setCity(cityId, cityName);
		setAddress(0, null);
	}

	public int getCartCount() {
		return cartGoods.size();
	}

	public int getUnreadCount() {
		return cartGoods.size();
	}

	public void setCartGoods(List<String> uuids) {
		cartGoods.clear();
		cartGoods.addAll(uuids);
	}

	public void addCartGoods(String uuid) {
		if (!TextUtils.isEmpty(uuid)) {
			cartGoods.add(uuid);
		}
	}

	public void addUnread(String uuid) {
		addCartGoods(uuid);
	}

	/** The cart was found empty. */
	public void notifyEmpty() {
		cartGoods.clear();
	}

	/** The number of goods the mall's goods list last gave. */
	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	/** The most of one goods bought at once. */
	public int getMaxBuyCount() {
		return MAX_BUY_COUNT;
	}

	public void clear() {
		setAddress(0, null);
		cartGoods.clear();
		goodsNum = 0;
	}
}
