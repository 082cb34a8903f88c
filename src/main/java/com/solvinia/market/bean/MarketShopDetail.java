/*
 * One shop's detail response: shopinfo holds the shop itself as a MarketShopSubItem, shopcatname
 * its category name, and sp_listdata a page of MarketProductListItem entries. Unknown JSON
 * properties are ignored, so extra server fields don't fail binding.
 */
package com.solvinia.market.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketShopDetail implements Serializable {
	/**
	 * Kept as a String, so it must be parsed before being used to compute the next page.
	 */
	private String page;
	private MarketShopSubItem shopinfo;
	private ArrayList<MarketProductListItem> sp_listdata;
	private String shopcatname;
	
	public String getShopcatname() {
		return shopcatname;
	}
	public void setShopcatname(String shopcatname) {
		this.shopcatname = shopcatname;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public MarketShopSubItem getShopinfo() {
		return shopinfo;
	}
	public void setShopinfo(MarketShopSubItem shopinfo) {
		this.shopinfo = shopinfo;
	}
	public ArrayList<MarketProductListItem> getSp_listdata() {
		return sp_listdata;
	}
	public void setSp_listdata(ArrayList<MarketProductListItem> sp_listdata) {
		this.sp_listdata = sp_listdata;
	}
	
}
