/*
 * Holds one content block of an entry's detail, with its index, type, style, title, value and
 * refer fields exposed through getters only.
 */
package com.solvinia.eventnews.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EventNewsDetailItem implements Serializable {

	private int index;
	private String type;
	private String style;
	private String title;
	private String value;

	private String refer;

	public int getIndex() {
		return index;
	}

	public String getType() {
		return type;
	}

	public String getStyle() {
		return style;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}

	public String getRefer() {
		return refer;
	}

}
