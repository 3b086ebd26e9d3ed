/*
 * Carries one request's outcome: an int code, the payload as an Object that readers cast to the
 * type they expect, and paging info.
 */
package org.velverio.bean;

/**
 * 一次请求的结果: code 为 0 表示成功, token 为解析后的数据。
 */
public class ResultToken {

	/**
	 * 返回码
	 */
	private int code;

	/**
	 * 数据
	 */
	private Object token;

	/**
	 * 分页信息
	 */
	private PageInfo pageinfo;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public Object getToken() {
		return token;
	}

	public void setToken(Object token) {
		this.token = token;
	}

	public void setPageinfo(PageInfo pageinfo) {
		this.pageinfo = pageinfo;
	}
}
