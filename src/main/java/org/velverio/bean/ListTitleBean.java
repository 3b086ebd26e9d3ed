/*
 * Groups one list entry's title, content, four numbered values and time with the page values it
 * came from and an integer title type. Every field is private and reached only through its getter
 * and setter, with no conversion.
 */
package org.velverio.bean;

public class ListTitleBean {
	
	/**
	 * Page values are kept as strings, so any arithmetic on them needs parsing first.
	 */
	private String pageNumber;
	
	private String currentPage;
	
	private String title;
	
	private String content;
	
	private String NO_1;
	
	private String NO_2;
	
	private String NO_3;
	
	private String NO_4;
	
	private String time;
	
	/**
	 * An int, so it reads 0 until setTitleType is called.
	 */
	private int titleType;

	public String getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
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

	public String getNO_1() {
		return NO_1;
	}

	public void setNO_1(String nO_1) {
		NO_1 = nO_1;
	}

	public String getNO_2() {
		return NO_2;
	}

	public void setNO_2(String nO_2) {
		NO_2 = nO_2;
	}

	public String getNO_3() {
		return NO_3;
	}

	public void setNO_3(String nO_3) {
		NO_3 = nO_3;
	}

	public String getNO_4() {
		return NO_4;
	}

	public void setNO_4(String nO_4) {
		NO_4 = nO_4;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getTitleType() {
		return titleType;
	}

	public void setTitleType(int titleType) {
		this.titleType = titleType;
	}


	
}
