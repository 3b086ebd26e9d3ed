/*
 * Holds one case's id, title, story, result, related policies, date, time, four counters and two
 * flags, all as strings. Its fields mirror PeopleInformationBean, but it does not extend that
 * class, so a change to one does not reach the other.
 */
package org.velverio.bean;

/**
 * 一个参考案例的详情。
 */
public class PolicCaseBean {

	/**
	 * 编号
	 */
	private String id;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 案例经过
	 */
	private String caseStory;

	/**
	 * 办理结果
	 */
	private String result;

	/**
	 * 相关政策
	 */
	private String policys;

	/**
	 * 发布日期
	 */
	private String time_date;

	/**
	 * 发布时间
	 */
	private String time_hour;

	/**
	 * 收藏数
	 */
	private String test_01;

	/**
	 * 浏览数
	 */
	private String test_02;

	/**
	 * 支持数
	 */
	private String test_03;

	/**
	 * 反对数
	 */
	private String test_04;

	/**
	 * 是否已收藏
	 */
	private String isFavorited;

	/**
	 * 是否已投票
	 */
	private String isVoted;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCaseStory() {
		return caseStory;
	}

	public void setCaseStory(String caseStory) {
		this.caseStory = caseStory;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * The related policies are one string; this class does not split or parse it.
	 */
	public String getPolicys() {
		return policys;
	}

	public void setPolicys(String policys) {
		this.policys = policys;
	}

	public String getTime_date() {
		return time_date;
	}

	public void setTime_date(String time_date) {
		this.time_date = time_date;
	}

	public String getTime_hour() {
		return time_hour;
	}

	public void setTime_hour(String time_hour) {
		this.time_hour = time_hour;
	}

	/**
	 * Counters are text, so parse them before comparing or adding.
	 */
	public String getTest_01() {
		return test_01;
	}

	public void setTest_01(String test_01) {
		this.test_01 = test_01;
	}

	public String getTest_02() {
		return test_02;
	}

	public void setTest_02(String test_02) {
		this.test_02 = test_02;
	}

	public String getTest_03() {
		return test_03;
	}

	public void setTest_03(String test_03) {
		this.test_03 = test_03;
	}

	public String getTest_04() {
		return test_04;
	}

	public void setTest_04(String test_04) {
		this.test_04 = test_04;
	}

	public void setIsFavorited(String isFavorited) {
		this.isFavorited = isFavorited;
	}

	public void setIsVoted(String isVoted) {
		this.isVoted = isVoted;
	}
}
