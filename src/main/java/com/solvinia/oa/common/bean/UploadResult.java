package com.solvinia.oa.common.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** Reply of an office file upload: result "1" and the stored files' ids. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadResult {
	public String result;
	public List<UploadedFile> uploadedFiles;

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class UploadedFile {
		public String id;
	}
}
