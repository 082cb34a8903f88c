package com.solvinia.chat.bean;

import java.io.Serializable;

/** A worker of a corp, as the worker pickers list and return them. */
public class WorkerInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private long workerid;
	private String fullname;

	public WorkerInfo() {
	}

	public WorkerInfo(long workerid, String fullname) {
		this.workerid = workerid;
		this.fullname = fullname;
	}

	public long getWorkerid() {
		return workerid;
	}

	public String getFullname() {
		return fullname;
	}
}
