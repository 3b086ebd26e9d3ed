/*
 * Lists policy cases with pull-to-refresh, a tap-to-load-more footer, and a loading or error panel
 * shown while the list is empty, with rows shown through PeopleInformationAdapter. All fetches go
 * through ThreadMode. It sleeps a second and requests page page_no, 10 rows at a time, from
 * DataManager on a worker thread. On the UI thread it then clears and fills the adapter, appends
 * to it, or reports the error. page_no is shared: refresh resets it, load-more raises it before
 * fetching, and the failure branch lowers it again.
 */
package org.velverio.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.am990.am990.R;
import org.velverio.RequestType;
import org.velverio.ResultTypeCode;
import org.velverio.activity.LoginActivity;
import org.velverio.activity.MainActivity;
import org.velverio.activity.PolicyCaseActivity;
import org.velverio.activity.SearchActivity;
import org.velverio.adapter.PeopleInformationAdapter;
import org.velverio.bean.PeopleInformationBean;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.ui.MyListView;

public class PolicyCaseFragment extends Fragment implements View.OnClickListener {
	private View view;

	// 下拉加载的数据
	private int page_no = 0;

	/**
	 * The footer label doubles as the busy flag: while it shows the loading text set by
	 * onPreExecute, footer taps start no new fetch.
	 */
	private TextView tv_loading_more;
	private PeopleInformationAdapter piAdapter;
	private RelativeLayout rl_data;
	private RelativeLayout rl_loading;
	private TextView tv_loading_t;

	private MyListView listView;

