/*
 * Jackson target for a page of shops: listdata, with no underscore unlike list_data in MarketInfo,
 * holds MarketShopItem rows in the same ArrayList type ShopListAdapter takes; other keys are
 * ignored.
 */
package com.solvinia.market.bean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A page of market shops.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketShop {
	private String page;
	private ArrayList<MarketShopItem> listdata;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public ArrayList<MarketShopItem> getListdata() {
		return listdata;
	}

	public void setListdata(ArrayList<MarketShopItem> listdata) {
		this.listdata = listdata;
	}
}
