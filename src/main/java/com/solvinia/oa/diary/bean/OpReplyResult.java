package com.solvinia.oa.diary.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** Reply of a diary write (create, comment): 1 or an id on success, negative on failure. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpReplyResult {
	public String result;

	public String getResult() {
		return result;
	}
}
