/*
 * Serializable wrapper around a list of PostWavePhotoBean, so a whole selection can be passed as
 * one object; the list is null until set.
 */
package com.solvinia.circle.bean.ui;

import java.io.Serializable;
import java.util.List;

public class TmpPhotoListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	List<PostWavePhotoBean> photos;


	public List<PostWavePhotoBean> getPhotos() {
		return photos;
	}


	public void setPhotos(List<PostWavePhotoBean> photos) {
		this.photos = photos;
	}
	
	
}
