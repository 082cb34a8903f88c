/*
 * Jackson target for a shop's own details, read by ShopDescFragment, ShopDetailFragment and,
 * through ServiceShopBean, the home's selected stores. It must be Serializable because
 * ShopDetailFragment puts it into the EXTRA_SHOP_INFO extra and ShopDescFragment reads it back
 * with getSerializableExtra.
 */
package com.solvinia.market.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A shop of the market.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketShopSubItem implements Serializable {
	/**
	 * Kept as a string, the form SelectedStoresView sends as the "_shop_id" extra.
	 */
	private String shopid;
	private String shopname;
	private String logo;
	private String address;
	private String phone;
	private String description;

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
