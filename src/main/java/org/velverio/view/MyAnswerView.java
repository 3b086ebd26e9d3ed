/*
 * Builds a paged list of items fetched with the GETMYQALIST request and loads them ten at a time
 * on background tasks. The views, the adapter and the offset page_no live in static fields, so
 * each getInstant call rebuilds them and they serve one screen at a time. Every load goes through
 * ThreadMode. Pull-to-refresh and the retry panel replace the list, while the first load and the
 * footer's load-more append to it. On failure, parsePostMessage shows a toast and, if the list is
 * still empty, a retry prompt.
 */
package org.velverio.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.am990.am990.R;
import org.velverio.RequestType;
import org.velverio.ResultTypeCode;
import org.velverio.activity.CommunityMessageActivity;
import org.velverio.adapter.HomeAdapter;
import org.velverio.bean.HomeBean;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.ui.MyListView;
import org.velverio.utils.CommonMethods;

public class MyAnswerView {
	
	private static View view;
	private static MyListView listView;
	private static HomeAdapter homeAdapter;
	
	private static RelativeLayout rl_data;
	private static RelativeLayout rl_loading;
	private static TextView tv_loading_t;
	/**
	 * Offset of the first item to fetch, sent as index. It moves in steps of 10, so after two
	 * load-more taps it is 20.
	 */
	private static int page_no = 0;
	/**
	 * Footer label whose text also serves as the busy flag checked before another load-more
	 * starts.
	 */
	private static TextView tv_loading_more;
	/**
	 * 我的问答
	 */
	public static View getInstant(final Context  context){
		// Reset so that a rebuilt screen starts again from the first item.
		page_no = 0;
		view = View.inflate(context,R.layout.am990_vpage_myqa, null);
		
		initView(context);
		
		return view;
	}

	private static void initView(final Context  context) {
		listView = (MyListView) view.findViewById(R.id.listView_myqa);
		homeAdapter = new HomeAdapter(context);
		
		listView.addFooterView(createFooterView(context));
		listView.setAdapter(homeAdapter);
		
		rl_data = (RelativeLayout) view.findViewById(R.id.relativeLayout_data);
		rl_loading = (RelativeLayout) view.findViewById(R.id.relativeLayout_loading);
		tv_loading_t = (TextView) view.findViewById(R.id.textview_loading_tv);
		
		rl_loading.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyAnswerView.ThreadMode(RequestType.GETMYQALIST, context, 0);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is shifted down by one before lookup, so list row 1 maps to adapter
				// item 0.
				position = position - 1;
				String question_id = homeAdapter.getItemId(position) + "";
				HomeBean homeBean = (HomeBean) homeAdapter.getItem(position);
				Intent intent = new Intent(context, CommunityMessageActivity.class);
				intent.putExtra("question_id", question_id);
				context.startActivity(intent);
			}
		});
		
		listView.setonRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page_no = 0;
				
				MyAnswerView.ThreadMode(RequestType.GETMYQALIST, context, 0);
			}
		});
		
		// The first load appends (flag 1). It runs after createFooterView, so tv_loading_more is
		// already set when onPreExecute writes to it.
		ThreadMode(RequestType.GETMYQALIST, context, 1);
	}
	/**
	 * 创建脚页面
	 */
	private static View createFooterView(final Context  context) {
		View view = View.inflate(context, R.layout.am990_ada_foot, null);
		LinearLayout ll_loading_more = (LinearLayout) view.findViewById(R.id.linearLayout_loading_more);
		
		ll_loading_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tap is skipped while a load is running, because onPreExecute sets this label
				// to the same busy text and onPostExecute restores it.
				if(!"正在加载".equals(tv_loading_more.getText().toString().trim())){
					page_no = page_no + 10;
					ThreadMode(RequestType.GETMYQALIST, context, 1);
				}
			}
		});
		
		tv_loading_more = (TextView) view.findViewById(R.id.textView_loading_more);
		
		return view;
	}
	
	//获取数据以显示loadingUI
	private static void showLoadingView(){
		rl_loading.setVisibility(View.VISIBLE);
		tv_loading_t.setText("正在加载，请稍候..");
		
		rl_data.setVisibility(View.INVISIBLE);
	}
	
	//获取数据成功以显示dataUI
	private static void showDataView(){
		rl_loading.setVisibility(View.INVISIBLE);
		rl_data.setVisibility(View.VISIBLE);
	}
	
	//请求超时，显示loadingUI
	private static void showLoadingTimeOutView(String msg){
		// When items are already shown, the list stays and only the toast reports the failure.
		if(homeAdapter.size() == 0){
			tv_loading_t.setText(msg + ",再试一下吧");
			rl_loading.setVisibility(View.VISIBLE);
			rl_data.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Codes other than these five leave the screen unchanged.
	 */
	public static void parsePostMessage(final ResultToken rt, final Context context) {
		if (rt.getCode() == ResultTypeCode.NO_NETWORK) {
			CommonMethods.Toast(context, "手机未联网", 0);
			showLoadingTimeOutView("手机未联网");
		} else if (rt.getCode() == ResultTypeCode.TIMEOUT) {
			CommonMethods.Toast(context, "网络连接超时", 0);
			showLoadingTimeOutView("网络连接超时");
		} else if (rt.getCode() == ResultTypeCode.REQUEST_FAILED) {
			CommonMethods.Toast(context, "获取信息失败", 0);
			showLoadingTimeOutView("获取信息失败");
		} else if (rt.getCode() == ResultTypeCode.INVALID_REQUEST) {
			CommonMethods.Toast(context, "请求地址失效", 0);
			showLoadingTimeOutView("请求地址失效");
		} else if (rt.getCode() == ResultTypeCode.RELOGIN) {
			CommonMethods.Toast(context, "请重新登录", 0);
			showLoadingTimeOutView("请点击屏幕,加载数据");
			StartLoginUI(context);
		}
	}
	
	protected static void StartLoginUI(Context context) {
	}

	/**
	 * isHeader 0 clears the adapter before adding the new page, and 1 appends the page. The
	 * request reads page_no when the background step runs, not when the task is created.
	 */
	public static void ThreadMode(final int requestType, final Context context, final int isHeader){
		new AsyncTask<Void, Void, Void>(){
			
			private ResultToken rt;
			private List<HomeBean> blist;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				tv_loading_more.setText("正在加载");
				// The full-screen loading panel appears only when nothing is listed yet; otherwise
				// the footer label alone shows progress.
				if(homeAdapter.size() == 0){
					showLoadingView();
				}
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				
				// This is called on success and on failure alike, so the pull-to-refresh header
				// stops in both cases.
				listView.onRefreshComplete();
				
				tv_loading_more.setText("点击加载更多");
				
				if(rt.getCode() == ResultTypeCode.SUCCESS){
					showDataView();
					if(isHeader == 0){
						homeAdapter.clearObject();
					}
					blist = (ArrayList<HomeBean>) rt.getToken(); 
					homeAdapter.addObject(blist);
				}else{
					// The failed page is asked for again on the next load-more.
					if(isHeader == 1 && page_no > 0){
						page_no = page_no - 10;
					}
					parsePostMessage(rt, context);
				}
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				Map<String, String> param = new HashMap<String, String>();
				
				// index is the item offset and count is the page size of 10.
				param.put("index", page_no + "");
				param.put("count", "10");
				param.put("filter", "2");
				
				rt = DataManager.getData(requestType, context, param);
				return null;
			}
		}.execute();
	}
	
}
