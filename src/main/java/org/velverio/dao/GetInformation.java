/*
 * Requests a path from one of three server base addresses, adding ".php", and moves on to the next
 * address when the reply is missing or carries no data. A static index chooses the address and is
 * shared by every caller. It goes back to the first address after a success, and also after the
 * last address fails. A call therefore makes at most three requests.
 */
package org.velverio.dao;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.velverio.ConfigParams;
import org.velverio.bean.ListTitleBean;
import org.velverio.bean.ResultBean;
import org.velverio.utils.NetUtil;

public class GetInformation {
	/**
	 * Values other than AGAIN and END, including the starting 0, select SERVER_URL.
	 */
	private static int urlIndex = 0; // url索引；
	private static final int AGAIN = 1; // 备用服务器地址
	private static final int END = 2; // 最后一个服务器地址

	public static ResultBean getInformation(String url,
			List<NameValuePair> parameters, int isCookie, int isCookies) {

		String json = null;
		ResultBean beans = null;
		try {
			switch (urlIndex) {
			case AGAIN:
				json = NetUtil.requestService(ConfigParams.SERVER_URL_AGAIN
						+ url + ".php", parameters, isCookie, isCookies);
				break;
			case END:
				json = NetUtil.requestService(ConfigParams.SERVER_URL_END
						+ url + ".php", parameters, isCookie, isCookies);
				break;
			default:
				json = NetUtil.requestService(
						ConfigParams.SERVER_URL + url + ".php", parameters,
						isCookie, isCookies);
				break;
			}
		} catch (Exception e) {
			// A failed request leaves json null, so it counts as a failure and moves to the next
			// address.
			e.printStackTrace();
		}
		if (json != null) {
			beans = NetUtil.analysisMessage(json);
		}
		// Trace: index 0 fails, giving 1; that fails, giving 2; a failure at 2 resets to 0 and
		// returns the failed bean, which may be null.
		if (beans != null && beans.getData() != null) {
			urlIndex = 0;
		} else if (urlIndex < END) {
			urlIndex++; // url + 1；
			return getInformation(url, parameters, isCookie, isCookies);
		} else {
			// 所有地址都失败，下次从第一个地址重新开始
			urlIndex = 0;
		}
		return beans;
	}

	/**
	 * Returns null when the data is not a JSON object; otherwise it returns a bean whose title
	 * type is 0.
	 */
	private static ListTitleBean getListTitle(ResultBean resultBean, int Type) {
		ListTitleBean listTitleBean = null;

		JSONObject jsonObject = null;

		try {
			jsonObject = new JSONObject(resultBean.getData());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (jsonObject != null) {
			listTitleBean = new ListTitleBean();
			listTitleBean.setTitleType(0);

		}

		return listTitleBean;
	}

}
