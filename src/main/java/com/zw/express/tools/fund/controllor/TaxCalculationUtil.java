/*
 * Computes a monthly salary breakdown for one city: employee and employer social insurance and
 * housing fund contributions, their totals, the income tax and the after-tax salary, returned as a
 * list of display rows. getTaxCalculation first calls setTaxPercent, which overwrites the twelve
 * static rate fields with the rates of the first city name found in the given text. The later
 * arithmetic reads those shared fields. A city that matches no name keeps the rates of the
 * previous call, or the Shanghai values the fields start with. getSelfTax applies progressive
 * brackets to what remains after contributions and a fixed 3500 deduction.
 */
package com.zw.express.tools.fund.controllor;

import com.zw.express.tools.housetax.entity.TaxData;
import com.zw.express.tools.housetax.entity.TaxItem;
import com.zw.express.tools.housetax.entity.TaxSum;
import com.zw.express.tools.housetax.entity.TaxTitle;

import java.util.ArrayList;

public class TaxCalculationUtil {

	/**
	 * Rates are fractions of a base. Fields ending in 1 go to the employee column and fields
	 * ending in 2 to the employer column. setTaxPercent rewrites all of them on every calculation.
	 */
	private static float yanglao1 = (float) 0.08; 
	private static float yanglao2 = (float) 0.21; 
	private static float yiliao1 = (float) 0.02;	
	private static float yiliao2 = (float) 0.11;	
	private static float shiye1 = (float) 0.005; 
	private static float shiye2 = (float) 0.015; 
	private static float gongjijin1 = (float) 0.07;  
	private static float gongjijin2 = (float) 0.07;
	private static float gongshang1 = (float) 0.000; 
	private static float gongshang2 = (float) 0.005;
	private static float shengyu1 = (float) 0.000; 
	private static float shengyu2 = (float) 0.01;
	
	/**
	 * Returns null only for a negative salary; zero passes through. secondAccumulationFundPercent
	 * is a fraction, such as 0.12 for 12 percent, and is used for both the employee and the
	 * employer.
	 */
	public static ArrayList<TaxData> getTaxCalculation(String city, double beforeTax,
			boolean isAccumulationFund,boolean isSecondAccumulationFund ,double secondAccumulationFundPercent) {

		if (beforeTax < 0) {
			return null;
		}
		
		setTaxPercent(city);
		
		
		// The insurance base drives the insurance rows and the fund base drives the housing fund
		// rows. Below 2815 the insurance base is raised to 2815 and the fund base to at least
		// 1457, so a salary of 2000 gives 2815 and 2000, and a salary of 1000 gives 2815 and 1457.
		// Above 14076 both bases become 14076. Between the limits both equal the salary.
		double insurance = beforeTax;
		double fund = beforeTax;
		if(insurance < 2815){// 基数下限
			if(fund < 1457){
				fund = 1457;
			}
			insurance = 2815;
		}
		if(insurance >14076){	// 基数上限
			insurance = 14076;
			fund = insurance;
		}
		
		ArrayList<TaxData> listAll = new ArrayList<TaxData>();


		// Rows come in a fixed order: one title, seven items, then four sums. Bases are truncated
		// to int for the rows, while the sums below use the untruncated bases.
		listAll.add(new TaxTitle(city, "个人应缴部分", "单位应缴部分", 0));
		listAll.add(new TaxItem("养老保险金", (int)insurance, yanglao1, yanglao2, 0));
		listAll.add(new TaxItem("医疗保险金", (int)insurance, yiliao1, yiliao2, 0));
		listAll.add(new TaxItem("失业保险金", (int)insurance, shiye1, shiye2, 0));
		// When a fund is not chosen, both of its rates are passed as Float.NaN, but its base is
		// still given.
		listAll.add(new TaxItem("基本住房公积金", (int)fund, isAccumulationFund ? gongjijin1 : Float.NaN,isAccumulationFund ? gongjijin2 : Float.NaN, 0));
		listAll.add(new TaxItem("补充住房公积金", (int)fund, isSecondAccumulationFund ? (float)secondAccumulationFundPercent : Float.NaN, isSecondAccumulationFund ? (float)secondAccumulationFundPercent : Float.NaN, 0));
		listAll.add(new TaxItem("工伤保险金", (int)insurance, gongshang1, gongshang2, 0));
		listAll.add(new TaxItem("生育保险金", (int)insurance, shengyu1, shengyu2, 0));
		
		// These totals always include the basic fund rates. The sums below take them out of the
		// insurance part and apply them to the fund base when the fund is chosen.
		float person = yanglao1 + yiliao1 + shiye1 + gongjijin1 + gongshang1 + shengyu1;
		float company = yanglao2 + yiliao2 + shiye2 + gongjijin2 + gongshang2 + shengyu2;
		
		// As in the rows, the insurance rates apply to the insurance base and the fund rates to the
		// fund base. For example, in Shanghai with a salary of 10000 and only the basic fund, the
		// employee share is 10000 × 0.105 + 10000 × 0.07 = 1750.
		double sumPerson = (float)insurance * (person - gongjijin1) + (isAccumulationFund ? isSecondAccumulationFund ? (float)fund * (gongjijin1 + (float)secondAccumulationFundPercent) : (float)fund * gongjijin1 : 0);
		double sumCompany = (float)insurance * (company - gongjijin2) + (isAccumulationFund ? isSecondAccumulationFund ? (float)fund * (gongjijin2 + (float)secondAccumulationFundPercent) : (float)fund * gongjijin2 : 0);

		listAll.add(new TaxSum("共计支出", (float)sumPerson, (float)sumCompany, 0));
		// Only the first sum carries an employer value; this row and the two after it pass
		// Float.NaN in that place.
		listAll.add(new TaxSum("扣除四金后月薪", (float)(beforeTax - sumPerson), Float.NaN, 0));
		
		// Continuing the Shanghai example, 10000 − 1750 − 3500 = 4750 gives a tax of 395 and an
		// after-tax salary of 7855.
		double tax = getSelfTax(beforeTax - sumPerson - 3500);
		listAll.add(new TaxSum("个人所得税", (float)tax, Float.NaN, 0));
		listAll.add(new TaxSum("税后月薪", (float)(beforeTax - sumPerson - tax), Float.NaN, 0));
		
		return listAll;
	}
	
