/*
 * Header row that returns selfTitle for TYPE_SELF and enterpriseTitle for every other type, so
 * each tax column can show its own heading.
 */
package com.zw.express.tools.housetax.entity;

public class TaxTitle extends TaxData{

	private String selfTitle; // 个人的标题
	private String enterpriseTitle; // 单位的标题
	
	public TaxTitle(String name, String selfTitle, String enterpriseTitle,int type) {
        this.name = name;
        this.type = type;
		this.selfTitle = selfTitle;
		this.enterpriseTitle = enterpriseTitle;
	}
	
	@Override
	public String getValueString(int taxType) {
		return ((taxType == TaxData.TYPE_SELF)? selfTitle : enterpriseTitle);
	}

}
