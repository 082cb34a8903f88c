package com.solvinia.oa.diary.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** Reply of a diary's detail: its text (HTML) and attachments; ext is null when it is gone. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpRDiaryDetail {
	public Detail ext;

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Detail {
		public String log_cot;
		public List<OpDiaryAttach> attach;
	}
}
