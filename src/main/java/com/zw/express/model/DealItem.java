/*
 * Serializable value that holds an id, a title and a column name, all set by the constructor.
 */
package com.zw.express.model;

import java.io.Serializable;

/**
 * 办事指南的一个标签：所在栏目 column 下的标题 title
 */
public class DealItem implements Serializable {

	private static final long serialVersionUID = 3512873046615539214L;

	public int id;
	public String title;
	public String column;

	public DealItem(int id, String title, String column) {
		this.id = id;
		this.title = title;
		this.column = column;
	}
}
