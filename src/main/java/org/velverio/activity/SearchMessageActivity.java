/*
 * Shows search results for the key passed in the "search" extra, in batches of 10 requested on a
 * background task. Tapping the list footer advances an item offset and fetches the next batch,
 * which is appended to the adapter. On failure the offset is rolled back. A full-screen loading or
 * error panel is used only while the list is nearly empty. A RELOGIN code opens LoginActivity.
 * Tapping a result opens one of three detail screens, chosen by the item's type string, with the
 * item id passed as text.
 */
package org.velverio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.am990.am990.R;
import org.velverio.RequestType;
import org.velverio.ResultTypeCode;
import org.velverio.adapter.SearchMessageAdapter;
import org.velverio.bean.PeopleInformationBean;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;

/**
 * 搜索结果
 */
public class SearchMessageActivity extends BaseActivity {

	private ImageView iv_back;
	private String searchKey;

	private ListView lv_search;
	private SearchMessageAdapter searchAdapter;
	private RelativeLayout rl_loading, rl_data;

	private TextView tv_loading_t, tv_loading_more;

	/**
	 * An item offset rather than a page index: 0, 10, 20 and so on. It is sent as "s" together
	 * with a count of 10.
	 */
	private int page_no = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_title:
			finish();
			break;
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.am990_act_search_message);
	}

	@Override
	protected void initControl() {

		searchKey = getIntent().getStringExtra("search");
		lv_search = (ListView) findViewById(R.id.listview_search_message);
		searchAdapter = new SearchMessageAdapter(this);
		// The footer is added before setAdapter, an order older Android ListView versions require.
		lv_search.addFooterView(createFooterView(this));
		lv_search.setAdapter(searchAdapter);

		TextView tv_search = (TextView) findViewById(R.id.textview_search_test);
		tv_search.setText(searchKey);

		iv_back = (ImageView) findViewById(R.id.imageview_title);

		rl_loading = (RelativeLayout) findViewById(R.id.relativeLayout_loading);
		rl_data = (RelativeLayout) findViewById(R.id.relativeLayout_data);
		tv_loading_t = (TextView) findViewById(R.id.textview_loading_tv);

	}

	private View createFooterView(Context context) {
		View view = View.inflate(context, R.layout.am990_ada_foot, null);
		LinearLayout ll_loading_more = (LinearLayout) view
				.findViewById(R.id.linearLayout_loading_more);
		ll_loading_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The footer shows this text only between onPreExecute and onPostExecute.
				// Comparing against it stops a second load from starting while one is still
				// running.
				if (!"正在加载".equals(tv_loading_more.getText().toString().trim())) {
					// The offset moves forward before the request. onPostExecute moves it back if
					// the request fails.
					page_no += 10;
					ThreadMode(RequestType.SEARCH, 1);
				}
			}
		});
		tv_loading_more = (TextView) view
				.findViewById(R.id.textView_loading_more);
		return view;
	}

	@Override
	protected void initOnClick() {
		iv_back.setOnClickListener(this);

		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter's getItem returns the type string here, and getItemId returns the id
				// that each detail screen receives.
				String type = (String) searchAdapter.getItem(position);
				long _id = searchAdapter.getItemId(position);
				// These are three separate checks. A type matching none of them does nothing.
				if ("question".equals(type)) {
					Intent it = new Intent(SearchMessageActivity.this,
							CommunityMessageActivity.class);
					it.putExtra("question_id", _id + "");
					startActivity(it);
				}
				if ("policyCase".equals(type)) {
					Intent it = new Intent(SearchMessageActivity.this,
							PolicyCaseActivity.class);
					it.putExtra("policy_case_id", _id + "");
					startActivity(it);
				}
				if ("policy".equals(type)) {
					Intent it = new Intent(SearchMessageActivity.this,
							PeopleInformationMessageActivity.class);
					it.putExtra("information_id", _id + "");
					startActivity(it);
				}
			}
		});

		// The first batch loads at offset 0 once the listeners are attached. Passing fresh 1
		// appends it to the empty adapter.
		ThreadMode(RequestType.SEARCH, 1);

	}

	private void showLoadingView() {
		rl_loading.setVisibility(View.VISIBLE);
		tv_loading_t.setText("正在加载，请稍候..");
		rl_data.setVisibility(View.INVISIBLE);
	}

	private void showDataView() {
		rl_loading.setVisibility(View.INVISIBLE);
		rl_data.setVisibility(View.VISIBLE);
	}

	/**
	 * Acts only when the adapter is empty. If results are already shown, a failed load-more keeps
	 * the list visible and changes only the footer text.
	 */
	private void showLoadingTimeOutView(String loading) {
		if (searchAdapter.size() == 0) {
			tv_loading_t.setText(loading + ",再试一下吧");
			rl_loading.setVisibility(View.VISIBLE);
			rl_data.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Maps failure codes to messages. SUCCESS is handled by the caller, and any other unlisted
	 * code does nothing.
	 */
	public void parsePostMessage(ResultToken rt) {
		if (rt.getCode() == ResultTypeCode.NO_NETWORK) {
			showLoadingTimeOutView("手机未联网");

		} else if (rt.getCode() == ResultTypeCode.TIMEOUT) {
			showLoadingTimeOutView("网络连接超时");

		} else if (rt.getCode() == ResultTypeCode.REQUEST_FAILED) {
			showLoadingTimeOutView("获取信息失败");

		} else if (rt.getCode() == ResultTypeCode.INVALID_REQUEST) {
			showLoadingTimeOutView("请求地址失效");

		} else if (rt.getCode() == ResultTypeCode.RELOGIN) {
			// 跳转登录页面
			StartLoginUI();
		}

	};

	@Override
	public void onStart() {
		super.onStart();
	}

	public void ThreadMode(final int requestType, final int fresh) {
		new AsyncTask<Void, Void, Void>() {
			private ResultToken rt;
			private Map<String, String> param;
			private List<PeopleInformationBean> blist;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				tv_loading_more.setText("正在加载");
				// The full-screen loading panel appears only while fewer than 2 items are held.
				// Otherwise only the footer text changes.
				if (searchAdapter.size() < 2) {
					showLoadingView();
				}
			};

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				tv_loading_more.setText("点击加载更多");
				if (rt.getCode() == ResultTypeCode.SUCCESS) {
					showDataView();
					blist = (List<PeopleInformationBean>) rt.getToken();
					// Fresh 0 would replace the list. Every call in this screen passes 1, so
					// batches build up.
					if (fresh == 0) {
						searchAdapter.clearObject();
					}
					searchAdapter.addObject(blist);
				} else {
					// The failed page is asked for again on the next load-more.
					if (page_no > 0) {
						// For example, a failure at offset 20 returns it to 10, so the next footer
						// tap asks for 20 again. A failure at 0 leaves it at 0.
						page_no -= 10;
					}
					parsePostMessage(rt);
				}
			};

			@Override
			protected Void doInBackground(Void... params) {
				param = new HashMap<String, String>();
				// s is the offset, r is the batch size and q is the search key.
				param.put("s", page_no + "");
				param.put("r", "10");
				param.put("q", searchKey);
				rt = DataManager.getData(requestType, SearchMessageActivity.this,
						param);
				return null;
			}
		}.execute();
	}

	protected void StartLoginUI() {
		Intent it = new Intent(SearchMessageActivity.this,
				LoginActivity.class);
		startActivity(it);
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart("搜索详情");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("搜索详情");
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
