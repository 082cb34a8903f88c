/*
 * Top-level response bean whose context list holds the DetailsItem entries; Jackson fills it
 * through the setters and ignores unknown properties, and the two int flags are stored as plain
 * numbers with no interpretation in this class.
 */
package com.solvinia.service.bean;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailsResp implements Serializable {

	private String id;
	private int isOrderByIndex;
	private int isSupportExtStyle;
	private String apparentModel;
	private String version;
	/**
	 * Stays null when the JSON has no context field, and getContext hands back this same list
	 * reference rather than a copy.
	 */
	private List<DetailsItem> context;
	public void setId(String id) {
		this.id = id;
	}
	public void setIsOrderByIndex(int isOrderByindex) {
		this.isOrderByIndex = isOrderByindex;
	}
	public void setIsSupportExtStyle(int isSupportExtStyle) {
		this.isSupportExtStyle = isSupportExtStyle;
	}
	public void setApparentModel(String apparentModel) {
		this.apparentModel = apparentModel;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setContext(List<DetailsItem> context) {
		this.context = context;
	}
	public String getId() {
		return id;
	}
	public int getIsOrderByIndex() {
		return isOrderByIndex;
	}
	public int getIsSupportExtStyle() {
		return isSupportExtStyle;
	}
	public String getApparentModel() {
		return apparentModel;
	}
	public String getVersion() {
		return version;
	}
	public List<DetailsItem> getContext() {
		return context;
	}
	

}
