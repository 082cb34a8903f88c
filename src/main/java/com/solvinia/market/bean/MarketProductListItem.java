package com.solvinia.market.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A service in the market's lists: its details under "info".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketProductListItem implements Serializable {
	private MarketProductInfoItem info;

	public MarketProductInfoItem getInfo() {
		return info;
	}

	public void setInfo(MarketProductInfoItem info) {
		this.info = info;
	}
}
