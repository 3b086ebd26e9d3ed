/*
 * Static helpers used across the app: a toast that shows a fixed network-error text with the code
 * when the code is nonzero, a null-or-blank string test, lookup of the app's own PackageInfo, and
 * log and console output gated by constant flags.
 */
package org.velverio.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

public class CommonMethods {
	
	private static final int DEVELOPMENT = 0;
	private static final int TESTING = 1;
	private static final int CURRENT = 2;
	private static final int LAUNCH = 2;  
	private static final boolean DEBUG = true;
	
	public static void Toast(Context context, String msg, int code){
		if(code == 0){
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(context, "网络错误(" + code + ")", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Returns false for null, for the literal text "null" and for "". A string of spaces counts as
	 * not empty.
	 */
	public static boolean isNotEmpty(String result){
		if(result != null){
			if(!"null".equals(result) && !"".equals(result) && result.length() != 0){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns null if the package manager cannot find this app's own package name.
	 */
	public static PackageInfo getVersion(Context context){
		 PackageInfo pkg = null;
		 PackageManager pm = context.getPackageManager();
		 try {
			 pkg = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		 return pkg;
	}
	
	public static void Log_I(String TAG, String msg){
		if(DEBUG == true){
			Log.i(TAG, msg);
		}
	}
	
	/**
	 * LAUNCH and CURRENT are both 2, so this always logs.
	 */
	public static void Log_E(String TAG, String msg){
		if(LAUNCH == CURRENT){
			Log.e(TAG, msg);
		}
	}
	
	
	public static void SySoPrint(String TAG, String msg){
		if(DEBUG == true && LAUNCH == CURRENT){
			System.out.println(TAG + ":" + msg);
		}
	}
	
}
