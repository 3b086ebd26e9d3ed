/*
 * Groups a saved application's id, user id, source and authorization text with the ApplyInfoBean
 * that holds its details.
 */
package org.velverio.bean;

/**
 * 用户保存的一个办件。
 */
public class ApplyInfoPacketBean {

	/**
	 * 办件包编号
	 */
	private String aipId;

	/**
	 * 用户编号
	 */
	private String userId;

	/**
	 * 来源
	 */
	private String source;

	/**
	 * 授权码
	 */
	private String authorize;

	/**
	 * 办件信息
	 */
	private ApplyInfoBean appInfoBean;

	public String getAipId() {
		return aipId;
	}

	public void setAipId(String aipId) {
		this.aipId = aipId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setAuthorize(String authorize) {
		this.authorize = authorize;
	}

	public ApplyInfoBean getAppInfoBean() {
		return appInfoBean;
	}

	/**
	 * The bean is stored by reference, so changes made through getAppInfoBean are visible here
	 * too.
	 */
	public void setAppInfoBean(ApplyInfoBean appInfoBean) {
		this.appInfoBean = appInfoBean;
	}
}
