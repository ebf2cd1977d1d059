/*
 * An immutable pair of user id and password that LoginService saves and returns.
 */
package com.quavora.vo;

/**
 * 本机登录过的用户，userId为一位推广平台编号加用户名
 */
public class Login {

	private String userId;
	private String userPassword;

	public Login(String userId, String userPassword) {
		this.userId = userId;
		this.userPassword = userPassword;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserPassword() {
		return userPassword;
	}
}
