/*
 * Shows one 民生资讯 item, chosen by the information_id intent extra, and lets the user favourite it
 * or vote on it. Every request goes through ThreadMode, which runs DataManager.getData on a
 * background AsyncTask and handles the returned ResultToken on the main thread. A successful
 * favourite or vote starts a fresh detail request, so parseMessage refills the views from the new
 * result. The screen switches between a loading panel and a data panel. The loading panel also
 * carries error text and retries the detail request when tapped. The activity adds itself to
 * MyApplication's list in initControl and removes itself in onDestroy.
 */
package org.velverio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import org.velverio.bean.PeopleInformationBean;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.utils.CommonMethods;
import org.velverio.utils.DisplayUtil;

/**
 * 民生资讯详情页
 */

public class PeopleInformationMessageActivity extends BaseActivity {

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_lable_01;
	private TextView tv_lable_02;
	private TextView tv_lable_03;
	private TextView tv_lable_04;
	private TextView tv_time_date;
	private TextView tv_time_hour;

	/**
	 * Read once from the launching intent in initControl and sent as the information_id parameter
	 * of every request, whatever its type.
	 */
	private String information_id;

	private LinearLayout ll_more;
	private PopupWindow popWindow;
	private RelativeLayout rl_rl_ll;

	/**
	 * Direction of the next VOTEINFORMATION request: 1 from the iv_za button, -1 from iv_cai. It
	 * is read both when the request is built and when its result is shown.
	 */
	private int vote;

	private RelativeLayout rl_data;
	private RelativeLayout rl_loading;

	private TextView tv_loading_t;

	private MyApplication myApplication;

	/**
	 * Becomes 1 when the first request starts and never returns to 0 in this class.
	 */
	private int loadCount = 0;

	@Override
	public void onClick(View v) {
		// Only the back image is routed here, through initOnClick; any other id falls to default
		// and does nothing.
		switch (v.getId()) {
		case R.id.imageview_title:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.am990_act_people_information);
	}

