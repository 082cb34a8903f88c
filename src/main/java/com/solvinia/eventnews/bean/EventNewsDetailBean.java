/*
 * Holds the deserialized detail of an event or news entry: metadata fields plus a list of
 * EventNewsDetailItem content blocks, exposed through getters only.
 */
package com.solvinia.eventnews.bean;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON keys are skipped instead of failing the whole parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventNewsDetailBean implements Serializable {

	private String id;
	private int isOrderByIndex;
	private int isSupportExtStyle;
	private String apparentModel;
	private String version;
	private List<EventNewsDetailItem> context;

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

	public List<EventNewsDetailItem> getContext() {
		return context;
	}

}
