/*
 * Shows one reference case, chosen by the policy_case_id intent extra, with favourite and vote
 * actions. ThreadMode runs each DataManager.getData call on a background AsyncTask and handles its
 * ResultToken on the main thread. A successful favourite or vote chains a new detail request, so
 * the views are refilled. The screen switches between a loading panel and the data panel that
 * parseMessage fills; the loading panel also carries error text and retries on tap. The activity
 * joins MyApplication's list in initOnClick and leaves it in onDestroy.
 */
package org.velverio.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.am990.am990.R;
import org.velverio.MyApplication;
import org.velverio.RequestType;
import org.velverio.ResultTypeCode;
import org.velverio.bean.PolicCaseBean;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.utils.CommonMethods;

public class PolicyCaseActivity extends BaseActivity {
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_caseStory;
	private TextView tv_result;
	private TextView tv_policys;
	private ImageView iv_result;
	private ImageView iv_policys;

	private TextView tv_lable_01;
	private TextView tv_lable_02;
	private TextView tv_lable_03;
	private TextView tv_lable_04;
	private TextView tv_time_date;
	private TextView tv_time_hour;

	/**
	 * Read from the launching intent in initControl and sent as policy_case_id with every request.
	 * A missing extra makes it null.
	 */
	private String policy_case_id;

	private LinearLayout ll_more;
	/**
	 * Direction of the next VOTEPOLICYCASE request: 1 from iv_za, -1 from iv_cai. It is read when
	 * the request is built and again when its result is shown.
	 */
	private int vote;
	private RelativeLayout rl_data;
	private RelativeLayout rl_loading;
	private TextView tv_loading_t;
	private MyApplication myApplication;

	/**
	 * Set to 1 by the first request and never reset in this class.
	 */
	private int loadCount = 0;

	@Override
	public void onClick(View v) {

		// Only the back image is registered with this listener, in initOnClick.
		switch (v.getId()) {
		case R.id.imageview_title:
			finish();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Fetches the detail each time the activity starts. After the first time the loading panel
		// is not shown again.
		ThreadMode(RequestType.GETPOLICYCASE);
	}

	/**
	 * 线程处理
	 * 
	 * @param requestType 1021 获取详情，1022 收藏，1023 赞或踩
	 */
	public void ThreadMode(final int requestType) {
		// Each call starts an independent task. Nothing here prevents two requests from running at
		// once.
		new AsyncTask<Void, Void, Void>() {

			private PolicCaseBean pCaseBean;
			// Written in doInBackground and read in onPostExecute on the main thread.
			private ResultToken resultToken;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The loading panel shows only for the first request. After that loadCount stays
				// non-zero, and refreshes update the content in place.
				if (0 == loadCount) {
					showLoadingView();
					loadCount = loadCount + 1;
				}

			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// resultToken is used with no null check, so getData is expected to return a token
				// for every request.
				if (resultToken.getCode() == ResultTypeCode.SUCCESS) {
					showDataView();
					if (requestType == RequestType.FAVORITEPOLICYCASE) {
						CommonMethods.Toast(PolicyCaseActivity.this, "收藏成功",
								Toast.LENGTH_SHORT);
						// Every vote or favourite success ends with this reload, so the detail
						// views show the state after the action.
						ThreadMode(RequestType.GETPOLICYCASE);
					} else if (requestType == RequestType.VOTEPOLICYCASE) {
						if (vote == 1) {
							CommonMethods.Toast(PolicyCaseActivity.this, "赞成功",
									Toast.LENGTH_SHORT);
							ThreadMode(RequestType.GETPOLICYCASE);
						} else {
							CommonMethods.Toast(PolicyCaseActivity.this, "踩成功",
									Toast.LENGTH_SHORT);
							ThreadMode(RequestType.GETPOLICYCASE);
						}
					} else {
						// Reached by any request type other than favourite and vote. The cast
						// needs getData to return a PolicCaseBean for it.
						pCaseBean = (PolicCaseBean) resultToken.getToken();
						parseMessage(pCaseBean);
					}
				} else {
					// A vote refused as a repeat shows one message for both directions. Other
					// failures go to parsePostMessage.
					if (requestType == RequestType.VOTEPOLICYCASE && (resultToken.getCode() == ResultTypeCode.ALREADY_VOTED || resultToken.getCode() == ResultTypeCode.REPEATED_VOTE)) {
						if (vote == 1) {
							CommonMethods.Toast(PolicyCaseActivity.this,
									"您已赞或踩", Toast.LENGTH_SHORT);
						} else {
							CommonMethods.Toast(PolicyCaseActivity.this,
									"您已赞或踩", Toast.LENGTH_SHORT);
						}
					} else {
						// Handles detail and favourite failures, and vote failures that are not
						// repeat-vote codes.
						parsePostMessage(resultToken);
					}
				}

			}

			@Override
			protected Void doInBackground(Void... params) {
				// Example: a like with vote = 1 sends policy_case_id and vote "1", and a favourite
				// sends policy_case_id and favorite "1".
				Map<String, String> param = new HashMap<String, String>();
				param.put("policy_case_id", policy_case_id);
				if (requestType == RequestType.FAVORITEPOLICYCASE) {
					param.put("favorite", "1");
				}
				if (requestType == RequestType.VOTEPOLICYCASE) {
					param.put("vote", vote + "");
				}
				resultToken = DataManager.getData(requestType,
						PolicyCaseActivity.this, param);
				return null;
			}

		}.execute();
	}

