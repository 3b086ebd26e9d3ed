/*
 * Sends HTTP requests described by a Bundle and reports each outcome to the caller's Handler as a
 * Message. netRequest turns the nested "param" Bundle into form pairs, and netFileRequest wraps
 * one file in a multipart body. Both may show the progress dialog, then hand a listener to
 * HttpUtil. The listener parses the reply as JSON. When "code" is zero or more it sends msgsucc
 * with the raw text under "response"; otherwise it sends msgfail with "code" and, if the JSON
 * parsed, "msg". Transport errors also go out as msgfail, carrying the status code and the
 * exception text.
 */
package com.zw.express.tool.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NetworkTool extends NetWorkToolBase{

	public NetworkTool(Context context) {
		// context is inherited from NetWorkToolBase; the listeners below read it only as a null
		// check before parsing.
		this.context = context;
	}
	

	/**
	 * 网络请求方法
	 * @param request Bundle 参数
	 * @param handler Handler 的标识符
	 * msgsucc 请求成功的标识handler的msg 比如请求成功传4353
	 * msgfail 请求失败的标识handler的msg 比如请求失败传4352
	 */
	public void netRequest(final Bundle request,final Handler handler){
		
		String url = request.getString("url");
		List<NameValuePair> params = new ArrayList<NameValuePair>();  
		Bundle param = request.getBundle("param"); 
		if(param!=null){
			// Each value is read with getString, so a non-String entry in param is sent with a
			// null value instead of its number.
			for(String key:param.keySet()){
				params.add(new BasicNameValuePair(key, param.getString(key)));  
			}
		}
		
		super.showProgressDialog(context, request.getBoolean("isDialog",false));
		// Defaults are 0x1101 (4353) for success and 0x1100 (4352) for failure, so callers that
		// pass neither still get two distinct what codes.
		final int msgsucc = request.getInt("msgsucc", 0x1101);
		final int msgfail = request.getInt("msgfail", 0x1100);
		HttpListener listener = new HttpListener() {

			@Override
			public void onGetResponseSucceed(String result, int statusCode) {

				try {
					boolean issucc = false;
					JSONObject res = null;
					int code = -1;
					// An empty reply or a null context skips parsing, leaving res null and code
					// -1, so the failure message below carries code -1 and no "msg"; a null result
					// throws here and goes through the catch instead.
					if(result.length()>0 && context!=null && handler!=null){
						res = new JSONObject(result);
						if(res.has("code")){
							code = res.getInt("code");
						}else{
							code = -1;
						}
						// For {"code":0,"data":1} the whole text goes out under "response" as
						// msgsucc; for {"code":-2,"msg":"bad"} the failure bundle holds code -2
						// and msg "bad"; a reply without "code" counts as -1 and fails.
						if(code>=0){
							Bundle bundle = new Bundle();
							bundle.putString("response", result);
							// 需要进行分发
							Message msg = new Message();
							msg.what = msgsucc;
							msg.setData(bundle);
							handler.sendMessage(msg);
							issucc = true;
						}
					}
					
					if(!issucc){
						Bundle bundle = new Bundle();
						bundle.putInt("code", code);
						if(res!=null){
							bundle.putString("msg", res.has("msg")?res.getString("msg"):"");
						}
						// 需要进行分发
						Message msg = new Message();
						msg.what = msgfail;
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
					// This runs only after a message has been sent. If parsing throws, the catch
					// below reports the request as failed instead.
					dismissProgressDialog(true);
				} catch (Exception e) {
					e.printStackTrace();
					// Non-JSON text or a non-integer "code" lands here, so the handler gets
					// msgfail with the HTTP status code and the exception text, and
					// onGetResponseFailed also dismisses the dialog.
					onGetResponseFailed(e, statusCode);
				}
			}

			@Override
			public void onGetResponseFailed(Exception e, int statusCode) {
				if(handler!=null){
					Bundle bundle = new Bundle();
					bundle.putInt("code", statusCode);
					bundle.putString("msg", String.valueOf(e));
					// 需要进行分发
					Message msg = new Message();
					msg.what = msgfail;
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
				dismissProgressDialog(true);
			}
			
			@Override
			public void onCloseReaderFailed(Exception e, int statusCode) {
				if(handler!=null){
					Bundle bundle = new Bundle();
					bundle.putInt("code", statusCode);
					bundle.putString("msg", String.valueOf(e));
					// 需要进行分发
					Message msg = new Message();
					msg.what = msgfail;
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		};

		// The listener is the only way results reach the caller; this method itself returns
		// nothing.
		new HttpUtil(url, params, listener).start();
	}
	
	
	/**
	 * 网络上传文件 方法
	 * @param param Bundle 参数
	 * @param handler Handler 的标识符
	 * filepath			String			将要上传的文件路径
	 * url				String			远程服务器路径
	 * isDialog			boolean			是否显示请求网络窗口 默认不显示 显示网络窗口传 true
	 * msgsucc			int				请求成功的标识handler的msg 比如请求成功传4353
	 * msgfail			int				请求失败的标识handler的msg 比如请求失败传4352
	 */
	public void netFileRequest(final Bundle param, final Handler handler){
		
		String url = param.getString("url");
		
		super.showProgressDialog(context, param.getBoolean("isDialog",false));
		final int msgsucc = param.getInt("msgsucc", 0x1101);
		final int msgfail = param.getInt("msgfail", 0x1100);
		
		String path = param.getString("filepath");
		
	    // A null or empty filepath sends no request and no message, although the dialog call above
	    // has already run.
	    if (path != null && path.length() >= 1) {
	        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE); //sets the post request as multipart
	        File file = new File(path); //the file to upload
	        // The server receives the file under the part name "file"; no other form fields are
	        // added, so any further parameters have to be in the url itself.
	        entity.addPart("file", new FileBody(file));
	        
	        HttpListener listener = new HttpListener() {

				// Same JSON rules as in netRequest: a "code" of zero or more sends msgsucc with
				// the raw reply, and anything else sends msgfail.
				@Override
				public void onGetResponseSucceed(String result, int statusCode) {

					try {
						boolean issucc = false;
						JSONObject res = null;
						int code = -1;
						if(result.length()>0 && context!=null && handler!=null){
							res = new JSONObject(result);
							if(res.has("code")){
								code = res.getInt("code");
							}else{
								code = -1;
							}
							if(code>=0){
								Bundle bundle = new Bundle();
								bundle.putString("response", result);
								// 需要进行分发
								Message msg = new Message();
								msg.what = msgsucc;
								msg.setData(bundle);
								handler.sendMessage(msg);
								issucc = true;
							}
						}
						
						if(!issucc){
							Bundle bundle = new Bundle();
							bundle.putInt("code", code);
							if(res!=null){
								bundle.putString("msg", res.has("msg")?res.getString("msg"):"");
							}
							// 需要进行分发
							Message msg = new Message();
							msg.what = msgfail;
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
						dismissProgressDialog(true);
					} catch (Exception e) {
						e.printStackTrace();
						onGetResponseFailed(e, statusCode);
					}
				}

				@Override
				public void onGetResponseFailed(Exception e, int statusCode) {
					if(handler!=null){
						Bundle bundle = new Bundle();
						bundle.putInt("code", statusCode);
						bundle.putString("msg", String.valueOf(e));
						// 需要进行分发
						Message msg = new Message();
						msg.what = msgfail;
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
					dismissProgressDialog(true);
				}
				
				@Override
				public void onCloseReaderFailed(Exception e, int statusCode) {
					if(handler!=null){
						Bundle bundle = new Bundle();
						bundle.putInt("code", statusCode);
						bundle.putString("msg", String.valueOf(e));
						// 需要进行分发
						Message msg = new Message();
						msg.what = msgfail;
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}
			};
	        
	        new HttpUtil(url, entity, listener).start();
	    }
	}
}
