/*
 * Callbacks for an HTTP call: the response body with its status, a failed request, or a failed
 * reader close.
 */
package com.zw.express.tool.net;

public interface HttpListener {

	void onCloseReaderFailed(Exception e, int statusCode);

	void onGetResponseSucceed(String result, int statusCode);

	void onGetResponseFailed(Exception e, int statusCode);
}
