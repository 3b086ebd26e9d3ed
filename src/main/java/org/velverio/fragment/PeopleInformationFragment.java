/*
 * Lists information items in a paged list with pull-to-refresh, a tap-to-load-more footer, and a
 * full-screen loading or error panel used while the list is empty. Every fetch goes through
 * ThreadMode. It waits a second, then asks DataManager for page page_no of page_size rows on a
 * worker thread. Back on the UI thread it either adds the rows, clearing first when asked, or
 * shows an error. page_no is shared state: refresh sets it to 0, load-more adds one before
 * fetching, and a failed load-more steps it back.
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
import org.velverio.activity.PeopleInformationMessageActivity;
import org.velverio.activity.SearchActivity;
import org.velverio.adapter.PeopleInformationAdapter;
import org.velverio.bean.PeopleInformationBean;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.ui.MyListView;

public class PeopleInformationFragment extends Fragment implements View.OnClickListener {
	private View view;
	private ImageView iv_lan;
	private MyListView listView;
	//下拉加载的数据
	private int page_no = 0;
	/**
	 * Sent unchanged with every request next to page_no, so it fixes how many rows each page asks
	 * for.
	 */
	private int page_size = 10;
	/**
	 * This text is both the footer display and the busy flag: ThreadMode sets the loading label
	 * before a fetch and the load-more label after it, and footer taps are ignored while the
	 * loading label shows.
	 */
	private TextView tv_loading_more;
	private PeopleInformationAdapter piAdapter;
	private RelativeLayout rl_data;
	private RelativeLayout rl_loading;
	private TextView tv_loading_t;
	@Override
	public  View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.am990_fragment_people_information,container, false);
		initView();
		return view;
	}
	
	/**
	 * The click listener reads tv_loading_more only when tapped, so assigning that field after the
	 * listener is set works. Example: at page_no 2 a tap sets 3 and fetches with isclear 1, so the
	 * new rows are appended rather than replacing the list.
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
					ThreadMode(RequestType.GETINFORMATIONLIST, 1);
				}
			}
		});
		tv_loading_more = (TextView) view.findViewById(R.id.textView_loading_more);
		return view;
	}

	/**
	 * tv_loading_more is set by createFooterView before the final ThreadMode call, which must stay
	 * last because its onPreExecute writes to that label and may show the loading panel.
	 */
	private void initView() {
		listView = (MyListView) view.findViewById(R.id.listview_information);
		piAdapter = new PeopleInformationAdapter(getActivity());
		View footer = createFooterView(getActivity());
		listView.addFooterView(footer);
		listView.setAdapter(piAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(getActivity(),
						PeopleInformationMessageActivity.class);
				// The clicked position is lowered by one before the adapter is asked for the id,
				// so position 1 maps to adapter item 0; the id travels as a String extra.
				String s = String.valueOf(piAdapter.getItemId(position - 1));
				intent.putExtra("information_id", new StringBuilder(
						s).toString());
				PeopleInformationFragment.this
						.startActivity(intent);
			}
		});
		iv_lan = (ImageView) view.findViewById(R.id.imageview_title);
		iv_lan.setOnClickListener(this);
		rl_data = (RelativeLayout) view.findViewById(R.id.relativeLayout_data);
		rl_loading = (RelativeLayout) view.findViewById(R.id.relativeLayout_loading);
		tv_loading_t = (TextView) view.findViewById(R.id.textview_loading_tv);
		listView.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts paging at page 0 and passes isclear 0, so a successful reply
				// replaces the list instead of appending to it.
				page_no = 0;
				// 开始执行异步任务，进行数据的加载
				ThreadMode(RequestType.GETINFORMATIONLIST, 0);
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
		rl_loading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The retry does not reset page_no, so it fetches the current page again and, on
				// success, replaces the list with that page.
				ThreadMode(RequestType.GETINFORMATIONLIST, 0);
			}
		});
		// The first load passes isclear 1 at page 0; the adapter is still empty, so appending
		// gives the same list as clearing would.
		ThreadMode(RequestType.GETINFORMATIONLIST, 1);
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
	 */
	public void ThreadMode(final int requestType, final int isclear) {
		// onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker
		// thread. page_no is read when the request map is built after the one-second sleep, not
		// when ThreadMode is called.
		AsyncTask<Void,Void,Void> task = new AsyncTask<Void,Void,Void>() {
			private List<PeopleInformationBean> blist;
			private ResultToken resultToken;
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				Map<String, String> param = new HashMap<String, String>();
				param.put("page_no", new StringBuilder(String.valueOf(page_no)).toString());
				param.put("page_size", new StringBuilder(String.valueOf(page_size)).toString());
				resultToken = DataManager.getData(requestType,PeopleInformationFragment.this.getActivity(),param);
				return null;
			}				
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				tv_loading_more.setText("正在加载");
				// The full-screen loading panel appears only when there are no rows; with rows
				// present only the footer label changes.
				if (piAdapter.size()==0) {
					showLoadingView();
				}
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				listView.onRefreshComplete();
				tv_loading_more.setText("点击加载更多");
				if (resultToken.getCode() == ResultTypeCode.SUCCESS) {
					if (isclear == 0) {
						piAdapter.clearObject();
					}
					showDataView();
					// The token is cast to ArrayList<PeopleInformationBean>, so a reply of any
					// other type throws ClassCastException here.
					blist = (ArrayList<PeopleInformationBean>) resultToken.getToken();
					piAdapter.addObject(blist);
				} else {
					// The failed page is asked for again on the next load-more.
					if (isclear == 1 && page_no > 0) {
						// Example: a failed load-more from page 0 to 1 steps back to 0. The
						// page_no > 0 check keeps the failed first load at page 0 from dropping to
						// -1.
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
			// An error takes over the screen only when the list is empty; with rows already shown,
			// a failure leaves them visible and only the footer label resets.
			if (piAdapter.size() == 0) {
				tv_loading_t.setText(new StringBuilder(String.valueOf(str)).append(",再试一下吧").toString());
				rl_loading.setVisibility(View.VISIBLE);
				rl_data.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Each failure code maps to a message for the empty-list panel, and RELOGIN opens the
		 * login screen. Any other code leaves the view as onPostExecute set it.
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
			// The page start is logged before super.onResume, and onPause ends the same page name;
			// the two names must match for the start and end to pair.
			MobclickAgent.onPageStart("民生资讯");
			MobclickAgent.onResume(getActivity());
			super.onResume();
		}
		public void onPause() {
			MobclickAgent.onPageEnd("民生资讯");
			MobclickAgent.onPause(getActivity());
			super.onPause();
		}
}