	@Override
	protected void initControl() {
		iv_back = (ImageView) findViewById(R.id.imageview_title);
		tv_title = (TextView) findViewById(R.id.textView_title_people);
		tv_content = (TextView) findViewById(R.id.textview_content);
		tv_lable_01 = (TextView) findViewById(R.id.textview_tv_01);
		tv_lable_02 = (TextView) findViewById(R.id.textview_tv_02);
		tv_lable_03 = (TextView) findViewById(R.id.textview_tv_03);
		tv_lable_04 = (TextView) findViewById(R.id.textview_tv_04);
		tv_time_date = (TextView) findViewById(R.id.textview_time_data);
		tv_time_hour = (TextView) findViewById(R.id.textview_time);

		Intent intent = getIntent();
		// getStringExtra gives null when the caller put no such extra, and that value is still
		// sent with every request.
		information_id = intent.getStringExtra("information_id");

		rl_data = (RelativeLayout) findViewById(R.id.relativeLayout_data);

		rl_loading = (RelativeLayout) findViewById(R.id.relativeLayout_loading);

		// The loading panel doubles as the retry target: after showLoadingTimeOutView puts an
		// error message on it, a tap sends the detail request again.
		rl_loading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ThreadMode(RequestType.GETINFORMATION);
			}
		});

		tv_loading_t = (TextView) findViewById(R.id.textview_loading_tv);

		// 获取全局变量，Application，列表
		myApplication = ((MyApplication) getApplication());
		// 将该activety加入列表中
		myApplication.addActivity(this);

		rl_rl_ll = (RelativeLayout) findViewById(R.id.relativeLatyou_rl_ll_l);
		// 点击下拉三角形
		RelativeLayout iv = (RelativeLayout) findViewById(R.id.imageview_down);
		// 下拉详细页面
		ll_more = (LinearLayout) findViewById(R.id.linearLayout_more_01);

		ImageView iv_shou = (ImageView) findViewById(R.id.imageview_iv_shou);
		ImageView iv_za = (ImageView) findViewById(R.id.imageview_iv_za);
		ImageView iv_cai = (ImageView) findViewById(R.id.imageview_iv_cai);

		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// GONE becomes VISIBLE, while VISIBLE or INVISIBLE becomes GONE.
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
				// On success the handler in ThreadMode shows a toast and then reloads the detail.
				ThreadMode(RequestType.FAVORITEINFORMATION);

			}
		});

		iv_za.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// vote must be set before ThreadMode is called, because doInBackground reads the
				// field when the task runs and does not capture it at call time.
				vote = 1;
				ThreadMode(RequestType.VOTEINFORMATION);
			}

		});

		iv_cai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vote = -1;
				ThreadMode(RequestType.VOTEINFORMATION);

			}
		});

	}

	@Override
	protected void initOnClick() {
		// Uses iv_back, so initControl must already have assigned it.
		iv_back.setOnClickListener(this);
	}

	/**
	 * Pairs with the addActivity call in initControl, which is also where myApplication is
	 * assigned.
	 */
	@Override
	protected void onDestroy() {
		// 将该activety移出列表
		myApplication.removeActivity(this);
		super.onDestroy();
	}

	private void creatPopuWindow() {

		View contentView = View.inflate(getApplicationContext(),
				R.layout.am990_popuwindow_item_01, null);
		contentView.findViewById(R.id.imageview_iv_shou).setOnClickListener(
				this);
		contentView.findViewById(R.id.imageview_iv_za).setOnClickListener(this);
		contentView.findViewById(R.id.imageview_iv_cai)
				.setOnClickListener(this);
		// 构造PopuWindow
		popWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		// 设置透明背景
		popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		int[] location = new int[2];
		// 获取锚点view在窗口中的位置
		rl_rl_ll.getLocationInWindow(location);

		popWindow.showAtLocation(rl_rl_ll, Gravity.RIGHT | Gravity.TOP,
				DisplayUtil.px2dip(this, 81), DisplayUtil.px2dip(this, 500));

		// 增加动画效果
		ScaleAnimation sa = new ScaleAnimation(0.2f, 1.2f, 0.2f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(200);
		contentView.startAnimation(sa);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so coming back to this screen fetches the detail again. loadCount
		// is already non-zero by then, so the loading panel stays hidden.
		ThreadMode(RequestType.GETINFORMATION);
	}

	/**
	 * 线程处理
	 * 
	 * @param requestType 1025 获取详情，1026 收藏，1027 赞或踩
	 */
	public void ThreadMode(final int requestType) {
		// Each call creates and starts a new task, and calls are neither queued nor cancelled
		// here. The anonymous task keeps a reference to this activity.
		new AsyncTask<Void, Void, Void>() {

			// resultToken is set in doInBackground and read in onPostExecute, which AsyncTask runs
			// on the main thread after doInBackground returns.
			private PeopleInformationBean pInformationBean;
			private ResultToken resultToken;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// loadCount counts requests, so the full-screen loading panel appears only for the first
				// request of this instance. Later refreshes after a favourite or vote, or on each
				// onStart, keep the current content visible.
				if (0 == loadCount) {
					showLoadingView();
					loadCount = loadCount + 1;
				}
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// resultToken is used with no null check, so DataManager.getData is expected to
				// return a token for every request.
				if (resultToken.getCode() == ResultTypeCode.SUCCESS) {
					// Any success, including favourite and vote, shows the data panel before the
					// handling that depends on the request type.
					showDataView();
					if (requestType == RequestType.FAVORITEINFORMATION) {
						CommonMethods.Toast(
								PeopleInformationMessageActivity.this, "收藏成功",
								Toast.LENGTH_SHORT);
						// The chained GETINFORMATION task reaches the final else branch on success
						// and refreshes every field.
						ThreadMode(RequestType.GETINFORMATION);
					} else if (requestType == RequestType.VOTEINFORMATION) {
						if (vote == 1) {
							CommonMethods.Toast(
									PeopleInformationMessageActivity.this,
									"赞成功", Toast.LENGTH_SHORT);
							ThreadMode(RequestType.GETINFORMATION);
						} else {
							CommonMethods.Toast(
									PeopleInformationMessageActivity.this,
									"踩成功", Toast.LENGTH_SHORT);
							ThreadMode(RequestType.GETINFORMATION);
						}
					} else {
						// Any request type other than favourite and vote ends here. The token is
						// cast to PeopleInformationBean, so getData must return that type for such
						// requests.
						pInformationBean = (PeopleInformationBean) resultToken
								.getToken();
						parseMessage(pInformationBean);
					}

				} else {
					// A vote refused as a repeat shows the same message whether vote is 1 or -1.
					// Other failed requests are mapped by parsePostMessage.
					if (requestType == RequestType.VOTEINFORMATION && (resultToken.getCode() == ResultTypeCode.ALREADY_VOTED || resultToken.getCode() == ResultTypeCode.REPEATED_VOTE)) {
						if (vote == 1) {
							CommonMethods.Toast(
									PeopleInformationMessageActivity.this,
									"您已赞或踩", Toast.LENGTH_SHORT);
						} else {
							CommonMethods.Toast(
									PeopleInformationMessageActivity.this,
									"您已赞或踩", Toast.LENGTH_SHORT);
						}
					} else {
						// Takes every other failure: the detail and favourite requests, and vote
						// failures whose code is not one of the two repeat-vote codes.
						parsePostMessage(resultToken);

					}
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Example: a dislike with vote = -1 sends information_id and vote "-1", a
				// favourite sends information_id and favorite "1", and the detail request sends
				// only information_id.
				Map<String, String> param = new HashMap<String, String>();
				param.put("information_id", information_id);
				if (requestType == RequestType.FAVORITEINFORMATION) {
					param.put("favorite", "1");
				}
				if (requestType == RequestType.VOTEINFORMATION) {
					param.put("vote", vote + "");
				}
				// Runs off the main thread, so no view may be touched here.
				resultToken = DataManager.getData(requestType,
						PeopleInformationMessageActivity.this, param);
				return null;
			}

		}.execute();
	}

	protected void parseMessage(PeopleInformationBean pInformationBean) {
		// A null bean leaves every view with its previous text.
		if (pInformationBean != null) {
			tv_title.setText(pInformationBean.getTitle());
			tv_content.setText(pInformationBean.getContent());
			tv_lable_01.setText(pInformationBean.getTest_01());
			tv_lable_02.setText(pInformationBean.getTest_02());
			tv_lable_03.setText(pInformationBean.getTest_03());
			tv_lable_04.setText(pInformationBean.getTest_04());
			tv_time_date.setText(pInformationBean.getTime_date());
			tv_time_hour.setText(pInformationBean.getTime_hour());

		}
	}

	/**
	 * INVISIBLE, unlike GONE, keeps the data panel's space in the layout while it is hidden.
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
	 * Reuses the loading panel for errors. A TIMEOUT shows 网络连接超时,再试一下吧, and tapping the panel
	 * retries through the listener set in initControl.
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
		// A code that none of the branches below matches changes nothing on screen. On the first
		// load this leaves the loading text in place.
		if (resultToken.getCode() == ResultTypeCode.NO_NETWORK) {
			showLoadingTimeOutView("手机未联网");
		} else if (resultToken.getCode() == ResultTypeCode.REPEATED_VOTE) {// 重复赞或踩
			CommonMethods.Toast(PeopleInformationMessageActivity.this,
					"已经赞或踩过了", Toast.LENGTH_SHORT);
		} else if (resultToken.getCode() == ResultTypeCode.TIMEOUT) {// 超时
			showLoadingTimeOutView("网络连接超时");
		} else if (resultToken.getCode() == ResultTypeCode.REQUEST_FAILED) {// 失败
			showLoadingTimeOutView("获取信息失败");
		} else if (resultToken.getCode() == ResultTypeCode.INVALID_REQUEST) {
			showLoadingTimeOutView("请求地址失效");
		} else if (resultToken.getCode() == ResultTypeCode.RELOGIN) {
			// Opens login without finishing this activity, which stays on the back stack.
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
		// The page name must match the one given to onPageEnd in onPause so that the two calls
		// form a pair.
		MobclickAgent.onPageStart("民生资讯详情");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("民生资讯详情");
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
