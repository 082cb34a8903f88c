/*
 * Holds one discovery app entry read from JSON with Jackson, and unknown keys are ignored.
 * Property names such as open_url, bundle_id and android_download_url follow the JSON keys. There
 * are only getters, so screens read these values and never change them.
 */
package com.solvinia.finds.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 发现 应用：type 1 网页，2、3 本机应用（未安装时下载）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FindsApp implements Serializable {
	private int type;
	private String title;
	private String description;
	private String icon;
	private String open_url;
	private String bundle_id;
	private String android_download_url;

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getIcon() {
		return icon;
	}

	public String getOpen_url() {
		return open_url;
	}

	public String getBundle_id() {
		return bundle_id;
	}

	public String getAndroid_download_url() {
		return android_download_url;
	}
}
