/*
 * Jackson target for one booked service, holding the ids that tie it to its category, goods entry
 * and shop alongside the name and picture a row shows; every value stays a string and unknown keys
 * are ignored.
 */
package com.solvinia.market.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A service the user booked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketMyServiceBean implements Serializable {
	private String catid;
	private String goods_id;
	/**
	 * The shop id as a string, the same form SelectedStoresView sends as the "_shop_id" extra.
	 */
	private String shopid;
	private String spname;
	private String thumb;
	private String created;

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getSpname() {
		return spname;
	}

	public void setSpname(String spname) {
		this.spname = spname;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}
}
