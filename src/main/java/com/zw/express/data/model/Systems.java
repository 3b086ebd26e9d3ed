/*
 * Plain data record holding an id, key code, code string, status and a free description.
 */
package com.zw.express.data.model;

public class Systems {
	public int id = 0;

	public int keycode = 0;
	public String code = "";
	/**
	 * -1表示历史状态 0普通状态 其余根据不同业务自身决定
	 */
	public int status = STATUS_NORMAL;
	/**
	 * 某些业务所加附加信息，用来传递
	 */
	public String description = "";

	public static final int STATUS_HISTORY = -1;
	public static final int STATUS_NORMAL = 0;
}
