/*
 * Serializable holder for one item picked for a new wave: a selected photo plus an int kind from
 * the TYPE_ constants, defaulting to TYPE_PHOTO.
 */
package com.solvinia.circle.bean.ui;

import com.solvinia.common.photo.PhotoSelectBean;

import java.io.Serializable;

public class PostWavePhotoBean implements Serializable {
	
	public static final int TYPE_PHOTO = 1;
	public static final int TYPE_VIDEO = 2;
	public static final int TYPE_LINK = 3;

	private static final long serialVersionUID = -8531451618361261020L;
	private PhotoSelectBean photo;

	private int type = TYPE_PHOTO;


	public PhotoSelectBean getPhoto() {
		return photo;
	}

	public void setPhoto(PhotoSelectBean photo) {
		this.photo = photo;
	}


	public int getType() {
		return type;
	}


	/**
	 * No check is made that the value is one of the TYPE_ constants.
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	
	
	
}
