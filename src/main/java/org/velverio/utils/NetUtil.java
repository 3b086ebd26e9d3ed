/*
 * Sends form-encoded POST requests and turns JSON replies into ResultBean objects. checkNetwork
 * stores the given context in a static field, and requestService reads that context to open the
 * "cookies" preferences, so checkNetwork must run first whenever a cookie flag is 0. One saved
 * cookie string in those preferences carries the session from one call to the next.
 */
package org.velverio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.velverio.bean.ResultBean;

public class NetUtil {
	
	public static Context context;
	private static SharedPreferences sp;
	public static boolean checkNetwork(Context context) {
		NetUtil.context = context;
		ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if(info != null){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * isSeo 0 sends the saved cookie with the request, and isSeot 0 saves the session cookie from
	 * a 200 reply; any other value skips that step. Status 200 returns the body text, and every
	 * other status returns the string "500". Network failures propagate as exceptions.
	 */
	public static String requestService(String service,List<NameValuePair> params, int isSeo, int isSeot) throws Exception{
		
		// sp is loaded only when a cookie flag is 0, and it is read only under those same flags.
		if(isSeo == 0 || isSeot == 0){
			sp = context.getSharedPreferences("cookies", 0);
		}
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost(service);
		
		if(isSeo == 0){
			String cookies = sp.getString("cookies", "");
			post.setHeader("Cookie", cookies);
		}
		
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		HttpResponse response = httpClient.execute(post);

		int code = response.getStatusLine().getStatusCode();  
		String msg = "";
		if(code == 200){
			msg = EntityUtils.toString(response.getEntity());
			if(isSeot == 0){
				List<Cookie> cookies = httpClient.getCookieStore().getCookies();
				// Only the first cookie in the store is kept, saved as "name=value". A reply that
				// sets none keeps the saved one.
				if(!cookies.isEmpty()){
					String coo = cookies.get(0).getName() + "=" + cookies.get(0).getValue();
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("cookies", coo);
					edit.commit();
				}
			}
		}else if(code == 404 || code == 400 || code == 500){
			msg = "500";
		}else{  
			msg = "500";
		} 

		return msg;
	}
	
	/**
	 * code, message and data are each read separately, so a missing key leaves only that field
	 * unset. Text that is not JSON yields a bean with none of them set.
	 */
	public static ResultBean analysisMessage(String json){
		JSONObject jobj = null;
		try {
			jobj = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ResultBean resultBean = new ResultBean();

		
		if(jobj != null){
			try {
				resultBean.setCode(jobj.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(jobj != null){
			try {
				resultBean.setMessage(jobj.getString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(jobj != null){
			try {
				resultBean.setData(jobj.getString("data"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultBean;
	}
}
