package com.solvinia.oa.joint.bean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** Reply of the sent joint list. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class opRoutjoint {
	public ArrayList<opoutjoint> ext;
}
