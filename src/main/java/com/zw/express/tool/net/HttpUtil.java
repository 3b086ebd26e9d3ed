/*
 * Runs one HTTP request on its own thread and reports the outcome through an HttpListener. The
 * constructor picks the mode: a form-parameter list or a multipart entity. run() builds a GET or
 * POST and attaches the session cookie saved in SPHelper. It stores any new PHPSESSID from the
 * response and reads a 200 body line by line into a string. Listener callbacks run on whichever
 * thread executes run(), which is the new thread when start() is used.
 */
package com.zw.express.tool.net;

import com.zw.express.data.SPHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtil extends HttpThread {

	private HttpListener listener;
	private String url;
	private List<NameValuePair> params;
	/**
	 * Selects the request shape in run(): 0 means form parameters (or a GET when params is null)
	 * and 1 means a multipart POST.
	 */
	private int type;
	private MultipartEntity entity;

	public HttpUtil(String url, List<NameValuePair> params,
			HttpListener listener) {
		super();
		this.listener = listener;
		this.url = url;
		this.params = params;
		this.type = 0;
	}

	public HttpUtil(String url, MultipartEntity entity, HttpListener listener) {
		super();
		this.url = url;
		this.listener = listener;
		this.entity = entity;
		this.type = 1;
	}

	@Override
	public void run() {
		DefaultHttpClient httpClient = null;
		InputStreamReader in = null;
		BufferedReader br = null;
		try {
			httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			// Connection and read timeouts are both 30 seconds; the socket buffer is 8 * 256 =
			// 2048 bytes.
			HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8 * 256);

			HttpUriRequest httpRequest = null;
			switch (this.type) {
			case 0:
				// A null parameter list turns the request into a plain GET of the URL; a non-null
				// list, even an empty one, gives a POST with a UTF-8 url-encoded body.
				if (this.params != null) {
					HttpPost httpPost = new HttpPost(this.url);
					httpPost.setEntity(new UrlEncodedFormEntity(this.params,
							"UTF-8"));
					httpRequest = httpPost;
				} else {
					httpRequest = new HttpGet(this.url);
				}
				// This form Content-Type header is added to the GET as well as the POST; multipart
				// requests skip it so the entity can supply its own.
				httpRequest.addHeader("Content-Type",
						"application/x-www-form-urlencoded; charset=utf-8");
				break;
			case 1:
				HttpPost httpPost = new HttpPost(this.url);
				httpPost.setEntity(this.entity);
				httpRequest = httpPost;
				break;
			default:
				break;
			}

			// The cookie saved from an earlier response is sent back, which lets later requests
			// share the server session.
			String cookie = SPHelper.getInstance().getDataString("cookie");
			if (cookie != null) {
				httpRequest.addHeader("Cookie", cookie);
			}

			HttpResponse response = httpClient.execute(httpRequest);
			// keep the PHP session id for later requests
			Header header = response.getFirstHeader("Set-Cookie");
			if (header != null) {
				// header.toString() includes the header name, so the PHPSESSID part is located by
				// searching. For "Set-Cookie: PHPSESSID=abc; path=/", the text from PHPSESSID= up
				// to the first ';' is stored, giving "PHPSESSID=abc". If a ';' comes before
				// PHPSESSID= (or either is missing), nothing is stored.
				String sess = header.toString().trim();
				int start = sess.indexOf("PHPSESSID=");
				int end = sess.indexOf(";");
				if (start >= 0 && end > start) {
					sess = sess.substring(start, end);
					SPHelper.getInstance().addData("cookie", sess);
				}
			}

			HttpEntity entity = response.getEntity();
			int statusCode = response.getStatusLine().getStatusCode();
			// Only status 200 with a body counts as success; any other status, including other 2xx
			// codes, is reported as a failure carrying the status code and reason phrase.
			if (statusCode == 200 && entity != null) {

				StringBuffer sb = new StringBuffer();
				in = new InputStreamReader(entity.getContent(), "utf-8");
				br = new BufferedReader(in);
				String line = br.readLine();
				while (line != null) {
					// Each line gets a "\n" appended, so the result ends with a newline and any
					// "\r\n" line endings come out as "\n".
					sb.append(line + "\n");
					line = br.readLine();
				}

				if (this.listener != null) {
					this.listener.onGetResponseSucceed(sb.toString(),
							statusCode);
				}
			} else {
				if (this.listener != null) {
					this.listener.onGetResponseFailed(new HttpResponseException(
							statusCode, response.getStatusLine().getReasonPhrase()), statusCode);
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Exceptions thrown before or during the exchange are reported with status -1, since
			// no usable status code exists; UnsupportedEncodingException is caught before
			// IOException because it is a subclass of it.
			if (this.listener != null) {
				this.listener.onGetResponseFailed(e, -1);
			}
		} catch (IllegalStateException e) {
			if (this.listener != null) {
				this.listener.onGetResponseFailed(e, -1);
			}
		} catch (IOException e) {
			if (this.listener != null) {
				this.listener.onGetResponseFailed(e, -1);
			}
		} finally {
			// Closes the readers and shuts down the client's connection manager on every path; a
			// close failure is passed to onCloseReaderFailed with -1 instead of the failure
			// callback.
			try {
				if (br != null) {
					br.close();
				}
				if (in != null) {
					in.close();
				}
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			} catch (IOException e) {
				if (this.listener != null) {
					this.listener.onCloseReaderFailed(e, -1);
				}
			}
		}
	}
}
