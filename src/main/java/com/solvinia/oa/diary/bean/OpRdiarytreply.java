/*
 * Holds a comment-list reply parsed from JSON; ext is the list of comments, and the fragments read
 * it only when it is not null.
 */
package com.solvinia.oa.diary.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** Reply of a diary's comment list. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpRdiarytreply {
	public List<Reply> ext;

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Reply {
		public String worker_name;
		public String headpic_url;
		public String reply_cot;
		/** "yyyy-MM-dd hh:mm:ss" */
		public String created;
	}
}
