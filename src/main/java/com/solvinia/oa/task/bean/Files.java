/*
 * Jackson fills these from each file in a task's detail; AttachAdapter lists the name and opens
 * the url.
 */
package com.solvinia.oa.task.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** A file attached to a task. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Files implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String url;
}
