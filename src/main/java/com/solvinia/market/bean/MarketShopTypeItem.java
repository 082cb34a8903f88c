/*
 * One category entry: its id, name, parent id, an arrparentid value, a table name and an Android
 * icon reference, all kept as Strings with plain accessors. Unknown JSON properties are ignored
 * during binding.
 */
package com.solvinia.market.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketShopTypeItem implements Serializable {
	private String lbid;
	private String lbname;
	/**
	 * pid links this entry to another entry's lbid; both are Strings, so compare them with equals,
	 * not ==.
	 */
	private String pid;
	private String arrparentid;
	private String sptablename;
	/**
	 * The underscore stays in the accessor names, so the bean property is android_icon, matching
	 * the field.
	 */
	private String android_icon;

	public String getLbid() {
		return lbid;
	}

	public void setLbid(String lbid) {
		this.lbid = lbid;
	}

	public String getLbname() {
		return lbname;
	}

	public void setLbname(String lbname) {
		this.lbname = lbname;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getArrparentid() {
		return arrparentid;
	}

	public void setArrparentid(String arrparentid) {
		this.arrparentid = arrparentid;
	}

	public String getSptablename() {
		return sptablename;
	}

	public void setSptablename(String sptablename) {
		this.sptablename = sptablename;
	}

	public String getAndroid_icon() {
		return android_icon;
	}

	public void setAndroid_icon(String android_icon) {
		this.android_icon = android_icon;
	}

}
