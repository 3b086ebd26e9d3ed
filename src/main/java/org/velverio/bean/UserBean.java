/*
 * Holds the user's name, id, username, last login time, avatar number and avatar URL, all as
 * strings. The avatar number is text rather than an int, and nothing here checks its range.
 */
package org.velverio.bean;

/**
 * 登录或注册成功后服务器返回的用户信息。
 */
public class UserBean {

	/**
	 * 姓名
	 */
	private String name;

	/**
	 * 用户编号
	 */
	private String userId;

	/**
	 * 用户名
	 */
	private String username;

	/**
	 * 上次登录时间
	 */
	private String lastLoginTime;

	/**
	 * 头像序号 1..17
	 */
	private String avatar;

	/**
	 * 头像地址
	 */
	private String avatarURL;

	public void setName(String name) {
		this.name = name;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}
}
