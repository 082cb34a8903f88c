/*
 * Holds an authorized user's profile as Jackson reads it from JSON: uid, uname and account come
 * from keys of the same names, and unknown keys are ignored.
 */
package com.solvinia.oauth.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 授权用户的个人信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OauthUser implements Serializable {

	@JsonProperty("uid")
	String uid;

	@JsonProperty("uname")
	String uname;

	@JsonProperty("account")
	String account;

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getAccount() {
		return account;
	}

}
