package com.solvinia.oa.joint.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** The body of one joint: its text (HTML), the author's department and the attachments. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class opjointdetails implements Serializable {
	private static final long serialVersionUID = 1L;

	public String cot_content;
	public String cot_worker_deptname;
	public ArrayList<Attach> cot_attaches;

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Attach implements Serializable {
		private static final long serialVersionUID = 1L;

		public String attach_name;
		public String attach_uri;
	}
}
