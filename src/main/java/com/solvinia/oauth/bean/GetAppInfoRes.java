/*
 * Jackson-mapped response holding the app info under the JSON key extendObject; unknown keys are
 * ignored, so extra fields do not fail deserialization.
 */
package com.solvinia.oauth.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 获取应用信息返回
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAppInfoRes implements Serializable {
	
	@JsonProperty("extendObject")
	AppInfo extendObject;

	public AppInfo getExtendObject() {
		return extendObject;
	}

	public void setExtendObject(AppInfo extendObject) {
		this.extendObject = extendObject;
	}

}
