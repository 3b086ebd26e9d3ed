/*
 * Loads the user's matching policies from the answers that 定制政策 saved in the "mypolicy"
 * preferences, and lists them. ThreadMode reads those answers into a parameter map and runs
 * DataManager.getData on a background thread. On success, it swaps the loading panel for the list.
 * On failure, parsePostMessage turns the result code into a message on the loading panel. Tapping
 * that panel, or the loading panel at any time, runs the same request again. blist always holds
 * the rows the adapter was last filled with, so a row tap can pass that policy's type, title and
 * text to MyPolicyMessageAcitivity.
 */
package org.velverio.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import org.velverio.activity.MainActivity;
import org.velverio.activity.MyPolicyMessageAcitivity;
import org.velverio.adapter.MyPolicyAdapter;
import org.velverio.bean.MyPolicyBean;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.utils.CommonMethods;

/**
 * 我的政策: the policies that match the answers of 定制政策 (prefs "mypolicy"); a row opens the
 * policy's detail.
 */
public class MyPolicyFragment extends Fragment implements View.OnClickListener {
	private View view;
	private ListView listView;
	private MyPolicyAdapter mpAdapter;
	// 当前显示的政策,点击时取出
	private List<MyPolicyBean> blist = new ArrayList<MyPolicyBean>();
	private RelativeLayout rl_data;
	private RelativeLayout rl_loading;
	private TextView tv_loading_t;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.am990_fragment_my_policy, container, false);
		initView();
		return view;
	}

	private void initView() {
		ImageView iv_lan = (ImageView) view.findViewById(R.id.imageview_title);
		iv_lan.setOnClickListener(this);
		listView = (ListView) view.findViewById(R.id.listview_my_policy);
		mpAdapter = new MyPolicyAdapter(getActivity());
		listView.setAdapter(mpAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has no header rows, so the tapped position indexes blist directly.
				// blist is replaced at the same moment the adapter is refilled, which keeps the
				// two in step.
				MyPolicyBean policy = blist.get(position);
				Intent intent = new Intent(getActivity(), MyPolicyMessageAcitivity.class);
				intent.putExtra("policyType", policy.getPolicyType());
				intent.putExtra("title", policy.getTitle());
				intent.putExtra("text", policy.getText());
				startActivity(intent);
			}
		});
		rl_data = (RelativeLayout) view.findViewById(R.id.relativeLayout_data);
		rl_loading = (RelativeLayout) view.findViewById(R.id.relativeLayout_loading);
		tv_loading_t = (TextView) view.findViewById(R.id.textview_loading_tv);
		// The loading panel also serves as the retry button after a failure, so a tap on it
		// repeats the request.
		rl_loading.setOnClickListener(this);
		ThreadMode(RequestType.GETMYPOLICYMESSAGE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_title:
			((MainActivity) getActivity()).toggle();
			break;
		case R.id.relativeLayout_loading:
			ThreadMode(RequestType.GETMYPOLICYMESSAGE);
			break;
		}
	}

	/**
	 * 按定制政策的答案获取我的政策
	 */
	public void ThreadMode(final int requestType) {
		// 定制政策保存的答案,键与MatchGovernmentActivity相同
		SharedPreferences sp = getActivity().getSharedPreferences("mypolicy", Context.MODE_PRIVATE);
		// Every key is always sent. An answer that was never saved goes to the server as an empty
		// string rather than being left out.
		final Map<String, String> param = new HashMap<String, String>();
		String[] keys = { "huji", "huji_type", "xingbie", "hunyin", "nianling", "gerenshenfen",
				"zhiye", "sfhb", "sfsl", "sfdb", "znsl" };
		for (String key : keys) {
			param.put(key, sp.getString(key, ""));
		}
		// The activity is captured here on the main thread, so the background call and the later
		// toast both use the activity that was current when the request started.
		final Context context = getActivity();
		new AsyncTask<Void, Void, Void>() {
			private ResultToken resultToken;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingView();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Runs off the main thread. The result is kept in a field for onPostExecute to
				// read on the main thread.
				resultToken = DataManager.getData(requestType, context, param);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (resultToken.getCode() == ResultTypeCode.SUCCESS) {
					showDataView();
					// On SUCCESS, the token is expected to be the list of MyPolicyBean rows. Any
					// other type would fail at this cast.
					blist = (ArrayList<MyPolicyBean>) resultToken.getToken();
					// The adapter is cleared before adding, so a retry or reload replaces the old
					// rows instead of appending to them.
					mpAdapter.clear();
					mpAdapter.addObject(blist);
					// An empty result still shows the (empty) list, plus a short toast saying
					// there is no policy.
					if (blist.size() == 0) {
						CommonMethods.Toast(context, "无政策信息", Toast.LENGTH_SHORT);
					}
				} else {
					parsePostMessage(resultToken);
				}
			}
		}.execute();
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

	// 显示加载失败,点击重试
	private void showLoadingTimeOutView(String str) {
		// For example, a TIMEOUT result shows "网络连接超时,再试一下吧". The list is hidden so the panel can
		// take taps for a retry.
		tv_loading_t.setText(str + ",再试一下吧");
		rl_loading.setVisibility(View.VISIBLE);
		rl_data.setVisibility(View.INVISIBLE);
	}

	/**
	 * Maps the three known failure codes to their own wording. Any other non-success code, unknown
	 * ones included, gets the generic "获取信息失败".
	 */
	public void parsePostMessage(ResultToken resultToken) {
		if (resultToken.getCode() == ResultTypeCode.NO_NETWORK) {
			showLoadingTimeOutView("手机未联网");
		} else if (resultToken.getCode() == ResultTypeCode.TIMEOUT) {
			showLoadingTimeOutView("网络连接超时");
		} else if (resultToken.getCode() == ResultTypeCode.INVALID_REQUEST) {
			showLoadingTimeOutView("请求地址失效");
		} else {
			showLoadingTimeOutView("获取信息失败");
		}
	}
}
