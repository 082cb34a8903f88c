/*
 * Jackson target for the booked-services reply: the list_data array maps onto list_data, and any
 * other keys in the JSON are ignored.
 */
package com.solvinia.market.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A page of the services the user booked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketGetMyServiceRes {
	private List<MarketMyServiceBean> list_data;

	public List<MarketMyServiceBean> getList_data() {
		return list_data;
	}

	public void setList_data(List<MarketMyServiceBean> list_data) {
		this.list_data = list_data;
	}
}
