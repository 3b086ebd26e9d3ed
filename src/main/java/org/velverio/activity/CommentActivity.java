/*
 * Shows one answer as a list header, pages through the comments on it below, and lets the user
 * post a new comment. The answer's fields arrive as intent extras and fill the header; onStart and
 * the footer tap both call ThreadMode to fetch comments. ThreadMode runs an AsyncTask that builds
 * the request parameters, calls DataManager.getData on a worker thread, and then, on the UI
 * thread, either replaces or extends the adapter's list, or clears the input and reloads after a
 * post. page_no, loadCount and the footer's label are shared between the tap handlers and the
 * task, and parsePostMessage maps failure codes to messages.
 */
package org.velverio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.am990.am990.R;
import org.velverio.RequestType;
import org.velverio.ResultTypeCode;
import org.velverio.adapter.CommentAdapter;
import org.velverio.bean.CommentBean;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.utils.CommonMethods;

/**
 * 功能：对回答进行评论的界面
 * 
 * 头部显示回答的信息（用户昵称、头像、内容、标签、时间），下方为评论列表，底部可输入并发送评论
 * 
 */
public class CommentActivity extends BaseActivity {
	private ListView lv_community;
	private RelativeLayout rl_loading;
	private RelativeLayout rl_data;
	private TextView tv_loading_t;
	/**
	 * Paging cursor sent as ac_id on append requests; refresh requests always send "0" instead.
	 */
	private String page_no = "0";
	private TextView tv_loading_more;
	private CommentAdapter comAdapter;
	private PopupWindow popWindow;
	/**
	 * Indexed directly by the numeric useravite value; slot 0 is a placeholder that the header
	 * never looks up.
	 */
	private int[] user_icon;
	private EditText editText;
	private TextView tv_pl;
	private ImageView iv_shou, iv_turn;
	private String answerId;
	/**
	 * Stays 0 only until the first request starts, so only that request shows the full-screen
	 * loading view.
	 */
	int loadCount = 0;
	// 回复列表头部
	private String answer_id,username, useravite, content, tv_1, tv_2, time_data,
			time_hours;
	private ImageView iv_user_icon;
	private TextView tv_username, tv_title, tv_lable_01, tv_lable_02,
			tv_lable_03, tv_lable_04, tv_time_date, tv_time_hour;
	private Intent intent;
	private ImageView iv_back;
	private static int vote = 0;

	@SuppressWarnings("deprecation")
	@Override
	protected void initLayout() {
		this.setContentView(R.layout.am990_act_comment);
	}

	@Override
	protected void initControl() {
		iv_back = (ImageView) this.findViewById(R.id.imageview_title);
		/*
		 * 用户图片对应
		 */
		user_icon = new int[] { 0, R.drawable.portrait_1,
				R.drawable.portrait_2, R.drawable.portrait_3,
				R.drawable.portrait_4, R.drawable.portrait_5,
				R.drawable.portrait_6, R.drawable.portrait_7,
				R.drawable.portrait_8, R.drawable.portrait_9,
				R.drawable.portrait_10,R.drawable.portrait_11,R.drawable.portrait_12,
				R.drawable.portrait_13,R.drawable.portrait_14,R.drawable.portrait_15,
				R.drawable.portrait_16,R.drawable.portrait_17,R.drawable.icon_018};

		// Read before CreateHeaderView runs below, because the header copies these fields into its
		// views.
		intent = this.getIntent();
		answer_id = intent.getStringExtra("answer_id");
		username = intent.getStringExtra("username");
		useravite = intent.getStringExtra("useravite");
		content = intent.getStringExtra("content");
		tv_1 = intent.getStringExtra("tv_1");
		tv_2 = intent.getStringExtra("tv_2");
		time_data = intent.getStringExtra("time_data");
		time_hours = intent.getStringExtra("time_hours");

		tv_pl = (TextView) this.findViewById(R.id.textview_jiaru);
		lv_community = (ListView) findViewById(R.id.listview_community);
		comAdapter = new CommentAdapter(this);
		// Header and footer are added before setAdapter, which older Android versions require for
		// addHeaderView.
		lv_community.addHeaderView(CreateHeaderView());// 添加头
		// Also assigns tv_loading_more, which every ThreadMode call writes in onPreExecute, so
		// this must run before any request.
		lv_community.addFooterView(createFooterView(this));// 添加尾
		lv_community.setAdapter(comAdapter);
		rl_loading = (RelativeLayout) this
				.findViewById(R.id.relativeLayout_loading);
		rl_data = (RelativeLayout) this.findViewById(R.id.relativeLayout_data);
		tv_loading_t = (TextView) this
				.findViewById(R.id.textview_loading_tv);
		iv_turn = (ImageView) this.findViewById(R.id.imageview_turn);
		editText = (EditText) this.findViewById(R.id.edittext_message);

	}

