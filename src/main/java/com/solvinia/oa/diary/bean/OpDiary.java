/*
 * Holds one listed diary entry parsed from JSON; it is Serializable so that the tabs can carry it
 * as their "item" argument.
 */
package com.solvinia.oa.diary.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** A diary (日志) entry as listed. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpDiary implements Serializable {
	private static final long serialVersionUID = 1L;

	public long log_id;
	public String log_title;
	public String log_time;
	/** "yyyy-MM-dd hh:mm:ss" */
	public String created;
	public String worker_name;
	public String headpic_url;
}
