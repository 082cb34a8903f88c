/*
 * Jackson-mapped authorize response carrying the cas_tgt ticket and a status, both kept as raw
 * strings; unknown JSON keys are skipped rather than failing the parse.
 */
package com.solvinia.oauth.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 授权接口返回
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Oauth2AuthorizeRes implements Serializable {

	@JsonProperty("cas_tgt")
	String cas_tgt;

	@JsonProperty("status")
	String status;

	public String getCas_tgt() {
		return cas_tgt;
	}

	public void setCas_tgt(String cas_tgt) {
		this.cas_tgt = cas_tgt;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
