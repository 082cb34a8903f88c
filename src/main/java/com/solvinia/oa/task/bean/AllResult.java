package com.solvinia.oa.task.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** Reply of a task write: result "1" on success, "0" with the server's message. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AllResult {
	public String result;
	public String message;
}