	@Override
	public  View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.am990_fragment_policy_case,container, false);
		initView();
		return view;
	}

	private void initView() {
		listView = (MyListView) view.findViewById(R.id.listview_information);
		piAdapter = new PeopleInformationAdapter(getActivity());
		View footer = createFooterView(getActivity());
		listView.addFooterView(footer);
		listView.setAdapter(piAdapter);
		ImageView iv_lan = (ImageView) view.findViewById(R.id.imageview_title);
		iv_lan.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						PolicyCaseActivity.class);
				// The clicked position is lowered by one before the adapter is asked for the id,
				// so position 1 maps to adapter item 0; the id goes out as a String extra.
				String s = String.valueOf(piAdapter.getItemId(position - 1));
				intent.putExtra("policy_case_id", new StringBuilder(
						s).toString());
				PolicyCaseFragment.this.startActivity(intent);
			}
		});
		listView.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh resets paging to page 0 and passes isClear 0, so a successful reply
				// replaces the list.
				page_no = 0;
				// 开始执行异步任务，进行数据的加载
				ThreadMode(RequestType.GETPOLICYCASELIST, 0);
			}
		});
		rl_data = (RelativeLayout) view.findViewById(R.id.relativeLayout_data);
		rl_loading = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_loading);
		tv_loading_t = (TextView) view.findViewById(R.id.textview_loading_tv);

		// This call comes after the panel lookups above because onPreExecute may call
		// showLoadingView, which writes to them; isClear 0 on an empty adapter has nothing to
		// clear.
		ThreadMode(RequestType.GETPOLICYCASELIST, 0);
		rl_loading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The retry keeps the current page_no, so it requests the same page again and, on
				// success, replaces the list with it.
				ThreadMode(RequestType.GETPOLICYCASELIST, 0);
			}
		});
		ImageView iv_search = (ImageView) view.findViewById(R.id.imageview_search);
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getActivity(), SearchActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Example: at page_no 1 a tap sets 2 and fetches with isClear 1, so page 2 is appended below
	 * the rows already shown.
	 */
	private View createFooterView(Context context) {
		View view = View.inflate(context, R.layout.am990_ada_foot,null);
		LinearLayout ll_loading_more = (LinearLayout) view.findViewById(R.id.linearLayout_loading_more);
		ll_loading_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!"正在加载".equals(tv_loading_more.getText().toString().trim())) {
					
					// 执行加载更多
					//加一,页码增加

					page_no = page_no + 1;
					ThreadMode(RequestType.GETPOLICYCASELIST, 1);
				}
			}
		});
		tv_loading_more = (TextView) view.findViewById(R.id.textView_loading_more);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_title:
			((MainActivity) this.getActivity()).toggle();
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	
	/**
	 * 代理网络访问
	 * @param requestType
	 * @param isClear 是否清除原有数据
	 */
	public void ThreadMode(final int requestType, final int isClear) {
		// doInBackground runs on a worker thread, and the other two callbacks run on the UI
		// thread. page_no is read after the one-second sleep, so a change made during that second
		// is what gets sent.
		AsyncTask<Void,Void,Void> task = new AsyncTask<Void,Void,Void>() {
			private List<PeopleInformationBean> blist;
			private ResultToken resultToken;

			@Override
			protected Void doInBackground(Void... params) {
				Map<String, String> param = new HashMap<String, String>();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				param.put("page_no", new StringBuilder(
						String.valueOf(page_no)).toString());
				// The page size is fixed at 10 here rather than held in a field.
				param.put("page_size", "10");
				resultToken = DataManager.getData(requestType,
						PolicyCaseFragment.this.getActivity(), param);
				return null;
			}

			@Override
			protected void onPreExecute() {// 任务执行前
				super.onPreExecute();
				tv_loading_more.setText("正在加载");
				// The full-screen loading panel appears only for an empty list; otherwise only the
				// footer label shows progress.
				if (piAdapter.size() == 0) {
					showLoadingView();
				}
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// 任务执行后通知数据更新
				listView.onRefreshComplete();
				tv_loading_more.setText("点击加载更多");

				if (resultToken.getCode() == ResultTypeCode.SUCCESS) {
					if (isClear == 0) {
						piAdapter.clearObject();
					}
					showDataView();
					// The token is cast to ArrayList<PeopleInformationBean>, so a reply of another
					// type throws ClassCastException here.
					blist = (ArrayList<PeopleInformationBean>) resultToken.getToken();
					piAdapter.addObject(blist);
				} else {
					// The failed page is asked for again on the next load-more.
					if (isClear == 1) {
						// Only load-more passes isClear 1, and it always raises page_no first, so
						// this undoes that step. A failed request for page 4 leaves page_no at 3,
						// and the next tap asks for page 4 again.
						page_no = page_no - 1;
					}
					parsePostMessage(resultToken);
				}

			}
		};

		task.execute();
	}

	// 显示加载中
	private void showLoadingView() {
		rl_loading.setVisibility(View.VISIBLE);
		tv_loading_t.setText("正在加载，请稍候..");
		rl_data.setVisibility(View.INVISIBLE);
	}

	// 显示获取数据
	private void showDataView() {
		rl_loading.setVisibility(View.INVISIBLE);
		rl_data.setVisibility(View.VISIBLE);
	}

	// 显示加载超时
	private void showLoadingTimeOutView(String str) {
		// A failure fills the screen only when no rows are shown; otherwise the existing rows stay
		// and the error is not displayed.
		if (piAdapter.size() == 0) {
			tv_loading_t.setText(new StringBuilder(String.valueOf(str)).append(",再试一下吧").toString());
			rl_loading.setVisibility(View.VISIBLE);
			rl_data.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each network failure code gets its own message on the empty-list panel, and RELOGIN opens
	 * the login screen. Any other code changes nothing beyond what onPostExecute already did.
	 */
	public void parsePostMessage(ResultToken resultToken) {
		if (resultToken.getCode() == ResultTypeCode.NO_NETWORK) {
			showLoadingTimeOutView("手机未联网");
		} else if (resultToken.getCode() == ResultTypeCode.TIMEOUT) {
			showLoadingTimeOutView("网络连接超时");
		} else if (resultToken.getCode() == ResultTypeCode.REQUEST_FAILED) {
			showLoadingTimeOutView("获取信息失败");
		} else if (resultToken.getCode() == ResultTypeCode.INVALID_REQUEST) {
			showLoadingTimeOutView("请求地址失效");
		} else if (resultToken.getCode() == ResultTypeCode.RELOGIN) {
			StartLoginUI();
		}
	}

	// 跳转至登录界面
	protected void StartLoginUI() {
		// A fragment the user has left has no activity to start it from.
		if (!isAdded()) {
			return;
		}
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}

	//友盟统计
	public void onResume() {
		// onPageStart here and onPageEnd in onPause use the same page name, so the analytics can
		// pair them into one visit.
		MobclickAgent.onPageStart("参考案例");
		MobclickAgent.onResume(getActivity());
		super.onResume();
	}
	public void onPause() {
		MobclickAgent.onPageEnd("参考案例");
		MobclickAgent.onPause(getActivity());
		super.onPause();
	}
}
