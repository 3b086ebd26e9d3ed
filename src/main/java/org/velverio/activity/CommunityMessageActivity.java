/*
 * Shows one community question with its answers. A list header holds the question, the list rows
 * hold the answers, and a footer button pages in more. Every server call goes through ThreadMode,
 * which builds request parameters by request type on a background thread. Back on the main thread,
 * it routes a success result by type and any other result to parsePostMessage. The question loads
 * once from initOnClick, while the answer list reloads from scratch on each onStart, after a
 * posted answer, after a vote and when the sort order flips; page_no and order carry paging and
 * sort state between these calls.
 */
package org.velverio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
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
import org.velverio.adapter.CommunityAdapter;
import org.velverio.bean.HomeBean;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.utils.CommonMethods;

@SuppressWarnings("deprecation")
public class CommunityMessageActivity extends BaseActivity {
	private ImageView iv_back, iv_turn, iv_pai, iv_shou, iv_user_icon;
	private ListView lv_community;
	private EditText editText;
	private TextView tv_loading_more, tv_loading_t, tv_title, tv_lable_01, tv_lable_02, tv_lable_03, tv_lable_04,
			tv_username, tv_time_date, tv_time_hour;
	private RelativeLayout rl_loading, rl_data;

	/**
	 * Cursor sent as answer_id when loading more, where "0" means start from the first answer; it
	 * is reset on a sort change and reloaded from the adapter before each load-more.
	 */
	private String page_no = "0";
	private String order = "asc";
	private String question_id;
	private String answerId;
	private Intent intent;

	private CommunityAdapter comAdapter;

	private PopupWindow popWindow;
	/**
	 * Sent with VOTEANSWER requests; after a successful vote, 1 picks the "liked" toast and any
	 * other value picks the other toast.
	 */
	private static int vote = 0;

	/**
	 * 初始化加载层
	 */
	int loadCount = 0;

	/**
	 * Maps the numeric avatar id from the server to a drawable; the array has 19 slots, so usable
	 * ids run from 1 to 18.
	 */
	private int[] user_icon;

	@SuppressWarnings("unused")
	@Override
	public void onClick(View v) {
		// Handles back, send-answer and favorite; the sort icon, the footer and the list rows have
		// their own listeners.
		switch (v.getId()) {
		case R.id.imageview_title:
			this.finish();
			break;
		case R.id.imageview_turn:
			// Blank or whitespace-only input is refused with a toast; the text itself is reread in
			// ThreadMode's background step rather than passed along.
			if (CommonMethods.isNotEmpty(editText.getText().toString().trim())) {
				this.ThreadMode(RequestType.ANSWERQUESTION, 1);
				return;
			}
			CommonMethods.Toast(this, "请输入要回答的内容", Toast.LENGTH_SHORT);
			return;
		case R.id.imageview_shou:
			this.ThreadMode(RequestType.FAVORITEQUESTION, 1);
			break;

		default:
			break;
		}
	}

	@Override
	protected void initLayout() {
		this.setContentView(R.layout.am990_act_community_message);
	}

