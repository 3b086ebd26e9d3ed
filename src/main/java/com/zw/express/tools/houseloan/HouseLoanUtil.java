/*
 * Computes mortgage repayments for two schemes from an annual rate, a loan amount and a number of
 * months. getHouseLoan picks the scheme, runs one of the two monthly formulas and returns the
 * monthly, total and interest figures in a map.
 */
package com.zw.express.tools.houseloan;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * HouseLoanUtil：房贷计算工具类
 */
public class HouseLoanUtil {
	// 计算等额本金
	public static double getMonthMoneyBasic(double rate, double total,
			double month, double cur_month) {
		// Equal principal: each month repays total / month of principal plus interest on what is
		// still owed after cur_month payments, counting from 0. E.g. rate 0.06, total 120000, 12
		// months: month 0 gives 10000 + 120000 × 0.005 = 10600, month 11 gives 10000 + 10000 ×
		// 0.005 = 10050.
		double rate_month = rate / 12; // 月利率
		double benjin_money = total / month; // 本金
		double month_money = benjin_money + (total - benjin_money * cur_month)
				* rate_month; // 这个月的月供
		return month_money;
	}

	// 计算等额本息
	public static double getMonthMoneyInterest(double rate, double total,
			double month) {
		double rate_month = rate / 12; // 月利率
		// Annuity formula; e.g. 120000 at 0.06 over 12 months gives about 10327.97 a month. A rate
		// of 0 makes it 0 / 0, which is NaN.
		double month_money = total * rate_month
				* Math.pow(1 + rate_month, month)
				/ (Math.pow(1 + rate_month, month) - 1);
		return month_money;
	}

	/**
	 * 
	 * @param rate
	 *            年利率
	 * @param daikuan_total
	 *            贷款总金额
	 * @param month
	 *            按揭月数
	 * @param rateType
	 *            还款类型 0: 等额本息 1: 等额本金
	 * @return 一个Map 包含 monthRepay/月还款 repaytotal/还款总额 interestRepay/支付利息
	 */
	public static Map<String, Object> getHouseLoan(double rate,
			double daikuan_total, double month, int rateType) {
		Map<String, Object> map = new HashMap<String, Object>();
		Log.i("rate", rate + "");
		Log.i("daikuan_total", daikuan_total + "");
		Log.i("month", month + "");
		Log.i("rateType", rateType + "");
		// For rateType 1 the monthly figure is the average of all payments and stays a Double,
		// while the other two entries are Strings.
		if (rateType == 1) { // 等额本金
			List<String> list = new ArrayList<String>();
			double month_money, all_total = 0;
			for (int j = 0; j < month; j++) {
				month_money = getMonthMoneyBasic(rate, daikuan_total, month, j);
				all_total += month_money;
				list.add(String.format("%.2f", month_money));
			}
			map.put("monthRepay", all_total / month);
			// Locale.US keeps '.' as the decimal mark, so callers can parse these strings back
			// with Float.valueOf.
			map.put("repaytotal", String.format(Locale.US, "%.2f", all_total));
			map.put("interestRepay",
					String.format(Locale.US, "%.2f", all_total - daikuan_total));
		} else { // 等额本息
			double month_money = getMonthMoneyInterest(rate, daikuan_total,
					month);
			double all_total = month_money * month;
			map.put("monthRepay", String.format(Locale.US, "%.2f", month_money));
			map.put("repaytotal", String.format(Locale.US, "%.2f", all_total));
			map.put("interestRepay",
					String.format(Locale.US, "%.2f", all_total - daikuan_total));
		}
		System.out.println(map.toString());
		return map;
	}

}