	protected void parseMessage(PolicCaseBean pCaseBean) {
		// A null bean leaves all views unchanged.
		if (pCaseBean != null) {
			tv_title.setText(pCaseBean.getTitle());

			tv_caseStory.setText(pCaseBean.getCaseStory());
			String result = pCaseBean.getResult();
			// The result text is shown only when it has content. Otherwise both the
			// text and its icon are hidden, and nothing makes them visible again later.
			if (CommonMethods.isNotEmpty(result)) {
				tv_result.setText(result);
			} else {
				tv_result.setVisibility(View.GONE);
				iv_result.setVisibility(View.GONE);
			}

			// Follows the same rule as the result text: a value that CommonMethods.isNotEmpty
			// rejects hides both policys views.
			String policys = pCaseBean.getPolicys();
			if (CommonMethods.isNotEmpty(policys)) {
				tv_policys.setText(policys);
			} else {
				tv_policys.setVisibility(View.GONE);
				iv_policys.setVisibility(View.GONE);
			}

			tv_lable_01.setText(pCaseBean.getTest_01());

			tv_lable_02.setText(pCaseBean.getTest_02());
			tv_lable_03.setText(pCaseBean.getTest_03());
			tv_lable_04.setText(pCaseBean.getTest_04());
			tv_time_date.setText(pCaseBean.getTime_date());
			tv_time_hour.setText(pCaseBean.getTime_hour());

		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.am990_act_policy_case);
	}

