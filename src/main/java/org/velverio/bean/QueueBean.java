/*
 * Holds one service window's queue state as strings: the current number, street code, business
 * type, update time and waiting count.
 */
package org.velverio.bean;

/**
 * 一个办事窗口的排队情况。
 */
public class QueueBean {

	/**
	 * 当前号
	 */
	private String current;

	/**
	 * 街道编码
	 */
	private String streetCode;

	/**
	 * 业务类型
	 */
	private String type;

	/**
	 * 更新时间
	 */
	private String updateTime;

	/**
	 * 等候人数
	 */
	private String waiting;

	public String getCurrent() {
		return current;
	}

	public void setCurrent(String current) {
		this.current = current;
	}

	public void setStreetCode(String streetCode) {
		this.streetCode = streetCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * The waiting count is text, so parse it before comparing.
	 */
	public String getWaiting() {
		return waiting;
	}

	public void setWaiting(String waiting) {
		this.waiting = waiting;
	}
}