	@Override
	protected void initOnClick() {
		iv_back.setOnClickListener(this);
		iv_turn.setOnClickListener(this);
		tv_pl.setOnClickListener(this);
	}

	/**
	 * 创建尾部 (加载更多)
	 * 
	 * @return
	 */
	private View createFooterView(Context context) {
		View view = View.inflate(context, R.layout.am990_ada_foot, null);
		LinearLayout ll_loading_more = (LinearLayout) view
				.findViewById(R.id.linearLayout_loading_more);
		ll_loading_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The footer label doubles as a busy flag: while it shows the loading text, taps
				// are ignored, so a second page request cannot start on top of the first.
				if (!"正在加载".equals(tv_loading_more.getText().toString()
						.trim())) {
					// The next cursor is whatever the adapter reports, and refresh 1 makes the
					// result append rather than replace.
					page_no = comAdapter.getAnswerId();
					ThreadMode(RequestType.GETANSWERCOMMENTLIST, 1);
				}
			}
		});
		tv_loading_more = (TextView) view
				.findViewById(R.id.textView_loading_more);
		return view;
	}

	/**
	 * 创建头部
	 * 
	 * @return
	 */
	private View CreateHeaderView() {
		View view = View.inflate(this, R.layout.am990_adapter_community_3, null);
		iv_user_icon = (ImageView) view.findViewById(R.id.imageview_user_icon);
		tv_username = (TextView) view.findViewById(R.id.textview_username);
		tv_title = (TextView) view.findViewById(R.id.textview_title);
		tv_lable_01 = (TextView) view.findViewById(R.id.textview_tv_01);
		tv_lable_02 = (TextView) view.findViewById(R.id.textview_tv_02);
		tv_time_date = (TextView) view.findViewById(R.id.textview_time_date);
		tv_time_hour = (TextView) view.findViewById(R.id.textview_time_hour);
		tv_username.setText(username);
		tv_title.setText(content);
		tv_lable_01.setText(tv_1);
		tv_lable_02.setText(tv_2);
		tv_time_date.setText(time_data);
		tv_time_hour.setText(time_hours);

		/*
		 * 设置头像
		 */
		try {
			// For example, "3" shows user_icon[3]. "0" keeps the layout's default background. A
			// null or non-numeric value, or an index outside 0–18, throws and is caught, leaving
			// no avatar set.
			if (Integer.valueOf(useravite) != 0) {
				iv_user_icon
						.setBackgroundResource(user_icon[Integer.valueOf(useravite)]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * 显示加载时的视图
	 * 
	 */
	private void showLoadingView() {
		rl_loading.setVisibility(View.VISIBLE);
		tv_loading_t.setText("正在加载，请稍候..");
		rl_data.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示数据视图
	 * 
	 */
	private void showDataView() {
		rl_loading.setVisibility(View.INVISIBLE);
		rl_data.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示加载超时的视图
	 * 
	 * @param msg
	 *            提示语
	 */
	private void showLoadingTimeOutView(String msg) {
		// Only replaces the screen when no comments are loaded; if some are already shown, a
		// failed request leaves them visible.
		if (comAdapter.size() == 0) {
			tv_loading_t.setText(msg + ",再试一下吧");
			rl_loading.setVisibility(View.VISIBLE);
			rl_data.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 解析请求返回的错误码
	 * 
	 * @param resultToken
	 */
	public void parsePostMessage(ResultToken resultToken) {
		// Codes not matched here produce no feedback; both vote codes show the same toast, and
		// RELOGIN opens the login screen.
		if (resultToken.getCode() == ResultTypeCode.NO_NETWORK) {
			showLoadingTimeOutView("手机未联网");
		} else if (resultToken.getCode() == ResultTypeCode.REPEATED_VOTE) {
			CommonMethods.Toast(this, "已经赞或踩过了", Toast.LENGTH_SHORT);
		} else if (resultToken.getCode() == ResultTypeCode.ALREADY_VOTED) {
			CommonMethods.Toast(this, "已经赞或踩过了", Toast.LENGTH_SHORT);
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

	/**
	 * 当activity将要对用户可见时调用
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible, for example after returning from login, so
		// the first page is always fetched fresh.
		this.ThreadMode(RequestType.GETANSWERCOMMENTLIST, 0);
	}

	/**
	 * requestType picks between posting a comment and listing comments. For listing, refresh 0
	 * fetches from the start and replaces the adapter's contents, and refresh 1 fetches from
	 * page_no and appends.
	 */
	public void ThreadMode(final int requestType, final int refresh) {

		new AsyncTask<Void, Void, Void>() {
			private List<CommentBean> blist;

			private Map<String, String> param;// 参数
			private ResultToken resultToken;

			@Override
			protected void onPreExecute() {
				tv_loading_more.setText("正在加载");
				super.onPreExecute();
				if (loadCount == 0) {
					showLoadingView();
					loadCount++;
				}
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Resetting the label re-enables the footer's load-more tap.
				tv_loading_more.setText("点击加载更多");
				// resultToken is assigned in doInBackground, which always finishes before
				// onPostExecute.
				if (resultToken.getCode() == ResultTypeCode.SUCCESS) {
					showDataView();
					if (requestType == RequestType.COMMENTANSWER) {
						editText.setText("");
						// A successful post triggers a full refresh so the new comment appears,
						// replacing whatever pages were loaded.
						ThreadMode(RequestType.GETANSWERCOMMENTLIST, 0);
						CommonMethods.Toast(CommentActivity.this, "评论成功",
								Toast.LENGTH_SHORT);
					} else {
						// For list requests the token carries the page of comments.
						blist = (ArrayList<CommentBean>) resultToken.getToken();
						if (refresh == 0) {
							comAdapter.clearObject();
						}
						comAdapter.addObject(blist);
					}
				} else {
					parsePostMessage(resultToken);
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				// 根据请求类型组装参数（发表评论或分页获取评论列表）
				if (requestType == RequestType.COMMENTANSWER) {
					param = new HashMap<String, String>();
					param.put("comment", editText.getText().toString().trim());
					param.put("answer_id", answer_id);
				} else {
					param = new HashMap<String, String>();
					// For example, refresh 1 with page_no "57" sends ac_id "57", while refresh 0
					// sends "0"; each page asks for 10 comments.
					param.put("ac_id", (refresh == 0 ? "0" : page_no) + "");
					param.put("count", "10");
					param.put("answer_id", answer_id);
				}
				// Blocking network call, kept here so it runs on the worker thread.
				resultToken = DataManager.getData(requestType,
						CommentActivity.this, param);
				return null;
			}
		}.execute();
	}

	/**
	 * 启动登录
	 */
	protected void StartLoginUI() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_title:
			this.finish();
			break;
		case R.id.textview_jiaru:
			// The send label and the turn icon post the same way; blank or whitespace-only input
			// shows a prompt instead of sending.
			if (CommonMethods.isNotEmpty(editText.getText().toString().trim())) {
				this.ThreadMode(RequestType.COMMENTANSWER, 1);
			} else {
				CommonMethods.Toast(this, "请输入要回答的内容",
						Toast.LENGTH_SHORT);
			}
			break;
		case R.id.imageview_turn:
			if (CommonMethods.isNotEmpty(editText.getText().toString().trim())) {
				this.ThreadMode(RequestType.COMMENTANSWER, 1);
			} else {
				CommonMethods.Toast(this, "请输入要回答的内容",
						Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 友盟统计往后台发送日志
	 */
	@Override
	public void onResume() {
		// The page name passed to the analytics agent here must match the one in onPause so the
		// start and end events pair up.
		MobclickAgent.onPageStart("对回答的信息进行评论");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("对回答的信息进行评论");
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
