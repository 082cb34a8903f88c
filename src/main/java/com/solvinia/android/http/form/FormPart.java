package com.solvinia.android.http.form;

/**
 * A named part of a request form.
 */
public interface FormPart {

	String getName();

	void setName(String name);

	Object getValue();

	void setValue(String value);
}
