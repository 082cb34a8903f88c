/*
 * Holds a third-party application's name and logo as Jackson reads them from JSON keys of the same
 * names, skipping any other keys.
 */
package com.solvinia.oauth.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 第三方应用信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppInfo implements Serializable {

	@JsonProperty("name")
	String name;

	@JsonProperty("logo")
	String logo;

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

}
