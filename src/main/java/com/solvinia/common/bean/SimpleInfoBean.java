/*
 * Plain name, description and link record listed by InfoListBean; all three start null and are
 * only stored and returned.
 */
package com.solvinia.common.bean;

public class SimpleInfoBean {
	private String name;
	private String description;
	private String link;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
