/*
 * Wraps a list of SimpleInfoBean entries; the list is null until set.
 */
package com.solvinia.common.bean;

import java.util.List;

public class InfoListBean {
	private List<SimpleInfoBean> items;

	public List<SimpleInfoBean> getItems() {
		return items;
	}

	public void setItems(List<SimpleInfoBean> items) {
		this.items = items;
	}
}
