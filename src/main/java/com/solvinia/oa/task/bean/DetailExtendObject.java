package com.solvinia.oa.task.bean;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** One task. Times are seconds; charger and partners are comma-separated worker ids. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailExtendObject {
	public String createUser;
	public String createUserName;
	public String title;
	public String createTime;
	public String description;
	public String progress;
	public String deadline;
	public String chargerName;
	public String partnersName;
	public String charger;
	public String partners;
	/** 一般, 紧急 or 非常紧急. */
	public String degree;
	public List<Files> fileList;
	public List<SubTask> subTaskList;
	public List<Feedback> feedbackList;

	/** A worker's feedback on the task. */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Feedback implements Serializable {
		private static final long serialVersionUID = 1L;

		public long workerId;
		public String workerName;
		public String content;
		/** Seconds. */
		public String createTime;
	}
}
