package com.solvinia.oa.joint.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** A joint (协同) the worker received, as a row of the received and tracked lists. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class opinjoint implements Serializable {
	private static final long serialVersionUID = 1L;

	public int cot_id;
	/** The receipt's id; the lists page on it. */
	public String task_id;
	public String cot_title;
	public String cot_worker_name;
	public String cot_worker_avatar;
	/** "yyyy-MM-dd hh:mm:ss" */
	public String task_create_time;
	/** 1 when the worker still has to reply. */
	public int cot_need_reply;
	/** 1 once the worker has opened it. */
	public int task_is_read;
}
