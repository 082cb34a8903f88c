/*
 * Holds one named group of approval forms read from JSON; unknown fields are skipped.
 */
package com.solvinia.oa.approve.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** A named group of approval forms. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewFormList {
	public String name;
	public List<NewForm> forms;

	public List<NewForm> getForms() {
		return forms;
	}
}
