package com.solvinia.oa.joint.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** Reply of the joint detail; ext is null when the joint is gone. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class opRjointdetails {
	public opjointdetails ext;
}
