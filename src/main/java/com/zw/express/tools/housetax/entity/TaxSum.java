/*
 * Tax row holding ready-computed self and enterprise totals, or a fixed text value shown for
 * TYPE_STRING.
 */
package com.zw.express.tools.housetax.entity;

public class TaxSum extends TaxData{
	
	public float selfSum = Float.NaN; // 个人总计税费缴纳情况
	public float enterpriseSum = Float.NaN; // 单位总计税费缴纳情况

	public TaxSum(String name, float fSelfSum, float fEnterpriseSum,int type) {
        this.type = type;
        this.name = name;
        this.selfSum = fSelfSum;
        this.enterpriseSum = fEnterpriseSum;
	}
	
	public TaxSum(String name, String str, int type) {
        this.type = type;
		this.name = name;
		this.value = str;
	}

	@Override
	public String getValueString(int taxType) {
		
		String strTaxSum = "";
		
		// value is set only by the String constructor, and the float constructor leaves it null.
		// Any other non-self type reads enterpriseSum, and NaN renders as an empty string.
		if (taxType == TaxData.TYPE_STRING)
			strTaxSum = value;
		else {
			float fSum = (taxType == TaxData.TYPE_SELF ? selfSum : enterpriseSum);
			if (Float.isNaN(fSum))
				strTaxSum = "";
			else {
				strTaxSum = String.format("%.2f", fSum);
			}
		}

		return strTaxSum;
	}
}
