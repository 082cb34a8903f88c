/*
 * Jackson target for one service category; unknown keys are ignored, and ProductTypeAdapter labels
 * grid cells with its name.
 */
package com.solvinia.market.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A service category of the market.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketProductTypeItem implements Serializable {
	private String id;
	private String name;
	/**
	 * Links a category to another by id, so categories can form a tree; this class only stores the
	 * link.
	 */
	private String parentid;
	private String android_icon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getAndroid_icon() {
		return android_icon;
	}

	public void setAndroid_icon(String android_icon) {
		this.android_icon = android_icon;
	}
}
