/*
 * Jackson target for one market news entry, with every field held as the string the server sends,
 * the category and status codes included; unknown keys are ignored. Being Serializable, an item
 * can be put whole into an intent extra.
 */
package com.solvinia.market.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A market news item; category 4 is an event (shown with its poster), status its sign-up state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketInfoItem implements Serializable {
	private String id;
	private String category;
	private String status;
	private String title;
	private String posters;
	private String thumbnail;
	/**
	 * Creation time as the server's string; nothing here parses or formats it.
	 */
	private String created;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPosters() {
		return posters;
	}

	public void setPosters(String posters) {
		this.posters = posters;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}
}
