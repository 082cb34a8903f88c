/*
 * Serializable holder for one product record: ids, names, thumbnail data, descriptive attributes,
 * owner, timestamps and flags, each kept as a String with a plain getter and setter. Unlike its
 * sibling beans it has no @JsonIgnoreProperties annotation, so that rule is not set on this class.
 */
package com.solvinia.market.bean;

import java.io.Serializable;

public class MarketProductInfoItem implements Serializable {

	/**
	 * A fixed ID means Java serialization does not derive one from the class shape, so adding a
	 * field later still lets older serialized instances be read back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field, including ids, dates and flags, is a String; callers must parse values such as
	 * created or issell themselves before comparing or doing arithmetic.
	 */
	private String spid;
	private String catid;
	private String shopid;
	private String spname;
	private String thumb;
	/**
	 * The underscored names carry into the accessors (getThumb_name, getThumb_id), so the bean
	 * property names keep the underscore too.
	 */
	private String thumb_name;
	private String thumb_id;
	private String industry;
	private String stage;
	private String scale;
	private String uid;
	private String created;
	private String modified;
	private String issell;
	private String status;

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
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

	public String getThumb_name() {
		return thumb_name;
	}

	public void setThumb_name(String thumb_name) {
		this.thumb_name = thumb_name;
	}

	public String getThumb_id() {
		return thumb_id;
	}

	public void setThumb_id(String thumb_id) {
		this.thumb_id = thumb_id;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getIssell() {
		return issell;
	}

	public void setIssell(String issell) {
		this.issell = issell;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
