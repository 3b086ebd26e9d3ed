/*
 * Builds a paged list of favorite information entries. It uses the same static-state pattern as
 * the policy case list: getInstant resets paging and inflates, initView attaches the footer,
 * adapter and listeners and fires the first load, and ThreadMode runs each request on an
 * AsyncTask. The footer label acts as the busy marker between onPreExecute and onPostExecute.
 * Because every field is static, building a new instance redirects all later list updates to that
 * instance's widgets.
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
import org.velverio.activity.PeopleInformationMessageActivity;
import org.velverio.adapter.PeopleInformationAdapter1;
import org.velverio.bean.PeopleInformationBean1;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.ui.MyListView;
import org.velverio.ui.MyListView.OnRefreshListener;
import org.velverio.utils.CommonMethods;

public class MyPopleView {
	
	private static MyListView listView_my_people;
	private static RelativeLayout rl_data;
	private static RelativeLayout rl_loading;
	private static PeopleInformationAdapter1 people_adapter;
	
	private static TextView tv_loading_more;
	private static TextView tv_loading_t;
	private static View view;
	/**
	 * Page counter shared by every loader: refresh sets it to 0, a footer tap adds 1, and a failed
	 * append subtracts 1 again.
	 */
	private static int page_no = 0;
	
	public static View getInstant(final Context context){
		// Cleared first so a rebuilt screen does not continue from a page reached by a previous
		// instance.
		page_no = 0;
		view = View.inflate(context,R.layout.am990_vpage_myqa, null);
		initView(context);
		return view;
	}
	
	private static void initView(final Context context) {
		listView_my_people = (MyListView) view.findViewById(R.id.listView_myqa);
		people_adapter = new PeopleInformationAdapter1(context);
		listView_my_people.addFooterView(createFooterView(context));
		listView_my_people.setAdapter(people_adapter);
		
		rl_data = (RelativeLayout) view.findViewById(R.id.relativeLayout_data);
		rl_loading = (RelativeLayout) view.findViewById(R.id.relativeLayout_loading);
		tv_loading_t = (TextView)view.findViewById(R.id.textview_loading_tv);
		
		rl_loading.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Retrying keeps page_no and clears the list, so only the last loaded page is
				// shown afterwards.
				ThreadMode(RequestType.GETFAVORITEINFORMATION,context,0);
			}
		});
		
		listView_my_people.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, PeopleInformationMessageActivity.class);
				// Adapter rows sit one below the list positions, so position 1 gives row 0. The
				// row id travels to PeopleInformationMessageActivity as the information_id string
				// extra.
				String constantId = new StringBuilder(String
						.valueOf(people_adapter.getItemId(position - 1)))
						.toString();
				intent.putExtra("information_id", constantId);
				context.startActivity(intent);
			}

		});

		listView_my_people.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				page_no = 0;
				// Starting from page 0 with isClera 0 means the old rows are replaced only after
				// this request succeeds.
				ThreadMode(RequestType.GETFAVORITEINFORMATION,context,0);
			}

		});

		// The adapter is new and empty here, so appending (1) and replacing would give the same
		// rows.
		ThreadMode(RequestType.GETFAVORITEINFORMATION,context,1);
	}
	
	private static View createFooterView(final Context context) {
		View view = View.inflate(context, R.layout.am990_ada_foot, null);
		LinearLayout ll_loading_more = (LinearLayout) view.findViewById(R.id.linearLayout_loading_more);
		ll_loading_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The footer still reads this text while a request is running, so repeated taps
				// are dropped until onPostExecute resets it.
				if ("正在加载".equals(tv_loading_more.getText().toString().trim())) {
					return;
				}
				page_no = page_no + 1;
				ThreadMode(RequestType.GETFAVORITEINFORMATION, context, 1);
			}
		});
		tv_loading_more = (TextView) view.findViewById(R.id.textView_loading_more);
		return view;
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
		// The error text and retry screen appear only while nothing is listed. Otherwise existing
		// rows remain, and only the toast reports the failure.
		if (people_adapter.size() == 0) {
			tv_loading_t.setText(error_msg+",再试一下吧");
			rl_loading.setVisibility(View.VISIBLE);
			rl_data.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Turns a failed ResultToken into a toast and, for an empty list, the retry screen. Unlisted
	 * codes fall through silently.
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
	
	public static void ThreadMode(final int requestType, final Context context,final int isClera) {

		new AsyncTask<Void, Void, Void>() {
			private ResultToken resultToken;
			private List<PeopleInformationBean1> blist;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Busy marker for the footer guard. The full loading screen is added only when the
				// list has no rows yet.
				tv_loading_more.setText("正在加载");
				if (people_adapter.size() == 0) {
					showLoadingView();
				}
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				tv_loading_more.setText("点击加载更多");
				listView_my_people.onRefreshComplete();
				// On success the list becomes visible first. Then, for isClera 0, the old rows are
				// dropped before the new page is appended.
				if (resultToken.getCode() == ResultTypeCode.SUCCESS) {
					showDataView();
					if (isClera == 0) {
						people_adapter.clearObject();
					}
					blist = (ArrayList<PeopleInformationBean1>) resultToken.getToken();
					people_adapter.addObject(blist);
				} else {
					// The failed page is asked for again on the next load-more.
					if (isClera == 1 && page_no > 0) {
						// Example: page_no 4 after a tap and a timeout brings it back to 3, so the
						// next tap asks for page 4 again.
						page_no = page_no - 1;
					}
					parsePostMessage(resultToken, context);
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				Map<String, String> param = new HashMap<String, String>();
				// page_no is sampled when the background work runs, not when ThreadMode was
				// called. The page size is fixed at 10.
				param.put("page_no", new StringBuilder(String.valueOf(page_no)).toString());
				param.put("page_size", "10");
				resultToken =DataManager.getData(requestType,context,param);
				return null;
			}

		}.execute();
	}
}
