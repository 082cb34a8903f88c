package com.solvinia.common.photo;

import java.io.Serializable;

/** One photo offered by the photo picker: its files and whether the user ticked it. */
public class PhotoSelectBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String thumbnailPath;
	private String originalPath;
	private boolean checked;

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
