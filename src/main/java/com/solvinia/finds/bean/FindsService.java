/*
 * A discovery service entry read from JSON (title, icon, url); unknown keys are ignored and there
 * are only getters.
 */
package com.solvinia.finds.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 发现 服务：打开网页
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FindsService implements Serializable {
	private String title;
	private String icon;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public String getUrl() {
		return url;
	}
}