	/**
	 * Uses contains in a fixed order, so any text holding a city name matches and the first
	 * matching branch wins. Each branch sets all twelve fields.
	 */
	private static void setTaxPercent(String city){
		if(city.contains("上海")){
			
			yanglao1 = (float) 0.08; 
			yanglao2 = (float) 0.21; 
			yiliao1 = (float) 0.02;	
			yiliao2 = (float) 0.11;	
			shiye1 = (float) 0.005; 
			shiye2 = (float) 0.015; 
			gongjijin1 = (float) 0.07;  
			gongjijin2 = (float) 0.07;
			gongshang1 = (float) 0.000; 
			gongshang2 = (float) 0.005;
			shengyu1 = (float) 0.000; 
			shengyu2 = (float) 0.01;
		}else if(city.contains("北京")){

			yanglao1 = (float) 0.08; 
			yanglao2 = (float) 0.20; 
			yiliao1 = (float) 0.02;	
			yiliao2 = (float) 0.10;	
			shiye1 = (float) 0.002; 
			shiye2 = (float) 0.01; 
			gongjijin1 = (float) 0.12;  
			gongjijin2 = (float) 0.12;
			gongshang1 = (float) 0.000; 
			gongshang2 = (float) 0.003;
			shengyu1 = (float) 0.000; 
			shengyu2 = (float) 0.008;
		}else if(city.contains("广州")){
			yanglao1 = (float) 0.08; 
			yanglao2 = (float) 0.12; 
			yiliao1 = (float) 0.02;	
			yiliao2 = (float) 0.08;	
			shiye1 = (float) 0.01; 
			shiye2 = (float) 0.02; 
			gongjijin1 = (float) 0.12;  
			gongjijin2 = (float) 0.12;
			gongshang1 = (float) 0.000; 
			gongshang2 = (float) 0.005;
			shengyu1 = (float) 0.000; 
			shengyu2 = (float) 0.009;
		}else if(city.contains("深圳")){
			yanglao1 = (float) 0.08; 
			yanglao2 = (float) 0.11; 
			yiliao1 = (float) 0.02;	
			yiliao2 = (float) 0.07;	
			shiye1 = (float) 0.01; 
			shiye2 = (float) 0.02; 
			gongjijin1 = (float) 0.05;  
			gongjijin2 = (float) 0.05;
			gongshang1 = (float) 0.005; 
			gongshang2 = (float) 0.005;
			shengyu1 = (float) 0.000; 
			shengyu2 = (float) 0.005;

		}else if(city.contains("南京")){
			yanglao1 = (float) 0.08; 
			yanglao2 = (float) 0.20; 
			yiliao1 = (float) 0.02;	
			yiliao2 = (float) 0.09;	
			shiye1 = (float) 0.01; 
			shiye2 = (float) 0.02; 
			gongjijin1 = (float) 0.08;  
			gongjijin2 = (float) 0.08;
			gongshang1 = (float) 0.000; 
			gongshang2 = (float) 0.005;
			shengyu1 = (float) 0.000; 
			shengyu2 = (float) 0.008;
		}else if(city.contains("苏州")){
			yanglao1 = (float) 0.08; 
			yanglao2 = (float) 0.20; 
			yiliao1 = (float) 0.02;	
			yiliao2 = (float) 0.09;	
			shiye1 = (float) 0.01; 
			shiye2 = (float) 0.02; 
			gongjijin1 = (float) 0.08;  
			gongjijin2 = (float) 0.08;
			gongshang1 = (float) 0.000; 
			gongshang2 = (float) 0.01;
			shengyu1 = (float) 0.000; 
			shengyu2 = (float) 0.01;

		}else if(city.contains("杭州")){
			yanglao1 = (float) 0.08; 
			yanglao2 = (float) 0.14; 
			yiliao1 = (float) 0.02;	
			yiliao2 = (float) 0.115;	
			shiye1 = (float) 0.01; 
			shiye2 = (float) 0.02; 
			gongjijin1 = (float) 0.08;  
			gongjijin2 = (float) 0.08;
			gongshang1 = (float) 0.000; 
			gongshang2 = (float) 0.005;
			shengyu1 = (float) 0.000; 
			shengyu2 = (float) 0.012;

		}else if(city.contains("无锡")){
			yanglao1 = (float) 0.08; 
			yanglao2 = (float) 0.20; 
			yiliao1 = (float) 0.02;	
			yiliao2 = (float) 0.08;	
			shiye1 = (float) 0.01; 
			shiye2 = (float) 0.02; 
			gongjijin1 = (float) 0.08;  
			gongjijin2 = (float) 0.08;
			gongshang1 = (float) 0.000; 
			gongshang2 = (float) 0.003;
			shengyu1 = (float) 0.000; 
			shengyu2 = (float) 0.009;
		}else if(city.contains("西安")){
			yanglao1 = (float) 0.08; 
			yanglao2 = (float) 0.20; 
			yiliao1 = (float) 0.02;	
			yiliao2 = (float) 0.07;	
			shiye1 = (float) 0.01; 
			shiye2 = (float) 0.02; 
			gongjijin1 = (float) 0.05;  
			gongjijin2 = (float) 0.05;
			gongshang1 = (float) 0.000; 
			gongshang2 = (float) 0.005;
			shengyu1 = (float) 0.000; 
			shengyu2 = (float) 0.005;

		}else if(city.contains("济南")){
			yanglao1 = (float) 0.08; 
			yanglao2 = (float) 0.20; 
			yiliao1 = (float) 0.02;	
			yiliao2 = (float) 0.08;	
			shiye1 = (float) 0.01; 
			shiye2 = (float) 0.02; 
			gongjijin1 = (float) 0.08;  
			gongjijin2 = (float) 0.08;
			gongshang1 = (float) 0.000; 
			gongshang2 = (float) 0.005;
			shengyu1 = (float) 0.000; 
			shengyu2 = (float) 0.008;
		}
	}

