/*
 * A single shared helper that reads and writes typed values in one private SharedPreferences file.
 * init must receive a Context before any other call; until then addData does nothing and each
 * getter returns its default (null, false or -1). The preferences object is opened on first use
 * and cached in dataSP for every later read and write. addData hands the value to setValue, which
 * picks the typed put from the value's runtime class and then saves the edit. The public string
 * constants are the key names callers pass in.
 */
package com.zw.express.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SPHelper {
	/**
	 * Null until the first read or write after init; then reused, and never reset even if init is
	 * called again.
	 */
	private SharedPreferences dataSP = null;
	private Context context;
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final SPHelper spHelp = new SPHelper();

	private static final String SP_DATA = "spdata";

	public static final String username = "username";
	public static final String password = "password";
	public static final String isLogin = "islogin";
	public static final String cookie = "cookie";
	public static final String isAutoLogin = "isAutologin";
	public static final String isAutoSave = "isAutoSave";
	public static final String userface = "userface";
	public static final String fontsize = "fontsize";
	public static final String option = "option";
	public static final String tongxf = "tongxf";

	public static SPHelper getInstance() {
		return spHelp;
	}

	/**
	 * Must run before any read or write; without a Context every call below quietly falls back to
	 * its default.
	 */
	public void init(Context context) {
		this.context = context;
	}

	/**
	 * 存放 sp数据
	 * 
	 * @param key
	 * @param value
	 */
	public void addData(String key, Object value) {
		if (context != null) {

			if (dataSP == null) {
				// Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
				dataSP = context.getSharedPreferences(SP_DATA, 0);
			}
			setValue(dataSP, key, value);
		}
	}

	/**
	 * 读取字符串数据
	 * 
	 * @param key
	 * @return
	 */
	public String getDataString(String key) {
		String result = null;
		if (context != null) {
			if (dataSP == null) {

				dataSP = context.getSharedPreferences(SP_DATA, 0);
			}
			if (dataSP != null) {
				result = dataSP.getString(key, null);
			}
		}
		return result;
	}

	/**
	 * 读取布尔数据
	 * 
	 * @param key
	 * @return
	 */
	public boolean getDataBoolean(String key) {
		boolean result = false;
		if (context != null) {

			if (dataSP == null) {

				dataSP = context.getSharedPreferences(SP_DATA, 0);
			}
			if (dataSP != null) {
				result = dataSP.getBoolean(key, false);
			}
		}
		return result;
	}

	/**
	 * 读取长整型数据
	 * 
	 * @param key
	 * @return
	 */
	public long getDataLong(String key) {
		// -1 stands both for a missing key and for no Context, so a stored -1 can't be told apart
		// from either.
		long result = -1;

		if (context != null) {
			if (dataSP == null) {
				dataSP = context.getSharedPreferences(SP_DATA, 0);
			}
			if (dataSP != null) {
				result = dataSP.getLong(key, -1);
			}
		}
		return result;
	}

	/**
	 * 读取整型数据
	 * 
	 * @param key
	 * @return
	 */
	public int getDataInt(String key) {
		int result = -1;

		if (context != null) {
			if (dataSP == null) {
				dataSP = context.getSharedPreferences(SP_DATA, 0);
			}
			if (dataSP != null) {
				result = dataSP.getInt(key, -1);
			}
		}
		return result;
	}

	@SuppressLint("NewApi")
	private void setValue(SharedPreferences sp, String key, Object value) {
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			// Read a key back with the getter of the type it was stored as: addData(k, 5) stores
			// an int, and getDataLong(k) on it throws ClassCastException. A value of any other
			// class, or null, writes nothing, but the empty edit is still saved.
			if (value instanceof String) {
				editor.putString(key, String.valueOf(value));
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, Boolean.valueOf(String.valueOf(value)));
			} else if (value instanceof Long) {
				editor.putLong(key, Long.valueOf(String.valueOf(value)));
			} else if (value instanceof Integer) {
				editor.putInt(key, Integer.valueOf(String.valueOf(value)));
			}
			// apply queues the disk write in the background and returns at once; commit, for API
			// levels below 9, writes synchronously.
			if (Build.VERSION.SDK_INT >= 9) {
				editor.apply();// apply
			} else {
				editor.commit();// commit
			}
		}
	}
}
