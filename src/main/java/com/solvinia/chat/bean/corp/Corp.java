package com.solvinia.chat.bean.corp;

import com.solvinia.chat.bean.WorkerInfo;

import java.io.Serializable;
import java.util.ArrayList;

/** A corp the user works in, with its workers; passed to the worker screens as extra "corp". */
public class Corp implements Serializable {
	private static final long serialVersionUID = 1L;

	private long corpId;
	private String name;
	private ArrayList<WorkerInfo> workers = new ArrayList<WorkerInfo>();

	/** For the JSON reader (a corp as the office server lists them). */
	private Corp() {
	}

	public Corp(long corpId, String name) {
		this.corpId = corpId;
		this.name = name;
	}

	public long getCorpId() {
		return corpId;
	}

	public String getName() {
		return name;
	}

	public ArrayList<WorkerInfo> getWorkers() {
		return workers;
	}
}
