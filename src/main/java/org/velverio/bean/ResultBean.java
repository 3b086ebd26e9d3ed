/*
 * Holds a response's code, message and data as strings. data stays unparsed text for the caller to
 * decode.
 */
package org.velverio.bean;

/**
 * 服务器返回的 code、message 和 data 原文。
 */
public class ResultBean {

	/**
	 * 返回码
	 */
	private String code;

	/**
	 * 提示信息
	 */
	private String message;

	/**
	 * 数据
	 */
	private String data;

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
