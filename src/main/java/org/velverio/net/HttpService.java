/*
 * Sends HTTP requests with HttpURLConnection and turns a JSON reply into a ResultToken. HttpPost
 * builds a form-urlencoded body from the map, can attach a session cookie read from the "cookies"
 * preferences, and can store the cookie the server returns. It then passes the body to
 * parseMessage, which fills the code and token from the "code" and "data" fields. Most failures
 * are logged through CommonMethods and reported as ResultTypeCode.REQUEST_FAILED on the returned
 * token instead of being thrown.
 */
package org.velverio.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.velverio.ResultTypeCode;
import org.velverio.bean.ResultToken;
import org.velverio.utils.CommonMethods;
import org.velverio.utils.StreamTools;

/* 从服务器获取数据 */
public class HttpService {
	private static final String TAG = "org.velverio.net.HttpService";
	/**
	 * Shared static preferences handle, loaded inside HttpPost and read again at the response step
	 * of the same call.
	 */
	private static SharedPreferences sp;

	/*** HttpGet请求 */
	public static void loginByHttpGet(String path, Context context,
			Map<String, Object> param, int isCookie, int isCookies)
			throws Exception {
		// Sends a GET with a 5-second connect timeout, and on status 200 reads the whole body
		// through StreamTools.getBytes and decodes it as GBK.
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5000);
		if (conn.getResponseCode() == 200) {
			InputStream is = conn.getInputStream();
			byte[] data = StreamTools.getBytes(is);
			new String(data, "gbk");
		}
	}

	/*** HttpPost请求 */
	public static ResultToken HttpPost(String path, Context context,
			Map<String, String> param, int isCookie, int isCookies) {
		// Starts with no code set; later steps fill it from the JSON reply or from a failure.
		ResultToken resultToken = new ResultToken();
		URL url = null;
		try {
			url = new URL(path);
		} catch (MalformedURLException e) {
			CommonMethods.Log_E(TAG, "new URL(path)错误");
			e.printStackTrace();
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			CommonMethods.Log_E(TAG, "url.openConnection()错误");
			e.printStackTrace();
		}
		try {
			conn.setRequestMethod("POST");
		} catch (ProtocolException e) {
			CommonMethods.Log_E(TAG, "conn.setRequestMethod()错误");
			e.printStackTrace();
		}
		try {
			conn.setConnectTimeout(5000);
		} catch (IllegalArgumentException e) {
			resultToken.setCode(ResultTypeCode.TIMEOUT);
			CommonMethods.Log_E(TAG, "请求超时");
			e.printStackTrace();
		}
		/* 获取Cookie */
		if (isCookie == 0 || isCookies == 0) {
			// A flag of 0 switches a cookie step on: isCookie 0 sends the stored cookie and
			// isCookies 0 stores the returned one. Loading sp when either is 0 makes sure the save
			// step finds it set.
			sp = context.getSharedPreferences("cookies",
					context.MODE_PRIVATE);
		}
		if (isCookie == 0) {
			try {
				conn.setRequestProperty("Cookie",
						sp.getString("cookies", ""));
				CommonMethods.Log_E(TAG, "Cookie长度:"
						+ sp.getString("cookies", "").length());
			} catch (NullPointerException e) {
				CommonMethods.Log_E(TAG, "Cookie为空");
			} catch (IllegalStateException e) {
				CommonMethods.Log_E(TAG, "Cookie错误");
			}
		}
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		// Joins encoded key=value pairs with "&" in the map's iteration order; {"a":"1 2"} becomes
		// "a=1+2", and an empty map gives an empty body with Content-Length 0.
		Iterator<Map.Entry<String, String>> iter = param.entrySet().iterator();
		String message = "";
		while (iter.hasNext()) {
			Map.Entry<String, String> e = iter.next();
			if (message.length() == 0) {
				message = URLEncoder.encode(e.getKey() + "");
				message += "=" + URLEncoder.encode(e.getValue());
			} else {
				message += "&" + URLEncoder.encode(e.getKey() + "");
				message += "=" + URLEncoder.encode(e.getValue());
			}
		}
		CommonMethods.Log_I(TAG, "message长度:" + message.length());
		// URLEncoder output is ASCII, so the character count equals the byte count sent by
		// message.getBytes().
		conn.setRequestProperty("Content-Length", message.length() + "");
		conn.setDoOutput(true);
		OutputStream os = null;
		try {
			os = conn.getOutputStream();
		} catch (IOException e) {
			CommonMethods.Log_E(TAG, "conn.getOutputStream()错误");
			e.printStackTrace();
		}
		if (os != null) {
			try {
				os.write(message.getBytes());
			} catch (IOException e) {
				CommonMethods.Log_E(TAG, "os.write(message.getBytes())错误");
				e.printStackTrace();
			}
		}
		try {
			// Any status other than 200 gives REQUEST_FAILED; otherwise the code comes from the
			// server's JSON.
			if (conn.getResponseCode() == 200) {
				if (isCookies == 0) {
					// 服务器传过来的session
					String str = conn.getHeaderField("set-cookie");
					CommonMethods.Log_E(TAG, "cookie的值长度:"
							+ (str == null ? 0 : str.length()));
					// Keeps only the name=value part before the first ';', so "SID=abc; Path=/" is
					// stored as "SID=abc".
					if (str != null && str.length() > 1) {
						// 没有属性时整条即为cookie
						int end = str.indexOf(";");
						if (end >= 0) {
							str = str.substring(0, end);
						}
						CommonMethods.Log_E(TAG, "cookie的值长度:" + str.length());
						// 获取首选项sp，并写入session
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("cookies", str);
						edit.commit();
					}
				}
				// 获取响应的输入流对象
				InputStream is = conn.getInputStream();
				byte[] data = StreamTools.getBytes(is);
				CommonMethods.Log_I(TAG, "服务器返回的数据长度:" + data.length);
				try {
					// The body is decoded with the platform default charset, and any parse error
					// becomes REQUEST_FAILED.
					resultToken = parseMessage(resultToken,
							new String(data));
				} catch (Exception e) {
					resultToken.setCode(ResultTypeCode.REQUEST_FAILED);
				}
			} else {
				CommonMethods.Log_E(TAG, "服务器内部错误");
				resultToken.setCode(ResultTypeCode.REQUEST_FAILED);
			}
		} catch (IOException e) {
			CommonMethods.Log_E(TAG, "IO流错误");
			e.printStackTrace();
			resultToken.setCode(ResultTypeCode.REQUEST_FAILED);
		} catch (Exception e) {
			CommonMethods.Log_E(TAG, "解析数据错误");
			e.printStackTrace();
			resultToken.setCode(ResultTypeCode.REQUEST_FAILED);
		}
		return resultToken;
	}

	// 解析返回
	private static ResultToken parseMessage(ResultToken resultToken, String result)
			throws Exception {
		JSONObject jsonObject = new JSONObject(result);
		// getString also accepts a numeric "code" as text; a missing field or a non-numeric code
		// throws, which HttpPost turns into REQUEST_FAILED.
		resultToken.setCode(Integer.valueOf(jsonObject.getString("code")));
		resultToken.setToken(jsonObject.getString("data"));
		return resultToken;
	}

}
