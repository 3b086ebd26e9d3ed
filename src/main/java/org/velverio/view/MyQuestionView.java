/*
 * Builds the user's own question list with offset-based paging. The static page_no is a row offset
 * sent as index with count 10 and filter 1, so each load-more moves it by 10. initView wires the
 * footer, retry, refresh and item taps and starts the first fetch through ThreadMode. ThreadMode's
 * AsyncTask leaves rows untouched on failure and clears or appends them on success. A login
 * failure here also opens the login screen.
 */
package org.velverio.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.am990.am990.R;
import org.velverio.RequestType;
import org.velverio.ResultTypeCode;
import org.velverio.activity.CommunityMessageActivity;
import org.velverio.activity.LoginActivity;
import org.velverio.adapter.MyQuestionAdapter;
import org.velverio.bean.HomeBean;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.ui.MyListView;
import org.velverio.ui.MyListView.OnRefreshListener;
import org.velverio.utils.CommonMethods;

public class MyQuestionView {

	private static MyListView listView;
	private static RelativeLayout rl_data;
	private static RelativeLayout rl_loading;

	private static TextView tv_loading_more;
	private static TextView tv_loading_t;

	private static View view;
	private static MyQuestionAdapter homeAdapter;

	/**
	 * Row offset rather than a page number: it starts at 0 and moves in steps of 10 to match
	 * count.
	 */
	private static int page_no = 0;

	public static View getInstant(final Context context) {
		page_no = 0;
		view = View.inflate(context, R.layout.am990_vpage_myqa, null);
		initView(context);
		return view;
	}

