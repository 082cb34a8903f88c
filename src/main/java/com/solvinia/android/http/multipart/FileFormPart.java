package com.solvinia.android.http.multipart;

import android.text.TextUtils;

import java.io.File;

import com.solvinia.android.http.client.ContentType;
import com.solvinia.android.http.form.FormPart;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;

/**
 * Form part whose value is a file path; setting the value stores a FileBody for that file under
 * this part's field name.
 */
public class FileFormPart implements FormPart {

	private String fieldName;
	private ContentBody body;

	/**
	 * @return the body
	 */
	@Override
	public Object getValue() {
		return getBody();
	}

	/**
	 * @return the fieldName
	 */
	@Override
	public String getName() {
		return fieldName;
	}

	/**
	 * @param fieldName the fieldName to set
	 */
	@Override
	public void setName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * @return the body
	 */
	public ContentBody getBody() {
		return body;
	}

	/* (non-Javadoc)
	 * Builds the body from a file path; an empty path is ignored.
	 * @see com.solvinia.android.http.form.FormPart#setValue(String)
	 */
	@Override
	public void setValue(String param) {
		// A null or empty path leaves any earlier body in place, so getValue stays null if no path
		// was ever set.
		if (TextUtils.isEmpty(param)) {
			return;
		}
		buildBody(new File(param));
	}

	private void buildBody(File file) {
		body = new FileBody(file);
	}

	public FileFormPart() {
		super();
	}

}
