/*
 * One diary attachment parsed from JSON: a display name and the address a tap opens.
 */
package com.solvinia.oa.diary.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** An attachment of a diary entry. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpDiaryAttach implements Serializable {
	private static final long serialVersionUID = 1L;

	public String attach_name;
	public String attach_uri;
}
