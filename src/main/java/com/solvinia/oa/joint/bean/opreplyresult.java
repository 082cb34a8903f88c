package com.solvinia.oa.joint.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** Reply of a posted comment: the new comment's id, negative on failure. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class opreplyresult {
	public String result;
}
