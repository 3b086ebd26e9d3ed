package com.zw.express.model;

/**
 * Queue status of a service spot.
 */
public class Queue {
	
	// 队列更新时间
	public String updateTime;
	// 办事类型
	public String type;
	// 当前办理号
	public String current;
	// 等候队伍长度
	public int waiting;
	// 当前镇代码
	public String streetCode;
	
}
