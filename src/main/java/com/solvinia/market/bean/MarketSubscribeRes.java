package com.solvinia.market.bean;


import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The reply to a booking or sign-up: status 1 when done, info the text to show.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketSubscribeRes {
	private int status;
	private String info;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
