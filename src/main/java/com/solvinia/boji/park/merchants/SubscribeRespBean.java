/*
 * Booking reply parsed by Jackson. Unknown JSON fields are ignored, and a missing status reads as
 * false.
 */
package com.solvinia.boji.park.merchants;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscribeRespBean implements Serializable {

	private boolean status; //提交结果
	private String info;

	public boolean getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}

	
}
