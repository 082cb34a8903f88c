/*
 * Jackson-mapped link preview with a title and an image URL; the JSON key img_url maps to imgUrl,
 * and unknown keys are ignored instead of failing the read.
 */
package com.solvinia.circle.bean.ui;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * link对象.
 * json格式, 包含title和img_url.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class WaveLink {

	@JsonProperty("title")
	String title;
	
	@JsonProperty("img_url")
	String imgUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	
}
