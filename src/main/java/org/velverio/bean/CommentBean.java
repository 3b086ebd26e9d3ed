/*
 * Holds one comment as plain strings: its id, text, date, and the commenter's avatar and name,
 * each with a getter and a setter.
 */
package org.velverio.bean;

/**
 * 对一条回答的一条评论。
 */
public class CommentBean {

	/**
	 * 评论编号
	 */
	private String acId;

	/**
	 * 评论内容
	 */
	private String comment;

	/**
	 * 评论日期
	 */
	private String time_data;

	/**
	 * 评论人头像
	 */
	private String userAvatar;

	/**
	 * 评论人
	 */
	private String username;

	public String getAcId() {
		return acId;
	}

	public void setAcId(String acId) {
		this.acId = acId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * The date is kept as text exactly as set; its format is not checked.
	 */
	public String getTime_data() {
		return time_data;
	}

	public void setTime_data(String time_data) {
		this.time_data = time_data;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
