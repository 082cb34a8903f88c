/*
 * One invite code with its name, as listed in CheckHasInviteCodeRes; it is Serializable like that
 * response, and unknown JSON keys are ignored.
 */
package com.solvinia.common.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 邀请码bean
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InviteCodeBean implements Serializable {

	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
