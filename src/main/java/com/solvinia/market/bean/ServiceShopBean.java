package com.solvinia.market.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A selected store of the market home.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceShopBean extends MarketShopSubItem {
}
