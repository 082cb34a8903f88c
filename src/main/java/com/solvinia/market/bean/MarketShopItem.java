/*
 * Pairs a category name with one shop's data as a MarketShopSubItem; unknown JSON properties are
 * ignored during binding.
 */
package com.solvinia.market.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketShopItem implements Serializable {

	private String catname;
	private MarketShopSubItem data;

	public String getCatname() {
		return catname;
	}
	public void setCatname(String catname) {
		this.catname = catname;
	}
	public MarketShopSubItem getData() {
		return data;
	}
	public void setData(MarketShopSubItem data) {
		this.data = data;
	}
}
