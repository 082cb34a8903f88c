package com.solvinia.common.photo;

import java.io.Serializable;
import java.util.ArrayList;

/** The photos a picker returns (extra "list"), with the position the user was at. */
public class PhotoSelectList implements Serializable {
	private static final long serialVersionUID = 1L;

	private ArrayList<PhotoSelectBean> list = new ArrayList<PhotoSelectBean>();
	private int position;

	public ArrayList<PhotoSelectBean> getList() {
		return list;
	}

	public void setList(ArrayList<PhotoSelectBean> list) {
		this.list = list;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
