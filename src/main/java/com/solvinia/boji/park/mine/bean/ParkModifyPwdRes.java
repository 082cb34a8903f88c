/*
 * JSON shape of the password change reply; only result is read.
 */
package com.solvinia.boji.park.mine.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** 修改密码的结果: result "1" is success. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkModifyPwdRes {

	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
