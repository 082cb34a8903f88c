package com.solvinia.market.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A banner of the market home: its picture, and the page it opens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketAdvertizementBean implements Serializable {
	private String title;
	private String image;
	private String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
