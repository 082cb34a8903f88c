/*
 * Jackson fills these public fields from each entry of the comment list reply and skips JSON keys
 * that have no matching field.
 */
package com.solvinia.oa.joint.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** One comment on a joint. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class opjointreply {
	public String comment_worker_name;
	public String comment_worker_deptname;
	public String comment_worker_avatar;
	public String comment_content;
	public String comment_wid;
	/** Milliseconds. */
	public long comment_create_time;
}
