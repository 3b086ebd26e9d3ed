/*
 * Shows a paged list of questions fetched with the GETFAVORITEQUESTION request, ten at a time, on
 * background tasks. The views, the adapter and the item offset page_no are held in static fields
 * that getInstant rebuilds. Every load goes through ThreadMode. Pull-to-refresh and the retry
 * panel pass 0 to replace the list, while the first load and load-more pass 1 to append. On a
 * RELOGIN result, parsePostMessage also opens the login screen.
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
import org.velverio.activity.LoginActivity;
import org.velverio.adapter.HomeAdapter;
import org.velverio.bean.HomeBean;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.ui.MyListView;
import org.velverio.utils.CommonMethods;

public class MyCommunityView {
	
	private static View view;
	private static MyListView listView;
	private static HomeAdapter homeAdapter;
	
	private static RelativeLayout rl_data;
	private static RelativeLayout rl_loading;
	private static TextView tv_loading_t;
	/**
	 * Item offset sent as index. It steps by 10 on each load-more, and a refresh sets it back to
	 * 0.
	 */
	private static int page_no = 0;
	/**
	 * Footer label whose text tells the load-more click whether a load is already running.
	 */
	private static TextView tv_loading_more;
	
	public static View getInstant(final Context  context){
		page_no = 0;
		view = View.inflate(context,R.layout.am990_vpage_myqa, null);
		
		initView(context);
		
		return view;
	}

	private static View createFooterView(final Context context) {
		View view = View.inflate(context, R.layout.am990_ada_foot, null);
		LinearLayout ll_loading_more = (LinearLayout) view.findViewById(R.id.linearLayout_loading_more);
		
		ll_loading_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap during a running load sees the busy text set by onPreExecute and is
				// ignored, so the offset is not advanced twice.
				if(!"正在加载".equals(tv_loading_more.getText().toString().trim())){
					page_no = page_no + 10;
					ThreadMode(RequestType.GETFAVORITEQUESTION, context, 1);
				}
			}
		});
		
		tv_loading_more = (TextView) view.findViewById(R.id.textView_loading_more);
		
		return view;
	}
	
	private static void initView(final Context  context) {
		listView = (MyListView) view.findViewById(R.id.listView_myqa);
		// The footer is built before any load starts, because ThreadMode writes tv_loading_more in
		// onPreExecute.
		listView.addFooterView(createFooterView(context));
		
		homeAdapter = new HomeAdapter(context);
		listView.setAdapter(homeAdapter);
		
		rl_data = (RelativeLayout) view.findViewById(R.id.relativeLayout_data);
		rl_loading = (RelativeLayout) view.findViewById(R.id.relativeLayout_loading);
		tv_loading_t = (TextView) view.findViewById(R.id.textview_loading_tv);
		
		rl_loading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyCommunityView.ThreadMode(RequestType.GETFAVORITEQUESTION, context, 0);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Lookup uses the position minus one, so list row 1 opens adapter item 0, and that
				// item's id becomes the question_id extra.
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
				// The refresh restarts at offset 0 and passes 0, so the old rows are dropped on
				// success.
				page_no = 0;
				ThreadMode(RequestType.GETFAVORITEQUESTION, context, 0);
			}
		});
		
		
		ThreadMode(RequestType.GETFAVORITEQUESTION, context, 1);
	}
	
	private static void showLoadingView(){
		rl_loading.setVisibility(View.VISIBLE);
		tv_loading_t.setText("正在加载，请稍候..");
		
		rl_data.setVisibility(View.INVISIBLE);
	}
	
	private static void showDataView(){
		rl_loading.setVisibility(View.INVISIBLE);
		rl_data.setVisibility(View.VISIBLE);
	}
	
	private static void showLoadingTimeOutView(String msg){
		// Only an empty list is swapped for the retry prompt; rows that have loaded stay visible.
		if(homeAdapter.size() == 0){
			tv_loading_t.setText(msg + ",再试一下吧");
			rl_loading.setVisibility(View.VISIBLE);
			rl_data.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Besides showing the retry prompt, RELOGIN also opens the login screen. Codes other than
	 * these five change nothing.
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
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * isRefresh 0 replaces the adapter contents with the new page, and 1 adds the page to them.
	 * page_no is read in doInBackground, so the value it holds when the task runs is the one sent.
	 */
	public static void ThreadMode(final int requestType, final Context context, final int isRefresh){
		new AsyncTask<Void, Void, Void>(){
			
			private ResultToken rt;
			private List<HomeBean> blist;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				tv_loading_more.setText("正在加载");
				
				if(homeAdapter.size() == 0){
					showLoadingView();
				}
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				
				// This runs on success and on failure, so the refresh header stops either way and
				// the footer label returns to its idle text, which allows load-more again.
				listView.onRefreshComplete();
				
				tv_loading_more.setText("点击加载更多");
				
				if(rt.getCode() == ResultTypeCode.SUCCESS){
					// The list is cleared only after new data arrives, so a failed refresh keeps
					// the old rows.
					if(isRefresh == 0){
						homeAdapter.clearObject();
					}
					
					showDataView();
					blist = (ArrayList<HomeBean>) rt.getToken(); 
					homeAdapter.addObject(blist);
				}else{
					// The failed page is asked for again on the next load-more.
					if(isRefresh == 1 && page_no > 0){
						page_no = page_no - 10;
					}
					parsePostMessage(rt, context);
				}
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				Map<String, String> param = new HashMap<String, String>();
				param.put("index", page_no + "");
				param.put("count", "10");
				// rt is written here on the background thread and read in onPostExecute, which
				// AsyncTask runs after this returns.
				rt = DataManager.getData(requestType, context, param);
				return null;
			}
		}.execute();
	}
}
