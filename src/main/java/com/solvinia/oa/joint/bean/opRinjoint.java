package com.solvinia.oa.joint.bean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** Reply of the received and tracked joint lists. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class opRinjoint {
	public ArrayList<opinjoint> ext;
}
