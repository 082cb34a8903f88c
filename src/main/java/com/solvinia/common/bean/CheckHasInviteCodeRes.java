/*
 * Carries the server's reply to an invite-code check: a status and message, a list of
 * InviteCodeBean entries, and a single code with its URL. With no @JsonProperty here, JSON keys
 * must match the property names, and unknown keys are ignored.
 */
package com.solvinia.common.bean;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 返回邀请码列表bean
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckHasInviteCodeRes implements Serializable {

	/**
	 * Status is kept as text; nothing in this class checks which values it takes.
	 */
	private String status;
	private String message;
	private List<InviteCodeBean> inviteCodes;
	private String inviteCode;
	private String inviteUrl;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<InviteCodeBean> getInviteCodes() {
		return inviteCodes;
	}

	public void setInviteCodes(List<InviteCodeBean> inviteCodes) {
		this.inviteCodes = inviteCodes;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getInviteUrl() {
		return inviteUrl;
	}

	public void setInviteUrl(String inviteUrl) {
		this.inviteUrl = inviteUrl;
	}
}
