/*
 * JSON shape of the floor-area range list: data holds id and name pairs, and unknown keys are
 * skipped at both levels.
 */
package com.solvinia.boji.park.merchants;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** 面积范围: the ranges of floor area a visit can be booked for. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AreaRangeResponse {

	/**
	 * Stays null if the reply lacks data, so callers check before iterating.
	 */
	private ArrayList<RangeItem> data;

	public ArrayList<RangeItem> getData() {
		return data;
	}

	public void setData(ArrayList<RangeItem> data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class RangeItem {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
