/*
 * Holds a policy's type, title and detail text as strings, with plain getters and setters.
 */
package org.velverio.bean;

/**
 * 为用户定制的一条政策。
 */
public class MyPolicyBean {

	/**
	 * 政策类型
	 */
	private String policyType;

	/**
	 * 政策标题
	 */
	private String title;

	/**
	 * 政策详情
	 */
	private String text;

	public String getPolicyType() {
		return policyType;
	}

	public void setPolicyType(String policyType) {
		this.policyType = policyType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
