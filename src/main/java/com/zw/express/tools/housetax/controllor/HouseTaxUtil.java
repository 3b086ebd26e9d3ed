/*
 * Computes itemised home-purchase charges as lists of TaxSum rows for display. getFirstHouseTax
 * scales fixed rates by the price-times-area total, then picks two banded charges by unit price
 * and by area. getSecondHouseTax branches on the text of its option strings and on houseArea to
 * fill six charges plus a total. Every row carries only a self amount, with a NaN enterprise
 * amount and TYPE_SELF, so only the self column renders a number. Both methods keep no state and
 * build a fresh list on each call.
 */
package com.zw.express.tools.housetax.controllor;

import com.zw.express.tools.housetax.entity.TaxData;
import com.zw.express.tools.housetax.entity.TaxSum;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HouseTaxUtil {
	
	/**
	 * Rows come out in a fixed order: the rounded total, three rate-based charges, then the charge
	 * picked by Price and the one picked by Area. Example: Price 10000 and Area 100 give a total
	 * of 1000000.0, then 5000, 3000 and 3000. Price above 9432 takes the 3% rate, giving 30000,
	 * and Area of at most 120 gives 500.
	 */
	public static List<TaxData> getFirstHouseTax(double Price, double Area) {
		
        List<TaxData> listAll = new ArrayList<TaxData>();
		
        double fangjiazonge = formatDouble(Price * Area);
        
        listAll.add(new TaxSum("房价总款",(float)(fangjiazonge),
				 Float.NaN,TaxData.TYPE_SELF));
        
        double yinhuashui = fangjiazonge * 0.005;
        listAll.add(new TaxSum("印花税",(float)(yinhuashui),
				 Float.NaN,TaxData.TYPE_SELF));
        
        double gongzhengfei = fangjiazonge * 0.003;
        listAll.add(new TaxSum("公证费",(float)(gongzhengfei),
				 Float.NaN,TaxData.TYPE_SELF));
        
        double weituoshouxufei = fangjiazonge  * 0.003;
        listAll.add(new TaxSum("委托办理产权手续费",(float)(weituoshouxufei),
				 Float.NaN,TaxData.TYPE_SELF));
        
        if (Price <= 9432){
        	
            double qishui = fangjiazonge * 0.015;
            listAll.add(new TaxSum("契税",(float)(qishui),
   				 Float.NaN,TaxData.TYPE_SELF));
            
        }else {
        	
            double qishui = fangjiazonge * 0.03;
            listAll.add(new TaxSum("契税",(float)(qishui),
   				 Float.NaN,TaxData.TYPE_SELF));
            
        }
        
        if (Area <= 120){
        	
            double fangwuzhengshui = 500;
            listAll.add(new TaxSum("房屋所有权证费",(float)(fangwuzhengshui),
   				 Float.NaN,TaxData.TYPE_SELF));
            
        }else if (Area > 120 && Area <= 5000) {
        	
            double fangwuzhengshui = 1500;
            listAll.add(new TaxSum("房屋所有权证费",(float)(fangwuzhengshui),
   				 Float.NaN,TaxData.TYPE_SELF));
            
        }else {
        	
            double fangwuzhengshui = 5000;
            listAll.add(new TaxSum("房屋所有权证费",(float)(fangwuzhengshui),
   				 Float.NaN,TaxData.TYPE_SELF));
            
        }
		return listAll;
	}
	
	/**
	 * Options are matched with contains, so each string only needs to hold its keyword. Example:
	 * IsYSF "普通住宅", IsWYear "是", IsGLY not "是", strJzfs "总价", area 100 and total 1000000 give
	 * qishui 15000, gerensuodeshui 10000, yingyeshui 56000 and the fixed 5, for a heji of 81005.
	 */
	public static List<TaxData> getSecondHouseTax(String IsYSF,String strJzfs,String IsGLY,String IsWYear,String IsWSole,
			double houseArea,double fangjiazonge,double jiesuanjiage){
		
        List<TaxData> listAll = new ArrayList<TaxData>();
        
        double qishui = 0;
		
		double yingyeshui = 0;
		
		double yinhuashui = 0;
		
		double gerensuodeshui = 0;
		
		double gongbenyinshuashui = 5;
		
		double zonghedijikuan = 0;
		
		// The exclusion is needed because "非普通住宅" itself contains "普通住宅"; without it, those inputs
		// would land here and the next branch would never be reached.
		if (IsYSF.contains("普通住宅") && !IsYSF.contains("非普通住宅")){
			
			if (IsWYear.contains("是")) {
				
				// Area bands work as follows: below 90 takes 1%, and 90 up to but not including
				// 140 takes 1.5%. An area of 140 or more takes 3%, which the separate if below
				// sets.
				if (houseArea < 90){
					qishui = fangjiazonge * 1 / 100;
				}else if ((houseArea > 90 && houseArea < 140) || houseArea == 90) {
					qishui = fangjiazonge * 1.5 / 100;
				}
				
				if (houseArea > 140 || houseArea == 140){
					qishui = fangjiazonge * 3 / 100;
				}
			}
			
			else {
				qishui = fangjiazonge * 3 / 100;
			}
			
			if (IsGLY.contains("是")) {
				
				// When IsGLY holds "是", yingyeshui is charged only at an area of 140 or more;
				// smaller areas keep it at 0.
				if (houseArea > 140 || houseArea == 140){
					
					if (strJzfs.contains("总价")) {
						yingyeshui = fangjiazonge * 56 / 1000;
					}
					
					else {
						// Here the base is fangjiazonge minus jiesuanjiage, which goes negative
						// when jiesuanjiage is larger; the Math.max calls at the end clamp such
						// results to 0.
						yingyeshui = (fangjiazonge - jiesuanjiage) * 56 / 1000;
					}
				}
			
                if (IsWSole.contains("是")) {
                	gerensuodeshui = 0;
                }
				
                else {
                	if (strJzfs.contains("总价")) {
                		gerensuodeshui = fangjiazonge * 1 / 100;
                	}
                	else {
                		gerensuodeshui = (fangjiazonge - jiesuanjiage) * 20 / 100;
                	}
                }
			}
			
			else {
				if (strJzfs.contains("总价")) {
					gerensuodeshui = fangjiazonge * 1 / 100;
	        	}
	        	else {
	        		gerensuodeshui = (fangjiazonge - jiesuanjiage) * 20 / 100;
	        	}
			    yingyeshui = fangjiazonge * 56 / 1000;
			}
			
			
			yinhuashui = 0;
			
			gongbenyinshuashui = 5;
			
			zonghedijikuan = 0;
			
		}
		
		else if (IsYSF.contains("非普通住宅")){
			
			qishui = fangjiazonge * 3 / 100;
			
			if (strJzfs.contains("总价")) {
				yingyeshui = fangjiazonge * 56 / 1000;
			}
			
			else {
				yingyeshui = (fangjiazonge - jiesuanjiage) * 56 / 1000;
			}
			
			if (IsGLY.contains("是") && IsWYear.contains("是")) {
				
				if (strJzfs.contains("总价")) {
					gerensuodeshui = fangjiazonge * 1 / 100;
				}
				
				else {
					gerensuodeshui = (fangjiazonge - jiesuanjiage) * 20 / 100;
				}
				
			}
			
			else {
				
				if (strJzfs.contains("总价")) {
					gerensuodeshui = fangjiazonge * 1 / 100;
	        	}
	        	else {
	        		gerensuodeshui = (fangjiazonge - jiesuanjiage) * 20 / 100;
	        	}
			}
			
			yinhuashui = 0;
			gongbenyinshuashui = 5;
			zonghedijikuan = 0;
			
		}
		
		else {
			
			if (IsWYear.contains("是")) {
				
				if (houseArea < 90){
					qishui = fangjiazonge * 1 / 100;
				}else if ((houseArea > 90 && houseArea < 140) || houseArea == 90) {
					qishui = fangjiazonge * 1.5 / 100;
				}
				
				if (houseArea > 140 || houseArea == 140){
					qishui = fangjiazonge * 3 / 100;
				}
			}
			
			else {
				qishui = fangjiazonge * 3 / 100;
			}
			
			yinhuashui = 0;
			gongbenyinshuashui = 5;
			// Only this last branch, reached when IsYSF contains neither keyword, charges
			// zonghedijikuan, at 10% of the total.
			zonghedijikuan = fangjiazonge * 10 / 100;
			
			if (houseArea > 140 || houseArea == 140){
				yingyeshui = fangjiazonge * 56 / 1000;
			}
			else {
				yingyeshui = 0;
			}
			
			if (IsWSole.contains("是")) {
				gerensuodeshui = 0;
			}
			
			else {
				if (strJzfs.contains("总价")) {
					gerensuodeshui = fangjiazonge * 1 / 100;
	        	}
	        	else {
	        		gerensuodeshui = (fangjiazonge - jiesuanjiage) * 20 / 100;
	        	}
			}
			
		}
		
		
		listAll.add(new TaxSum("契税:",(float)(qishui),
				 Float.NaN,TaxData.TYPE_SELF));
		// yingyeshui and gerensuodeshui are clamped at 0 both in their rows and in heji, so the
		// listed rows and the total agree.
		listAll.add(new TaxSum("营业税:",(float)(Math.max(0, yingyeshui)),
				 Float.NaN,TaxData.TYPE_SELF));
		listAll.add(new TaxSum("印花税:",(float)(yinhuashui),
				 Float.NaN,TaxData.TYPE_SELF));
		listAll.add(new TaxSum("个人所得税:",(float)(Math.max(0, gerensuodeshui)),
				 Float.NaN,TaxData.TYPE_SELF));
		listAll.add(new TaxSum("工本印刷税:",(float)(gongbenyinshuashui),
				 Float.NaN,TaxData.TYPE_SELF));
		listAll.add(new TaxSum("综合地价款:",(float)(zonghedijikuan),
				 Float.NaN,TaxData.TYPE_SELF));
		
		double heji = Math.max(0, yingyeshui) + qishui + Math.max(0, gerensuodeshui) + gongbenyinshuashui +
				yinhuashui + zonghedijikuan;
		
		listAll.add(new TaxSum("合计:",(float)(heji),
				 Float.NaN,TaxData.TYPE_SELF));
		return listAll;
	}
	
	/**
	 * Rounds src to one decimal place by formatting it and parsing it back, using DecimalFormat's
	 * default half-even rounding; for example, 1234.56 becomes 1234.6.
	 */
	public static double formatDouble(double src) {
		// the text is parsed again, so it is written with a point whatever the device locale
		DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
		return Double.parseDouble(df.format(src));
	}
}
