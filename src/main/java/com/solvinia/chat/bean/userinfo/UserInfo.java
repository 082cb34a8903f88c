/*
 * Serializable profile of a contact: five values set once by the constructor and read through
 * getters, so it can travel in an Intent extra.
 */
package com.solvinia.chat.bean.userinfo;

import java.io.Serializable;

/** A contact's profile as the profile screen shows it (extra "user_info"). */
public class UserInfo implements Serializable {
	/**
	 * Fixed, so that Java serialization does not derive a version id from the class's shape.
	 */
	private static final long serialVersionUID = 1L;

	private long userId;
	private String name;
	private String account;
	private String avatar;
	private String signature;

	public UserInfo(long userId, String name, String account, String avatar, String signature) {
		this.userId = userId;
		this.name = name;
		this.account = account;
		this.avatar = avatar;
		this.signature = signature;
	}

	public long getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getAccount() {
		return account;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getSignature() {
		return signature;
	}
}
