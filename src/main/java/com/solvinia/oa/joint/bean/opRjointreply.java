package com.solvinia.oa.joint.bean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** Reply of a joint's comment list. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class opRjointreply {
	public ArrayList<opjointreply> ext;
}
