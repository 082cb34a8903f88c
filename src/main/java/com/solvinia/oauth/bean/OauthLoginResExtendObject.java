/*
 * Jackson-mapped part of a login response that pairs the client and user objects under the keys
 * client and user; unknown keys are ignored.
 */
package com.solvinia.oauth.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OauthLoginResExtendObject implements Serializable {

	/**
	 * Fixed so Java serialization does not derive an id from the class shape.
	 */
	private static final long serialVersionUID = 1001L;

	@JsonProperty("client")
	OauthLoginResClient resClient;
	@JsonProperty("user")
	OauthLoginResUser resUser;

	public OauthLoginResClient getResClient() {
		return resClient;
	}

	public void setResClient(OauthLoginResClient resClient) {
		this.resClient = resClient;
	}

	public OauthLoginResUser getResUser() {
		return resUser;
	}

	public void setResUser(OauthLoginResUser resUser) {
		this.resUser = resUser;
	}

}
