/*
 * Jackson fills these from each entry of a task's subtask list; SubTaskAdapter joins title,
 * chargerName and progress into one row.
 */
package com.solvinia.oa.task.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** A subtask of a task. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubTask implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String title;
	public String chargerName;
	/** Percent, "0" to "100". */
	public String progress;
}
