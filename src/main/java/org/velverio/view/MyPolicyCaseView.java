/*
 * Builds a paged list of favorite policy cases. getInstant inflates the layout, and initView wires
 * a load-more footer, pull-to-refresh, an error-screen retry and item taps, then starts the first
 * load. Every load goes through ThreadMode, whose AsyncTask reads the static page_no in the
 * background and merges the rows into the adapter on the UI thread. Widgets, adapter and page_no
 * are all static, so each getInstant call replaces them and later callbacks update the most
 * recently built view.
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
import org.velverio.activity.PolicyCaseActivity;
import org.velverio.adapter.PeopleInformationAdapter;
import org.velverio.bean.PeopleInformationBean;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.ui.MyListView;
import org.velverio.ui.MyListView.OnRefreshListener;
import org.velverio.utils.CommonMethods;

public class MyPolicyCaseView {

	private static MyListView listView_policy_case;
	private static PeopleInformationAdapter policy_case_adapter;
	private static RelativeLayout rl_data;
	private static RelativeLayout rl_loading;
	
	private static TextView tv_loading_more;
	private static TextView tv_loading_t;
	
	private static View view;
	/**
	 * Zero-based page number sent as page_no: load-more adds one, refresh resets it to zero, and a
	 * failed load-more takes it back one.
	 */
	private static int page_no = 0;

	public static View getInstant(final Context context){
		// Reset before initView so the first request asks for page 0 even if an earlier instance
		// had paged further.
		page_no = 0;
		view = View.inflate(context,R.layout.am990_vpage_myqa, null);
		initView(context);
		return view;
	}

	
	private static View createFooterView(final Context context) {
		View view = View.inflate(context, R.layout.am990_ada_foot, null);
		LinearLayout ll_loading_more = (LinearLayout) view.findViewById(R.id.linearLayout_loading_more);
		ll_loading_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// onPreExecute sets this text while a request runs, so a tap during loading is
				// ignored and page_no cannot advance twice.
				if ("正在加载".equals(tv_loading_more.getText().toString().trim())) {
					return;
				}
				page_no = page_no + 1;
				ThreadMode(RequestType.GETFAVORITEPOLICYCASE, context, 1);
			}
		});
		tv_loading_more = (TextView) view.findViewById(R.id.textView_loading_more);
		return view;
	}
	
	
	private static void initView(final Context context) {
		listView_policy_case = (MyListView) view.findViewById(R.id.listView_myqa);
		policy_case_adapter = new PeopleInformationAdapter(context);
		
		listView_policy_case.addFooterView(createFooterView(context));
		listView_policy_case.setAdapter(policy_case_adapter);
		
		rl_data = (RelativeLayout) view.findViewById(R.id.relativeLayout_data);
		rl_loading = (RelativeLayout) view.findViewById(R.id.relativeLayout_loading);
		tv_loading_t = (TextView) view.findViewById(R.id.textview_loading_tv);
		
		rl_loading.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Retry from the error screen keeps the current page_no and clears the list, so it
				// reloads whichever page was last loaded.
				ThreadMode(RequestType.GETFAVORITEPOLICYCASE, context, 0);
				
			}
		});
		
		listView_policy_case.setOnItemClickListener( new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, PolicyCaseActivity.class);
				// The tapped position is shifted down by one before lookup, so position 1 maps to
				// adapter row 0. The id is passed to PolicyCaseActivity as a string.
				String constantId = new StringBuilder(String.valueOf(policy_case_adapter.getItemId(position-1))).toString();
				intent.putExtra("policy_case_id", constantId);
				
				context.startActivity(intent);
			}
		});
		
		listView_policy_case.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				page_no = 0;
				// isClear 0 drops the old rows only once the new first page has arrived, so a
				// refresh that fails leaves the previous rows in place.
				ThreadMode(RequestType.GETFAVORITEPOLICYCASE, context, 0);
			}
		});
		
		ThreadMode(RequestType.GETFAVORITEPOLICYCASE, context, 1);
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
		// Only an empty list gets the full-screen error. When rows are already shown they stay
		// visible, and the toast from parsePostMessage is the only feedback.
		if (policy_case_adapter.size() == 0) {
			tv_loading_t.setText(error_msg+",再试一下吧");
			rl_loading.setVisibility(View.VISIBLE);
			rl_data.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Maps each listed failure code to a toast plus the error screen. A code that matches none of
	 * these branches produces no feedback.
	 */
	public static void parsePostMessage(ResultToken resultToken, final Context context) {
		if (resultToken.getCode() == ResultTypeCode.NO_NETWORK) {																								//手机未联网
			CommonMethods.Toast(context, "手机未联网", Toast.LENGTH_SHORT);
			showLoadingTimeOutView("手机未联网");
		} else if (resultToken.getCode() == ResultTypeCode.TIMEOUT) { 																				//连接超时
			CommonMethods.Toast(context, "网络连接超时", Toast.LENGTH_SHORT);
			showLoadingTimeOutView("网络连接超时");
		} else if (resultToken.getCode() == ResultTypeCode.REQUEST_FAILED) { 																				//请求失败
			CommonMethods.Toast(context, "获取信息失败", Toast.LENGTH_SHORT);
			showLoadingTimeOutView("获取信息失败");
		} else if (resultToken.getCode() == ResultTypeCode.INVALID_REQUEST) { 																				//请求地址失效
			CommonMethods.Toast(context, "请求地址失效", Toast.LENGTH_SHORT);
			showLoadingTimeOutView("请求地址失效");
		} else if (resultToken.getCode() == ResultTypeCode.RELOGIN) { 																				//需要重新登录
			CommonMethods.Toast(context, "请重新登录", Toast.LENGTH_SHORT);
			showLoadingTimeOutView("请点击屏幕,加载数据");
			StartLoginUI(context);
		}
	}
	
	protected static void StartLoginUI(Context context) {}
	
	public static void ThreadMode(final int requestType,final Context context, final int isClear) {

		new AsyncTask<Void, Void, Void>() {
			private ResultToken resultToken;
			private List<PeopleInformationBean> blist;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Marks the footer busy before the background work starts. onPostExecute restores
				// the prompt whatever the outcome.
				tv_loading_more.setText("正在加载");
				if (policy_case_adapter.size() == 0) {
					showLoadingView();
				}
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				listView_policy_case.onRefreshComplete();
				tv_loading_more.setText("点击加载更多");
				// Example: a refresh (page_no 0, isClear 0) replaces all rows with page 0, while a
				// load-more from page 1 to 2 (isClear 1) appends page 2 below.
				if (resultToken.getCode() == ResultTypeCode.SUCCESS) {
					showDataView();
					if (isClear == 0) {
						policy_case_adapter.clearObject();
					}
					blist = (ArrayList<PeopleInformationBean>) resultToken.getToken();
					policy_case_adapter.addObject(blist);
				} else {
					// The failed page is asked for again on the next load-more.
					if (isClear == 1 && page_no > 0) {
						// Example: a tap moves page_no from 2 to 3, the request fails, and page_no
						// returns to 2. A failed first load at page 0 stays at 0.
						page_no = page_no - 1;
					}
					parsePostMessage(resultToken, context);
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				Map<String, String> param = new HashMap<String, String>();
				// page_no is read here on the background thread, so the value sent is the one
				// current when the task runs. Each page is 10 rows.
				param.put("page_no", new StringBuilder(String.valueOf(page_no)).toString());
				param.put("page_size", "10");
				
				resultToken =DataManager.getData(requestType,context,param);
				return null;
			}

		}.execute();
	}
}
