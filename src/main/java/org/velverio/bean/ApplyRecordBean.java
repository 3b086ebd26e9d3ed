/*
 * Holds one processing step as three strings, which ApplyInfoBean.setRecords fills from the
 * process, time and result keys.
 */
package org.velverio.bean;

/**
 * 办件的一条办理记录。
 */
public class ApplyRecordBean {

	/**
	 * 执行流程
	 */
	private String process;

	/**
	 * 执行时间
	 */
	private String time;

	/**
	 * 执行结果
	 */
	private String result;

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
