/*
 * Holds paging numbers as ints: page, page size and total count. ResultToken carries one of these.
 */
package org.velverio.bean;

/**
 * 列表的分页信息。
 */
public class PageInfo {

	/**
	 * 当前页
	 */
	private int pageNo;

	/**
	 * 每页条数
	 */
	private int pageSize;

	/**
	 * 总条数
	 */
	private int total;

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
