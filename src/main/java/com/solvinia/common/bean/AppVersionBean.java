/*
 * Holds one app release record parsed from the server with Jackson 1.x: each field is bound to a
 * capitalized JSON key through @JsonProperty, and the getters and setters only store and return
 * the parsed values. Every value is kept as text except the release notes, which come as a list of
 * strings.
 */
package com.solvinia.common.bean;

import com.solvinia.android.bean.auth.ServerBean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Unknown JSON keys are ignored, so extra fields sent by the server do not make parsing fail; any
 * key that is absent leaves its field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppVersionBean extends ServerBean {
	
	/**
	 * 基准版本号
	 */
	@JsonProperty("BaseVersionCode")
	private String baseVersionCode;
	/**
	 * 操作系统
	 */
	@JsonProperty("OS")
	private String os;
	/**
	 * 发布版本
	 */
	@JsonProperty("ReleaseVersion")
	private String releaseVersion;
	/**
	 * 发布时间
	 */
	@JsonProperty("ReleaseDateTime")
	private String releaseDateTime;
	/**
	 * 内部编码
	 */
	@JsonProperty("VersionCode")
	private String versionCode;
	/**
	 * 版本详情
	 */
	@JsonProperty("ReleaseDescription")
	private List<String> releaseDescription;
	/**
	 * 下载地址
	 */
	@JsonProperty("PackageDownloadUrl")
	private String packageDownloadUrl;
	/**
	 * 文件大小
	 */
	@JsonProperty("PackageFileSize")
	private String packageFileSize;
	/**
	 * 系统要求
	 */
	@JsonProperty("SystemRequirements")
	private String systemRequirements;
	
	
	public String getBaseVersionCode() {
		return baseVersionCode;
	}

	public void setBaseVersionCode(String baseVersionCode) {
		this.baseVersionCode = baseVersionCode;
	}

	public String getOs() {
		return os;
	}
	
	public void setOs(String os) {
		this.os = os;
	}

	public String getReleaseVersion() {
		return releaseVersion;
	}

	public void setReleaseVersion(String releaseVersion) {
		this.releaseVersion = releaseVersion;
	}

	public String getReleaseDateTime() {
		return releaseDateTime;
	}

	public void setReleaseDateTime(String releaseDateTime) {
		this.releaseDateTime = releaseDateTime;
	}

	public String getPackageDownloadUrl() {
		return packageDownloadUrl;
	}

	public void setPackageDownloadUrl(String packageDownloadUrl) {
		this.packageDownloadUrl = packageDownloadUrl;
	}

	public String getPackageFileSize() {
		return packageFileSize;
	}

	public void setPackageFileSize(String packageFileSize) {
		this.packageFileSize = packageFileSize;
	}

	public String getSystemRequirements() {
		return systemRequirements;
	}

	public void setSystemRequirements(String systemRequirements) {
		this.systemRequirements = systemRequirements;
	}

	/**
	 * Returns the stored list itself, or null when ReleaseDescription was absent from the JSON.
	 */
	public List<String> getReleaseDescription() {
		return releaseDescription;
	}

	public void setReleaseDescription(List<String> releaseDescription) {
		this.releaseDescription = releaseDescription;
	}

	/**
	 * The version code stays a String, so a numeric comparison must parse it first: as text, "10"
	 * sorts before "9".
	 */
	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	
	
}
