package com.zw.express.model;

import java.util.ArrayList;

/**
 * Application details together with its processing records.
 */
public class ApplyInfo {
	
	//办件流水号
	public String suid;
	//用户名
	public String name;
	//申请部门
	public String department;
	//申请人
	public String person;
	//申请时间
	public String applyTime;
	//办事流程
	public ArrayList<ApplyRecord> records;
}