	@Override
	protected void initControl() {
		// index 0 is unused: an icon id of 0 means "no avatar"
		user_icon = new int[] { 0, R.drawable.portrait_1, R.drawable.portrait_2, R.drawable.portrait_3,
				R.drawable.portrait_4, R.drawable.portrait_5, R.drawable.portrait_6, R.drawable.portrait_7,
				R.drawable.portrait_8, R.drawable.portrait_9, R.drawable.portrait_10, R.drawable.portrait_11,
				R.drawable.portrait_12, R.drawable.portrait_13, R.drawable.portrait_14, R.drawable.portrait_15,
				R.drawable.portrait_16, R.drawable.portrait_17, R.drawable.icon_018 };
		// This id goes with every question, answer, favorite and answer-list request.
		intent = this.getIntent();
		question_id = intent.getStringExtra("question_id");
		lv_community = (ListView) this.findViewById(R.id.listview_community);
		iv_back = (ImageView) this.findViewById(R.id.imageview_title);
		comAdapter = new CommunityAdapter(this);
		// With one header, list position 0 is the question and adapter row n sits at list position
		// n + 1.
		lv_community.addHeaderView(CreateHeaderView());
		// Building the footer also sets tv_loading_more, which every ThreadMode call writes to, so
		// this must run before the first request.
		lv_community.addFooterView(this.createFooterView(this));
		lv_community.setAdapter(comAdapter);
		rl_loading = (RelativeLayout) this.findViewById(R.id.relativeLayout_loading);
		rl_data = (RelativeLayout) this.findViewById(R.id.relativeLayout_data);
		tv_loading_t = (TextView) this.findViewById(R.id.textview_loading_tv);
		iv_turn = (ImageView) this.findViewById(R.id.imageview_turn);
		editText = (EditText) this.findViewById(R.id.edittext_message);
		iv_shou = (ImageView) this.findViewById(R.id.imageview_shou);
		lv_community.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					// 点击头布局之后
				} else {
					// Subtracts the header's slot to reach the adapter index, then hands that
					// answer's fields to CommentActivity.
					HomeBean homeBean = (HomeBean) comAdapter.getItem(position - 1);
					Intent intent = new Intent(CommunityMessageActivity.this, CommentActivity.class);
					intent.putExtra("answer_id", homeBean.getId());
					intent.putExtra("username", homeBean.getUser_name());
					intent.putExtra("useravite", homeBean.getUser_icon());
					intent.putExtra("content", homeBean.getTitle());
					intent.putExtra("tv_1", homeBean.getTest_01());
					intent.putExtra("tv_2", homeBean.getTest_02());
					intent.putExtra("time_data", homeBean.getTime_date());
					intent.putExtra("time_hours", homeBean.getTime_hour());
					CommunityMessageActivity.this.startActivity(intent);
				}
			}
		});
		iv_pai = (ImageView) this.findViewById(R.id.imageview_search);
		iv_pai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: with order "asc" the icon switches to sort_02 and order becomes "desc",
				// then page_no returns to "0" and refresh 0 clears and reloads the list.
				if ("asc".equals(order)) {
					iv_pai.setBackgroundResource(R.drawable.sort_02);
				} else {
					iv_pai.setBackgroundResource(R.drawable.sort_01);
				}
				order = "asc".equals(order) ? "desc" : "asc";
				page_no = "0";
				CommunityMessageActivity.this.ThreadMode(RequestType.GETANSWERLIST, 0);
			}
		});
	}

	private void dismissPopUpWindow() {
		// Dismisses only a window that is showing and drops the reference, so a later check sees
		// null.
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
			popWindow = null;
		}
	}

	private View createFooterView(Context context) {
		// 放置加载更多的布局
		View view = View.inflate(context, R.layout.am990_ada_foot, null);
		LinearLayout ll_loading_more = (LinearLayout) view.findViewById(R.id.linearLayout_loading_more);
		ll_loading_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The footer label holds the loading text while any request is in flight, so it
				// doubles as a busy flag that blocks overlapping load-more requests.
				if ("正在加载".equals(tv_loading_more.getText().toString().trim())) {
					return;
				}
				// The adapter supplies the answer id to continue from; refresh 1 sends it as
				// answer_id and appends the reply to the rows already shown.
				page_no = comAdapter.getAnswerId();
				CommunityMessageActivity.this.ThreadMode(RequestType.GETANSWERLIST, 1);
			}
		});
		tv_loading_more = (TextView) view.findViewById(R.id.textView_loading_more);
		return view;
	}

	private View CreateHeaderView() {
		// 放置问题内容的布局
		View view = View.inflate(this, R.layout.am990_adapter_community_1, null);
		iv_user_icon = (ImageView) view.findViewById(R.id.imageview_user_icon);
		tv_username = (TextView) view.findViewById(R.id.textview_username);
		tv_title = (TextView) view.findViewById(R.id.textview_title);
		ImageView iv_lable_01 = (ImageView) view.findViewById(R.id.imageview_lable_01);
		ImageView iv_lable_02 = (ImageView) view.findViewById(R.id.imageview_lable_02);
		ImageView iv_lable_03 = (ImageView) view.findViewById(R.id.imageview_icon_dz);
		ImageView iv_lable_04 = (ImageView) view.findViewById(R.id.imageview_icon_cp);
		tv_lable_01 = (TextView) view.findViewById(R.id.textview_tv_01);
		tv_lable_02 = (TextView) view.findViewById(R.id.textview_tv_02);
		tv_lable_03 = (TextView) view.findViewById(R.id.textview_tv_03);
		tv_lable_04 = (TextView) view.findViewById(R.id.textview_tv_04);
		tv_time_date = (TextView) view.findViewById(R.id.textview_time_date);
		tv_time_hour = (TextView) view.findViewById(R.id.textview_time_hour);
		// GONE frees the space of the first two label images, while INVISIBLE still reserves space
		// for the other two.
		iv_lable_01.setVisibility(View.GONE);
		iv_lable_02.setVisibility(View.GONE);
		iv_lable_03.setVisibility(View.INVISIBLE);
		iv_lable_04.setVisibility(View.INVISIBLE);
		return view;
	}

	@Override
	protected void initOnClick() {
		iv_back.setOnClickListener(this);
		iv_turn.setOnClickListener(this);
		iv_shou.setOnClickListener(this);
		// Loads the question into the header; the answer list is fetched separately from onStart.
		this.ThreadMode(RequestType.GETQUESTION, 1);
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

	private void showLoadingTimeOutView(String message) {
		// Error text replaces the list only while it is empty; once answers are shown, a failed
		// request leaves them visible and displays nothing.
		if (comAdapter.size() == 0) {
			tv_loading_t.setText((new StringBuilder(String.valueOf(message)).append(",再试一下吧")).toString());
			rl_loading.setVisibility(View.VISIBLE);
			rl_data.setVisibility(View.INVISIBLE);
		}
	}

	public void parsePostMessage(ResultToken resultToken) {
		// Called with any non-success result: both vote codes give the same toast, network and
		// server failures go to the empty-list error view, RELOGIN opens the login screen, and any
		// other code is ignored.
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

	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible again, for example on return from
		// CommentActivity, so the answer list is cleared and refetched from the start.
		this.ThreadMode(RequestType.GETANSWERLIST, 0);
	}

	/**
	 * refresh 0 restarts from the first answer and replaces the rows; any other value continues
	 * from page_no and appends.
	 */
	public void ThreadMode(final int requestType, final int refresh) {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			private Map<String, String> param;
			private ResultToken resultToken;
			private List<HomeBean> blist;

			@Override
			protected void onPreExecute() {
				// The footer shows the busy text and the send button stops taking focus until
				// onPostExecute restores both.
				tv_loading_more.setText("正在加载");
				iv_turn.setFocusable(false);
				iv_turn.setFocusableInTouchMode(false);
				super.onPreExecute();
				// loadCount starts at 0, so only the first request of this screen shows the
				// full-screen loading layer; later ones keep the current content visible.
				if (loadCount == 0) {
					showLoadingView();
					loadCount++;
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				iv_turn.setFocusable(true);
				iv_turn.setFocusableInTouchMode(true);
				tv_loading_more.setText("点击加载更多");
				// Success switches to the data view, then the request type decides the follow-up;
				// a posted answer or a vote triggers a fresh list load with refresh 0.
				if (resultToken.getCode() == ResultTypeCode.SUCCESS) {
					showDataView();
					if (requestType == RequestType.ANSWERQUESTION) {
						editText.setText("");
						CommunityMessageActivity.this.ThreadMode(RequestType.GETANSWERLIST, 0);
						CommonMethods.Toast(CommunityMessageActivity.this, "回复成功", Toast.LENGTH_SHORT);
					} else if (requestType == RequestType.GETQUESTION) {
						HomeBean hb = (HomeBean) resultToken.getToken();
						CommunityMessageActivity.this.parseHearView(hb);
					} else if (requestType == RequestType.VOTEANSWER) {
						if (vote == 1) {
							CommonMethods.Toast(CommunityMessageActivity.this, "赞成功", Toast.LENGTH_SHORT);
							CommunityMessageActivity.this.ThreadMode(RequestType.GETANSWERLIST, 0);
						} else {
							CommonMethods.Toast(CommunityMessageActivity.this, "踩成功", Toast.LENGTH_SHORT);
							CommunityMessageActivity.this.ThreadMode(RequestType.GETANSWERLIST, 0);
						}
					} else if (requestType == RequestType.FAVORITEQUESTION) {
						CommonMethods.Toast(CommunityMessageActivity.this, "收藏成功", Toast.LENGTH_SHORT);
					} else {
						// Any type not matched above is an answer-list request, whose token is the
						// list of answers.
						blist = (ArrayList<HomeBean>) resultToken.getToken();
						if (refresh != 0) {
							// 加载更多时保留已有数据
						} else {
							comAdapter.clearObject();
						}
						comAdapter.addObject(blist);
					}

				} else {
					CommunityMessageActivity.this.parsePostMessage(resultToken);
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				if (requestType == RequestType.ANSWERQUESTION) {
					param = new HashMap<String, String>();
					param.put("answer", editText.getText().toString().trim());
					param.put("question_id", question_id);
				} else if (requestType == RequestType.GETQUESTION) {
					param = new HashMap<String, String>();
					param.put("question_id", question_id);
				} else if (requestType == RequestType.FAVORITEQUESTION) {
					param = new HashMap<String, String>();
					param.put("question_id", question_id);
					param.put("favorite", "1");
				} else if (requestType == RequestType.VOTEANSWER) {
					param = new HashMap<String, String>();
					param.put("answer_id", answerId);
					param.put("vote", vote + "");
				} else {
					param = new HashMap<String, String>();
					// Example: refresh 0 sends answer_id "0" with count 10; a load-more sends the
					// id taken from the adapter instead, asking for the next 10 in the current
					// order.
					param.put("answer_id", (refresh == 0 ? "0" : page_no) + "");
					param.put("count", "10");
					param.put("question_id", question_id);
					param.put("order", order);
				}
				// Runs on the background thread; onPostExecute reads the stored token on the main
				// thread.
				resultToken = DataManager.getData(requestType, CommunityMessageActivity.this, param);
				return null;
			}
		};
		task.execute();
	}

	/**
	 * 解析头布局的内容
	 * 
	 * @param hb
	 */
	protected void parseHearView(HomeBean hb) {
		tv_username.setText(hb.getUser_name());
		tv_title.setText(hb.getTitle());
		tv_lable_01.setText(hb.getTest_01());
		tv_lable_02.setText(hb.getTest_02());
		tv_lable_03.setText(hb.getTest_03());
		tv_lable_04.setText(hb.getTest_04());
		tv_time_date.setText(hb.getTime_date());
		tv_time_hour.setText(hb.getTime_hour());
		try {
			// The icon arrives as a numeric string, and 0 leaves the default background. Example:
			// "3" selects portrait_3, while a non-number or an id above 18 throws, is caught and
			// printed, and leaves the icon unchanged.
			if (Integer.valueOf(hb.getUser_icon()) != 0)
				iv_user_icon.setBackgroundResource(user_icon[Integer.valueOf(hb.getUser_icon())]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void StartLoginUI() {
		Intent intent = new Intent(this, LoginActivity.class);
		this.startActivity(intent);
	}

	@Override
	public void onResume() {
		// The page name started here must match the one ended in onPause for the analytics library
		// to pair them.
		MobclickAgent.onPageStart("问题详情");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("问题详情");
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
