/*
 * Tax row whose amount is a percentage of an integer base, rendered together with its rate for
 * either the self or the enterprise column.
 */
package com.zw.express.tools.housetax.entity;

public class TaxItem extends TaxData {

    public int       base = 0;           // 计算税费所使用的基数
	
    public float selfPercent = Float.NaN; // 个人的税费比例
    public float enterprisePercent = Float.NaN; // 单位的税费比例
	
	public TaxItem(String name, int base, float selfPercent, float enterprisePercent,int type) {
        this.name = name;
        this.base = base;
        this.type = type;
        
        this.selfPercent = selfPercent;
        this.enterprisePercent = enterprisePercent;
	}
	
	@Override
	public String getValueString(int taxType) {
		
		String strTax = "";
		float fTaxPercent;
		
		// Any taxType other than TYPE_SELF reads enterprisePercent. For example, base 10000 and a
		// rate of 0.02 give "200.00\n(2.0%)"; NaN gives "" and 0 gives "无需缴纳".
		fTaxPercent = (taxType == TaxData.TYPE_SELF ? selfPercent : enterprisePercent);
		if (Float.isNaN(fTaxPercent)) {
			strTax = "";
		}
		else if (fTaxPercent == 0) {
			strTax = "无需缴纳";
		}
		else {
			strTax = String.format("%.2f\n(%.1f%%)", fTaxPercent*base,fTaxPercent*100);
		}
		
		return strTax;
	}

}
