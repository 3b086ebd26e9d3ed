package com.zw.express.model;

/**
 * One processing step of an application.
 */
public class ApplyRecord {
	
	//执行流程
	public String process;
	
	//执行时间
	public String time;
	
	//执行结果
	public String result;

}