	@Override
	protected void initControl() {
		Intent intent = getIntent();
		// The id is read before any view lookup, and getStringExtra gives null if the extra is
		// absent.
		policy_case_id = intent.getStringExtra("policy_case_id");
		iv_back = (ImageView) findViewById(R.id.imageview_title);
		tv_title = (TextView) findViewById(R.id.textView_title_policy);
		tv_caseStory = (TextView) findViewById(R.id.textView_caseStory);
		tv_result = (TextView) findViewById(R.id.textView_result);
		tv_policys = (TextView) findViewById(R.id.textView_policys);
		iv_result = (ImageView) findViewById(R.id.imageview_result);
		iv_policys = (ImageView) findViewById(R.id.imageview_policys);

		tv_lable_01 = (TextView) findViewById(R.id.textview_tv_01);
		tv_lable_02 = (TextView) findViewById(R.id.textview_tv_02);
		tv_lable_03 = (TextView) findViewById(R.id.textview_tv_03);
		tv_lable_04 = (TextView) findViewById(R.id.textview_tv_04);
		tv_time_date = (TextView) findViewById(R.id.textview_time_data);
		tv_time_hour = (TextView) findViewById(R.id.textview_time);

		rl_data = (RelativeLayout) findViewById(R.id.relativeLayout_data);

		rl_loading = (RelativeLayout) findViewById(R.id.relativeLayout_loading);
		tv_loading_t = (TextView) findViewById(R.id.textview_loading_tv);

		// After an error message is shown on this panel, a tap sends the detail request again.
		rl_loading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ThreadMode(RequestType.GETPOLICYCASE);
			}
		});

		RelativeLayout iv = (RelativeLayout) findViewById(R.id.imageview_down);
		// 下拉详细页面
		ll_more = (LinearLayout) findViewById(R.id.linearLayout_more_01);

		ImageView iv_shou = (ImageView) findViewById(R.id.imageview_iv_shou);
		ImageView iv_za = (ImageView) findViewById(R.id.imageview_iv_za);
		ImageView iv_cai = (ImageView) findViewById(R.id.imageview_iv_cai);

		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// GONE becomes VISIBLE, and any other visibility becomes GONE.
				if (View.GONE == ll_more.getVisibility()) {
					ll_more.setVisibility(View.VISIBLE);
				} else {
					ll_more.setVisibility(View.GONE);
				}
			}
		});

		iv_shou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ThreadMode(RequestType.FAVORITEPOLICYCASE);
			}
		});

		iv_za.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before ThreadMode, because doInBackground reads vote from the field when the
				// task runs.
				vote = 1;
				ThreadMode(RequestType.VOTEPOLICYCASE);
			}
		});

		iv_cai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vote = -1;
				ThreadMode(RequestType.VOTEPOLICYCASE);
			}
		});
	}

	@Override
	protected void initOnClick() {
		// Needs iv_back from initControl. myApplication is assigned only in this method, and
		// onDestroy uses it.
		iv_back.setOnClickListener(this);
		// 获取全局变量，Application，列表
		myApplication = ((MyApplication) getApplication());
		// 将该activety加入列表中
		myApplication.addActivity(this);
	}

	/**
	 * Undoes the addActivity call made in initOnClick.
	 */
	@Override
	protected void onDestroy() {
		// 将该activety移出列表
		myApplication.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * INVISIBLE keeps the data panel's layout space while the loading text shows.
	 */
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
	 * The error text is the message plus a fixed suffix; for example, REQUEST_FAILED shows
	 * 获取信息失败,再试一下吧.
	 */
	private void showLoadingTimeOutView(String message) {
		tv_loading_t.setText(message + ",再试一下吧");

		rl_loading.setVisibility(View.VISIBLE);

		rl_data.setVisibility(View.INVISIBLE);
	}

	/**
	 * 处理请求失败的返回码
	 * 
	 * @param resultToken
	 */
	public void parsePostMessage(ResultToken resultToken) {
		// An unmatched code changes nothing on screen, so a first load that fails with one leaves
		// the loading text up.
		if (resultToken.getCode() == ResultTypeCode.NO_NETWORK) {
			showLoadingTimeOutView("手机未联网");
		} else if (resultToken.getCode() == ResultTypeCode.REPEATED_VOTE) {// 重复赞或踩
			CommonMethods.Toast(PolicyCaseActivity.this, "已经赞或踩过了",
					Toast.LENGTH_SHORT);
		} else if (resultToken.getCode() == ResultTypeCode.TIMEOUT) {// 超时
			showLoadingTimeOutView("网络连接超时");
		} else if (resultToken.getCode() == ResultTypeCode.REQUEST_FAILED) {// 失败
			showLoadingTimeOutView("获取信息失败");
		} else if (resultToken.getCode() == ResultTypeCode.INVALID_REQUEST) {
			showLoadingTimeOutView("请求地址失效");
		} else if (resultToken.getCode() == ResultTypeCode.RELOGIN) {
			// Login opens on top, and this activity stays on the back stack.
			StartLoginUI();
		}

	}

	protected void StartLoginUI() {
		// 跳转到登录界面
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		// The page name must match the one in onPause so that start and end form a pair.
		MobclickAgent.onPageStart("参考案例详情");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("参考案例详情");
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
