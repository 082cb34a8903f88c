package com.solvinia.oa.approve.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** An approval form one can fill in. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewForm {
	public String id;
	public String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
