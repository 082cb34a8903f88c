/*
 * Jackson target for the market home reply, holding three lists whose field names match the JSON
 * keys: hot services as MarketProductListItem, selected stores as ServiceShopBean and banners as
 * MarketAdvertizementBean. Unknown keys are ignored.
 */
package com.solvinia.market.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The market home: hot services, selected stores and banners.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketHomeGetProductRes {
	private List<MarketProductListItem> acs_hot_services;
	/**
	 * A missing key leaves its list null; AdvertizementLayout.setBanners and
	 * SelectedStoresView.setStores both accept null.
	 */
	private List<ServiceShopBean> acs_selected_stores;
	private List<MarketAdvertizementBean> acs_banner;

	public List<MarketProductListItem> getAcs_hot_services() {
		return acs_hot_services;
	}

	public void setAcs_hot_services(List<MarketProductListItem> acs_hot_services) {
		this.acs_hot_services = acs_hot_services;
	}

	public List<ServiceShopBean> getAcs_selected_stores() {
		return acs_selected_stores;
	}

	public void setAcs_selected_stores(List<ServiceShopBean> acs_selected_stores) {
		this.acs_selected_stores = acs_selected_stores;
	}

	public List<MarketAdvertizementBean> getAcs_banner() {
		return acs_banner;
	}

	public void setAcs_banner(List<MarketAdvertizementBean> acs_banner) {
		this.acs_banner = acs_banner;
	}
}
