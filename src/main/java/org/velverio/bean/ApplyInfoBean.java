/*
 * Holds one application's details as strings, plus its processing history, which setRecords builds
 * from JSON array text.
 */
package org.velverio.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个办件的信息和它的办理记录。
 */
public class ApplyInfoBean {

	/**
	 * 申请人
	 */
	private String person;

	/**
	 * 申请时间
	 */
	private String applyTime;

	/**
	 * 事项名称
	 */
	private String name;

	/**
	 * 办件流水号
	 */
	private String suid;

	/**
	 * 申请部门
	 */
	private String department;

	/**
	 * 办事流程
	 */
	private List<ApplyRecordBean> records;

	public void setPerson(String person) {
		this.person = person;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSuid() {
		return suid;
	}

	public void setSuid(String suid) {
		this.suid = suid;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	/**
	 * Null until setRecords succeeds. Each successful call replaces the whole list.
	 */
	public List<ApplyRecordBean> getRecords() {
		return records;
	}

	/**
	 * 服务器返回的 records 原文, 如 [{"process":..,"time":..,"result":..}], 解析为办理记录列表。
	 */
	public void setRecords(String records) throws JSONException {
		// Throws JSONException if the text is not a JSON array or if an element is not an object.
		// In that case the previous list stays, because the field is assigned only after the loop.
		// "[]" gives an empty list.
		JSONArray jsonArray = new JSONArray(records);
		List<ApplyRecordBean> list = new ArrayList<ApplyRecordBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			ApplyRecordBean record = new ApplyRecordBean();
			// optString returns an empty string for a missing key, so absent fields become ""
			// rather than null.
			record.setProcess(jsonObject.optString("process"));
			record.setTime(jsonObject.optString("time"));
			record.setResult(jsonObject.optString("result"));
			list.add(record);
		}
		this.records = list;
	}
}
