/*
 * A mall sale activity built on WealProduct's fields. uuId is public, while the four activity
 * fields are private and read through getters. Jackson skips any JSON key it does not know.
 */
package com.solvinia.weal.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** A sale activity of the mall, as its list gives it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SaleProduct extends WealProduct {

	public String uuId;
	private String activityName;
	private String activityDesc;
	private String activityPosterImgUrl;
	private String activityThubAppUrl;

	public String getActivityName() {
		return activityName;
	}

	public String getActivityDesc() {
		return activityDesc;
	}

	public String getActivityPosterImgUrl() {
		return activityPosterImgUrl;
	}

	public String getActivityThubAppUrl() {
		return activityThubAppUrl;
	}
}
