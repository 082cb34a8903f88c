/*
 * Name and text value of one plain field. HttpExecutor sends it as a query parameter for GET and
 * as a text/plain part for POST. Its getValue narrows FormPart's Object to String.
 */
package com.solvinia.android.http.entity.multipart;

import com.solvinia.android.http.form.FormPart;

/**
 * A plain text field of a request form.
 */
public class MultipartField implements FormPart {
	private String name;
	private String value;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}
}
