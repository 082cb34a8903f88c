/*
 * One page of a product list response: the page marker as text and sp_listdata, a list of
 * MarketProductListItem. Unknown JSON properties are ignored on binding, so extra server fields
 * don't fail parsing.
 */
package com.solvinia.market.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketProductItem implements Serializable {
	private String page;
	private ArrayList<MarketProductListItem> sp_listdata;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public ArrayList<MarketProductListItem> getSp_listdata() {
		return sp_listdata;
	}

	public void setSp_listdata(ArrayList<MarketProductListItem> sp_listdata) {
		this.sp_listdata = sp_listdata;
	}

}
