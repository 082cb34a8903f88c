/*
 * JSON holder for the uploaded avatar's location, filled by field name through its setters; a
 * missing key leaves its field null, and unknown keys are skipped.
 */
package com.solvinia.boji.park.mine.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** 头像地址: faceLogo (the folder) + faceLogoFinalName (the file). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadAvatarExtendObject {

	private String faceLogo;
	private String faceLogoFinalName;

	public String getFaceLogo() {
		return faceLogo;
	}

	public void setFaceLogo(String faceLogo) {
		this.faceLogo = faceLogo;
	}

	public String getFaceLogoFinalName() {
		return faceLogoFinalName;
	}

	public void setFaceLogoFinalName(String faceLogoFinalName) {
		this.faceLogoFinalName = faceLogoFinalName;
	}
}
