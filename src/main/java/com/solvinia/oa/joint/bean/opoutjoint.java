/*
 * Jackson fills these public fields from each entry of the sent joint list. Serializable lets a
 * joint be put into a Bundle or an Intent extra.
 */
package com.solvinia.oa.joint.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** A joint (协同) the worker sent. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class opoutjoint implements Serializable {
	private static final long serialVersionUID = 1L;

	public int cot_id;
	public String cot_title;
	public String cot_worker_name;
	public String cot_worker_avatar;
	/** "yyyy-MM-dd hh:mm:ss" */
	public String cot_create_time;
}
