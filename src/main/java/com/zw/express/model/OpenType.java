/*
 * Integer codes for opening lists or details; the values are 1 to 4, with lists on odd codes and
 * details on even ones.
 */
package com.zw.express.model;

public class OpenType {

	public static final int INFORMATION_LIST	= 3;	// 政策资讯列表
	public static final int INFORMATION			= 4;	// 政策资讯详情
	public static final int QUESTION_LIST		= 1;	// 问答社区列表
	public static final int QUESTION			= 2;	// 问答社区详情
	
}
