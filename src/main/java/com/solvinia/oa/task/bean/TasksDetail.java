package com.solvinia.oa.task.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** Reply of a task's detail; result "1" on success. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TasksDetail {
	public String result;
	public DetailExtendObject extendObject;
}
