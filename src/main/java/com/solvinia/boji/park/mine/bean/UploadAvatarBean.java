/*
 * JSON shape of the avatar upload reply: the new picture's location sits in extendObject.
 */
package com.solvinia.boji.park.mine.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** 上传头像的结果 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadAvatarBean {

	private UploadAvatarExtendObject extendObject;

	public UploadAvatarExtendObject getExtendObject() {
		return extendObject;
	}

	public void setExtendObject(UploadAvatarExtendObject extendObject) {
		this.extendObject = extendObject;
	}
}
