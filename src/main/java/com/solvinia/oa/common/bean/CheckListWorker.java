package com.solvinia.oa.common.bean;

import java.io.Serializable;

/** A worker picked in a check list; the task screens only hold lists of them. */
public class CheckListWorker implements Serializable {
	private static final long serialVersionUID = 1L;
}
