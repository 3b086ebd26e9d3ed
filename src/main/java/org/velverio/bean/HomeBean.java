/*
 * Carries the text of one item for display: user name and icon, title, content, four numbered
 * labels, and a date and hour. It also holds top and essence flags, a vote flag, a size, and two
 * extra sets of fields suffixed 2 and 3, each with comment, date, hour, icon and name. Fields are
 * public and are also reachable through getters and setters. Most setters store the value as
 * given, while setIs_top and setIs_essence turn a string into a boolean.
 */
package org.velverio.bean;

public class HomeBean {
	
	/**
	 * Defaults to false and is changed only through the plain setter below.
	 */
	public boolean ispinglun;
	
	public boolean isIspinglun() {
		return ispinglun;
	}

	public void setIspinglun(boolean ispinglun) {
		this.ispinglun = ispinglun;
	}

	/**
	 * 评论人2
	 */
	public String comment2;
	
	/**
	 * 评论时间2
	 */
	public String time_date2;
	
	/**
	 * 评论时间2
	 */
	public String time_hour2;
	
	/**
	 * 用户图像2
	 */
	public String user_icon2;
	
	/**
	 * 用户姓名2
	 */
	public String user_name2;
	
	/**
	 * 评论人3
	 */
	public String comment3;
	
	/**
	 * 评论时间3
	 */
	public String time_date3;
	
	/**
	 * 评论时间3
	 */
	public String time_hour3;
	
	/**
	 * 用户图像3
	 */
	public String user_icon3;
	
	/**
	 * 用户姓名3
	 */
	public String user_name3;
	
	public String getComment2() {
		return comment2;
	}

	public void setComment2(String comment2) {
		this.comment2 = comment2;
	}

	public String getTime_date2() {
		return time_date2;
	}

	public void setTime_date2(String time_date2) {
		this.time_date2 = time_date2;
	}

	public String getTime_hour2() {
		return time_hour2;
	}

	public void setTime_hour2(String time_hour2) {
		this.time_hour2 = time_hour2;
	}

	public String getUser_icon2() {
		return user_icon2;
	}

	public void setUser_icon2(String user_icon2) {
		this.user_icon2 = user_icon2;
	}

	public String getUser_name2() {
		return user_name2;
	}

	public void setUser_name2(String user_name2) {
		this.user_name2 = user_name2;
	}

	public String getComment3() {
		return comment3;
	}

	public void setComment3(String comment3) {
		this.comment3 = comment3;
	}

	public String getTime_date3() {
		return time_date3;
	}

	public void setTime_date3(String time_date3) {
		this.time_date3 = time_date3;
	}

	public String getTime_hour3() {
		return time_hour3;
	}

	public void setTime_hour3(String time_hour3) {
		this.time_hour3 = time_hour3;
	}

	public String getUser_icon3() {
		return user_icon3;
	}

	public void setUser_icon3(String user_icon3) {
		this.user_icon3 = user_icon3;
	}

	public String getUser_name3() {
		return user_name3;
	}

	public void setUser_name3(String user_name3) {
		this.user_name3 = user_name3;
	}

	/**
	 * id
	 */
	public String id;
	
	/**
	 * 用户图像
	 */
	public String user_icon;
	
	/**
	 * Set from a string by setIs_top; no boolean setter exists for it.
	 */
	public boolean is_top;
	
	public boolean is_essence;
	
	/**
	 * 用户
	 */
	public String user_name;
	
	/**
	 * 标题
	 */
	public String title;
	
	/**
	 * 内容
	 */
	public String content;
	
	/**
	 * 编号01
	 */
	public String test_01;
	
	/**
	 * 编号02
	 */
	public String test_02;
	
	/**
	 * 编号03
	 */
	public String test_03;
	
	/**
	 * 编号04
	 */
	public String test_04;
	
	/**
	 * 时间 日期
	 */
	public String time_date;
	
	/**
	 * 时间 时间
	 */
	public String time_hour;
	
	/**
	 * Reads 0 until setSize is called.
	 */
	public int size = 0;
	
	/**
	 * 是否投票
	 */
	public boolean isShowVote = false;

	/**
	 * The vote flag starts false, and setShowVote is the only method that changes it.
	 */
	public boolean isShowVote() {
		return isShowVote;
	}

	public void setShowVote(boolean isShowVote) {
		this.isShowVote = isShowVote;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
	
	

	/**
	 * The id is kept as a string and is never parsed here.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_icon() {
		return user_icon;
	}

	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}

	public boolean isIs_top() {
		return is_top;
	}

	/**
	 * Only the exact string "0" gives false; any other value, such as "1", "2" or null, gives
	 * true.
	 */
	public void setIs_top(String string) {
		if("0".equals(string)){
			this.is_top = false;
		}else{
			this.is_top = true;
		}
	}

	public boolean isIs_essence() {
		return is_essence;
	}

	/**
	 * Works the opposite way to setIs_top: the flag is true only on an exact match with the
	 * literal it compares against, and null or any other string gives false.
	 */
	public void setIs_essence(String string) {
		if("".equals(string)){
			this.is_essence = true;
		}else{
			this.is_essence = false;
		}
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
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

}