	private static View createFooterView(final Context context) {
		View view = View.inflate(context, R.layout.am990_ada_foot, null);
		LinearLayout ll_loading_more = (LinearLayout) view.findViewById(R.id.linearLayout_loading_more);
		ll_loading_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This text is present only between onPreExecute and onPostExecute, which keeps a
				// second tap from moving the offset while a request is pending.
				if ("正在加载".equals(tv_loading_more.getText().toString().trim())) {
					return;
				}
				// Example: with rows 0 to 19 shown the offset is 10, and a tap sets it to 20 and
				// requests 10 rows from offset 20.
				page_no = page_no + 10;
				ThreadMode(RequestType.GETMYQALIST, context, 1);
			}
		});
		tv_loading_more = (TextView) view.findViewById(R.id.textView_loading_more);
		return view;
	}

	private static void initView(final Context context) {
		listView = (MyListView) view.findViewById(R.id.listView_myqa);
		homeAdapter = new MyQuestionAdapter(context);
		listView.addFooterView(createFooterView(context));
		listView.setAdapter(homeAdapter);

		rl_data = (RelativeLayout) view.findViewById(R.id.relativeLayout_data);
		rl_loading = (RelativeLayout) view.findViewById(R.id.relativeLayout_loading);
		tv_loading_t = (TextView) view.findViewById(R.id.textview_loading_tv);

		rl_loading.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Retrying from the error screen starts over at offset 0 and replaces the list,
				// rather than repeating the last offset.
				page_no = 0;
				ThreadMode(RequestType.GETMYQALIST, context, 0);
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions run one ahead of adapter rows, so position 1 reads row 0. The id
				// goes to CommunityMessageActivity as question_id.
				String constantId = new StringBuilder(String.valueOf(homeAdapter.getItemId(position-1))).toString();
				HomeBean item = (HomeBean) homeAdapter.getItem(position-1);
				Intent intent = new Intent(context, CommunityMessageActivity.class);
				intent.putExtra("question_id",constantId);
				context.startActivity(intent);
			}
		});

		listView.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				page_no = 0;
				ThreadMode(RequestType.GETMYQALIST, context, 0);
			}
		});

		// First fetch at offset 0, appended to the empty adapter.
		ThreadMode(RequestType.GETMYQALIST, context, 1);
	}

	private static void showLoadingView() {
		rl_loading.setVisibility(View.VISIBLE);
		tv_loading_t.setText("正在加载，请稍候..");
		rl_data.setVisibility(View.INVISIBLE);
	}

	private static void showDataView() {
		rl_loading.setVisibility(View.INVISIBLE);
		rl_data.setVisibility(View.VISIBLE);
	}

	private static void showLoadingTimeOutView(String error_msg) {
		// The full-screen error is used only when no rows exist. With rows already listed, only
		// the toast appears.
		if (homeAdapter.size() == 0) {
			tv_loading_t.setText(error_msg + ",再试一下吧");
			rl_loading.setVisibility(View.VISIBLE);
			rl_data.setVisibility(View.INVISIBLE);
		}
	}

	// 处理操作信息与异常信息
	public static void parsePostMessage(ResultToken resultToken, final Context context) {
		if (resultToken.getCode() == ResultTypeCode.NO_NETWORK) { // 手机未联网
			CommonMethods.Toast(context, "手机未联网", Toast.LENGTH_SHORT);
			showLoadingTimeOutView("手机未联网");
		} else if (resultToken.getCode() == ResultTypeCode.TIMEOUT) { // 连接超时
			CommonMethods.Toast(context, "网络连接超时", Toast.LENGTH_SHORT);
			showLoadingTimeOutView("网络连接超时");
		} else if (resultToken.getCode() == ResultTypeCode.REQUEST_FAILED) { // 请求失败
			CommonMethods.Toast(context, "获取信息失败", Toast.LENGTH_SHORT);
			showLoadingTimeOutView("获取信息失败");
		} else if (resultToken.getCode() == ResultTypeCode.INVALID_REQUEST) { // 请求地址失效
			CommonMethods.Toast(context, "请求地址失效", Toast.LENGTH_SHORT);
			showLoadingTimeOutView("请求地址失效");
		} else if (resultToken.getCode() == ResultTypeCode.RELOGIN) { // 需要重新登录
			CommonMethods.Toast(context, "请重新登录", Toast.LENGTH_SHORT);
			showLoadingTimeOutView("请点击屏幕,加载数据");
			// After the error screen is set, this opens LoginActivity.
			StartLoginUI(context);
		}
	}

	protected static void StartLoginUI(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 获取网络数据
	 * 
	 * @param isClear
	 *            是否需要清空数据
	 */
	public static void ThreadMode(final int requestType, final Context context, final int isClear) {
		new AsyncTask<Void, Void, Void>() {
			private ResultToken resultToken;
			private List<HomeBean> blist;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				tv_loading_more.setText("正在加载");
				if (homeAdapter.size() == 0) {
					showLoadingView();
				}
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				tv_loading_more.setText("点击加载更多");
				listView.onRefreshComplete();
				// A failure returns before clearing or showDataView, so any rows already shown
				// stay exactly as they were.
				if(resultToken.getCode() != ResultTypeCode.SUCCESS){
					// The failed page is asked for again on the next load-more.
					if (isClear == 1 && page_no > 0) {
						// Example: offset 30 after a tap, the request fails, and the offset
						// returns to 20. A failed load at offset 0 stays at 0.
						page_no = page_no - 10;
					}
					parsePostMessage(resultToken, context);
					return;
				}
				// Clearing waits for a successful response, so a refresh that fails keeps the
				// previous rows.
				if (isClear == 0) {
					homeAdapter.clearObject();
				}
				showDataView();
				blist = (ArrayList<HomeBean>) resultToken.getToken();
				homeAdapter.addObject(blist);
			}

			@Override
			protected Void doInBackground(Void... params) {
				Map<String, String> param = new HashMap<String, String>();
				// The offset is read when the background work runs. count and filter are the same
				// fixed values on every request.
				param.put("index", new StringBuilder(String.valueOf(page_no)).toString());
				param.put("count", "10");
				param.put("filter", "1");
				resultToken = DataManager.getData(requestType, context, param);
				return null;
			}

		}.execute();
	}
}
