package org.velverio.bean;

/**
 * 一条收藏的民生资讯。
 */
public class PeopleInformationBean1 {

	/**
	 * 编号
	 */
	private String id;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 摘要
	 */
	private String content;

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
}
