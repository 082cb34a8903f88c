/*
 * Holds one content entry that Jackson deserializes, skipping unknown JSON properties, and maps
 * its string type to one of the int constants through getTypeInt.
 */
package com.solvinia.service.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailsItem implements Serializable {
	/**
	 * getTypeInt only ever returns 0 through 4, so TYPE_COUNT is one past the largest value it
	 * yields.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_TITLE = 1;
	public static final int TYPE_PIC = 2;
	public static final int TYPE_TEXT = 3;
	public static final int TYPE_DIVIDER = 4;
	public static final int TYPE_COUNT = 5;
	

	private int index;
	private String type;
	private String style;
	private String title;
	private String value;
	private String refer;
	
	public void setIndex(int indext) {
		this.index = indext;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public void setRefer(String refer) {
		this.refer = refer;
	}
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
	
	
	/**
	 * Compares type case-sensitively against four fixed strings; null, empty or any other text
	 * (for example "title" in lower case) falls through to TYPE_NONE.
	 */
	public int getTypeInt() {
		int iRet = TYPE_NONE;
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("TITLE")) {
				iRet = TYPE_TITLE;
			} else if (type.equals("MEDIA-PIC")) {
				iRet = TYPE_PIC;
			} else if (type.equals("TEXT-FRAG")) {
				iRet = TYPE_TEXT;
			} else if (type.equals("STYLE-SPLIT")) {
				iRet = TYPE_DIVIDER;
			}
		}
		return iRet;
	}
}