	/**
	 * Rates are 3% up to 1500, then 10%, 20%, 25%, 30%, 35% and 45% above 1500, 4500, 9000, 35000,
	 * 55000 and 80000. Each branch adds the tax at its lower limit through a recursive call, and
	 * that call always lands in a lower branch. For 3000: getSelfTax(1500) = 45, plus 1500 × 0.10
	 * = 150, gives 195. Zero or negative amounts give 0.
	 */
	public static double getSelfTax(double afterInsurance){

		double tax;
		if(afterInsurance <= 0){
			tax = 0;
		}else if(afterInsurance <= 1500){
			tax = afterInsurance * 0.03;
		}else if(1500 < afterInsurance && afterInsurance <= 4500){
			tax = getSelfTax(1500) + (afterInsurance - 1500) * 0.10;
		}else if(4500 < afterInsurance && afterInsurance <= 9000){
			tax = getSelfTax(4500) + (afterInsurance - 4500) * 0.20;
		}else if(9000 < afterInsurance && afterInsurance <= 35000){
			tax = getSelfTax(9000) + (afterInsurance - 9000) * 0.25;
		}else if(35000 < afterInsurance && afterInsurance <= 55000){
			tax = getSelfTax(35000) + (afterInsurance - 35000) * 0.30;
		}else if(55000 < afterInsurance && afterInsurance <= 80000){
			tax = getSelfTax(55000) + (afterInsurance - 55000) * 0.35;
		}else {
			tax = getSelfTax(80000) + (afterInsurance - 80000) * 0.45;
		}
		

		return tax;
	}
	
}
