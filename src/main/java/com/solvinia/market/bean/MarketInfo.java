/*
 * Jackson target for a page of market news: page is kept as the server's string, and list_data
 * holds the items and stays null when the key is absent; other keys are ignored.
 */
package com.solvinia.market.bean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A page of market news ("bobao").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketInfo {
	private String page;
	private ArrayList<MarketInfoItem> list_data;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public ArrayList<MarketInfoItem> getList_data() {
		return list_data;
	}

	public void setList_data(ArrayList<MarketInfoItem> list_data) {
		this.list_data = list_data;
	}
}
