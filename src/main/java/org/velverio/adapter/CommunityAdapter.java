/*
 * Binds HomeBean posts to community rows and sends up- and down-votes for them. getView fills each
 * row's author, title, vote counts and times, shows zero, one or two reply rows, and wires the
 * clicks that open a vote bar or cast a vote. A vote runs ThreadMode, which calls
 * DataManager.getData off the main thread. On success it bumps the matching count on the same
 * HomeBean and redraws. Other result codes go to parsePostMessage. Each bean's showVote flag is
 * the shared state that the click handlers set and getView reads.
 */
package org.velverio.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import org.velverio.activity.LoginActivity;
import org.velverio.bean.HomeBean;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.utils.CommonMethods;

/**
 * Adapter for community posts. Each instance keeps its own list and context.
 */
public class CommunityAdapter extends BaseAdapter {
	Context context;
	private View view;
	/**
	 * Indexed by the avatar number parsed from a bean: 0 is a placeholder, 1 to 17 are portraits
	 * and 18 is icon_018.
	 */
	private int user_icon[];
	private ViewHolder vHolder;
	private int positioni;
	List<HomeBean> alist;

	public CommunityAdapter(Context context) {
		super();
		initObject(context);
		user_icon = new int[] { 0, R.drawable.portrait_1,
				R.drawable.portrait_2, R.drawable.portrait_3,
				R.drawable.portrait_4, R.drawable.portrait_5,
				R.drawable.portrait_6, R.drawable.portrait_7,
				R.drawable.portrait_8, R.drawable.portrait_9,
				R.drawable.portrait_10, R.drawable.portrait_11,
				R.drawable.portrait_12, R.drawable.portrait_13,
				R.drawable.portrait_14, R.drawable.portrait_15,
				R.drawable.portrait_16, R.drawable.portrait_17,
				R.drawable.icon_018, };
	}

	/**
	 * Copies the given posts into the adapter's own list, so later changes to the caller's list do
	 * not reach the rows.
	 */
	public CommunityAdapter(Context context, List<HomeBean> list) {
		this(context);
		alist.addAll(list);

	}

	private void initObject(Context context) {
		alist = new ArrayList<HomeBean>();
		this.context = context;

	}

	/**
	 * Appends the posts and redraws. Both addObject overloads notify immediately.
	 */
	public void addObject(List<HomeBean> list) {
		alist.addAll(list);
		this.notifyDataSetChanged();
	}

	public void addObject(HomeBean content) {
		alist.add(content);
		this.notifyDataSetChanged();

	}

	public int size() {
		return alist.size();
	}

	public void clearObject() {
		alist.clear();
		this.notifyDataSetChanged();

	}

	public void removeObject(int i) {
		alist.remove(i);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alist.size();
	}

	@Override
	public Object getItem(int position) {
		return alist.get(position);

	}
	/**
	 * Returns the id of the last post, or "0" when the list is empty because get(-1) throws.
	 */
	public String getAnswerId() {
		String ID;
		try {
			ID = alist.get(alist.size() - 1).getId();
		} catch (Exception e) {
			ID = "0";
			e.printStackTrace();
		}

		return ID;
	}

	/**
	 * The id text is parsed as the row id. Anything that does not parse as a number falls back to
	 * the position.
	 */
	@Override
	public long getItemId(int position) {
		long Id;
		try {
			Id = Integer.valueOf(alist.get(position).getId()).intValue();
		} catch (Exception e) {
			Id = position;
			e.printStackTrace();
		}
		return Id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and every cached subview is looked up once and stored in the tag.
		// A recycled row reads its holder back from the tag.
		if (null == convertView) {
			view = View.inflate(context,
					R.layout.am990_adapter_community_2, null);
			vHolder = new ViewHolder();
			vHolder.iv_user_icon = (ImageView) view
					.findViewById(R.id.imageview_user_icon);
			vHolder.tv_username = (TextView) view
					.findViewById(R.id.textview_username);
			vHolder.tv_title = (TextView) view
					.findViewById(R.id.textview_title);
			vHolder.tv_lable_01 = (TextView) view
					.findViewById(R.id.textview_tv_01);
			vHolder.tv_lable_02 = (TextView) view
					.findViewById(R.id.textview_tv_02);
			vHolder.tv_time_date = (TextView) view
					.findViewById(R.id.textview_time_date);
			vHolder.tv_time_hour = (TextView) view
					.findViewById(R.id.textview_time_hour);
			vHolder.rl_imageview = (RelativeLayout) view
					.findViewById(R.id.relativeLayout_imageview);
			vHolder.ll_imageview = (LinearLayout) view
					.findViewById(R.id.linearLayout_ll_imageview);
			vHolder.iv_za = (ImageView) view.findViewById(R.id.imageview_iv_za);
			vHolder.iv_cai = (ImageView) view
					.findViewById(R.id.imageview_iv_cai);
			vHolder.rl_com_01 = (RelativeLayout) view
					.findViewById(R.id.relativeLayout_com_01);
			vHolder.iv_user_icon2 = (ImageView) view
					.findViewById(R.id.user_icon_02);
			vHolder.tv_username_2 = (TextView) view
					.findViewById(R.id.textview_username_02);
			vHolder.tv_time_hour2 = (TextView) view
					.findViewById(R.id.textview_time_hour2);
			vHolder.tv_comment_02 = (TextView) view
					.findViewById(R.id.textview_comment_02);
			vHolder.rl_com_02 = (RelativeLayout) view
					.findViewById(R.id.relativeLayout_com_02);
			vHolder.tv_comment_03 = (TextView) view
					.findViewById(R.id.textview_comment_03);
			vHolder.tv_time_hour3 = (TextView) view
					.findViewById(R.id.textview_time_hour3);
			vHolder.iv_user_icon3 = (ImageView) view
					.findViewById(R.id.user_icon_03);
			vHolder.tv_username_3 = (TextView) view
					.findViewById(R.id.textview_username_03);
			view.setTag(vHolder);
		} else {
			view = convertView;
			vHolder = (ViewHolder) view.getTag();
		}

		// getSize picks how many reply rows are shown. With 0, both reply blocks and their comment
		// text are hidden. With 1, only the first reply block is shown. With 2, both are shown.
		int iCOMnum = alist.get(position).getSize();
		if (iCOMnum == 0) {
			// 评论给隐藏
			vHolder.rl_com_01.setVisibility(View.GONE);
			vHolder.rl_com_02.setVisibility(View.GONE);
			vHolder.tv_comment_02.setVisibility(View.GONE);
			vHolder.tv_comment_03.setVisibility(View.GONE);
		} else if (iCOMnum == 1) {
			vHolder.rl_com_01.setVisibility(View.VISIBLE);
			vHolder.rl_com_02.setVisibility(View.GONE);
			vHolder.tv_comment_02.setVisibility(View.VISIBLE);
			vHolder.tv_comment_03.setVisibility(View.GONE);
			// The reply avatar follows the same rule as the main avatar. "0" leaves the background
			// untouched. A value that is not a number or lies outside 0 to 18 throws and sets
			// images_01.
			try {
				if (Integer.valueOf(alist.get(position).getUser_icon2())
						.intValue() != 0) {
					vHolder.iv_user_icon2
							.setBackgroundResource(user_icon[Integer
									.valueOf(
											alist.get(position)
													.getUser_icon2())
									.intValue()]);
				}
			} catch (Exception e) {
				vHolder.iv_user_icon2
						.setBackgroundResource(R.drawable.images_01);
				e.printStackTrace();
			}

			vHolder.tv_username_2
					.setText(alist.get(position).getUser_name2());
			vHolder.tv_time_hour2.setText(alist.get(position).getTime_date2());
			vHolder.tv_comment_02.setText(alist.get(position).getComment2());
		} else if (iCOMnum == 2) {
			vHolder.rl_com_01.setVisibility(View.VISIBLE);
			vHolder.rl_com_02.setVisibility(View.VISIBLE);
			vHolder.tv_comment_02.setVisibility(View.VISIBLE);
			vHolder.tv_comment_03.setVisibility(View.VISIBLE);
			try {
				if (Integer.valueOf(alist.get(position).getUser_icon2())
						.intValue() != 0) {
					vHolder.iv_user_icon2
							.setBackgroundResource(user_icon[Integer
									.valueOf(
											alist.get(position)
													.getUser_icon2())
									.intValue()]);
				}
			} catch (Exception e) {
				vHolder.iv_user_icon2
						.setBackgroundResource(R.drawable.images_01);
				e.printStackTrace();
			}
			vHolder.tv_username_2
					.setText(alist.get(position).getUser_name2());
			vHolder.tv_time_hour2.setText(alist.get(position).getTime_date2());
			vHolder.tv_comment_02.setText(alist.get(position).getComment2());
			try {
				if (Integer.valueOf(alist.get(position).getUser_icon3())
						.intValue() != 0) {
					vHolder.iv_user_icon3
							.setBackgroundResource(user_icon[Integer
									.valueOf(
											alist.get(position)
													.getUser_icon3())
									.intValue()]);
				}
			} catch (Exception e) {
				vHolder.iv_user_icon3
						.setBackgroundResource(R.drawable.images_01);
				e.printStackTrace();
			}
			vHolder.tv_username_3
					.setText(alist.get(position).getUser_name3());
			vHolder.tv_time_hour3.setText(alist.get(position).getTime_date3());
			vHolder.tv_comment_03.setText(alist.get(position).getComment3());
		}

		// A user_icon of "5" sets portrait_5. A value that fails to parse or is out of range shows
		// images_01.
		try {
			if (Integer.valueOf(alist.get(position).getUser_icon()).intValue() != 0) {
				vHolder.iv_user_icon
						.setBackgroundResource(user_icon[Integer.valueOf(alist
								.get(position).getUser_icon()).intValue()]);
			}
		} catch (Exception e) {
			vHolder.iv_user_icon.setBackgroundResource(R.drawable.images_01);
			e.printStackTrace();
		}
		vHolder.tv_username.setText(alist.get(position).getUser_name());
		vHolder.tv_title.setText(alist.get(position).getTitle());
		// test_01 and test_02 hold the up- and down-vote counts as text. ThreadMode increments
		// them after a successful vote.
		vHolder.tv_lable_01.setText(alist.get(position).getTest_01());
		vHolder.tv_lable_02.setText(alist.get(position).getTest_02());
		vHolder.tv_time_date.setText(alist.get(position).getTime_date());
		vHolder.tv_time_hour.setText(alist.get(position).getTime_hour());

		// 点赞点踩按钮
		if (alist.get(position).isShowVote()) {
			vHolder.ll_imageview.setVisibility(View.VISIBLE);
		} else {
			vHolder.ll_imageview.setVisibility(View.GONE);
		}
		// Tapping a closed bar first clears showVote on every post and then sets it on this one,
		// so at most one bar is open after the redraw. Tapping an open bar only closes it.
		vHolder.rl_imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!alist.get(position).isShowVote()) {
					for (int i = 0; i < alist.size(); i++) {
						alist.get(i).setShowVote(false);
					}
					alist.get(position).setShowVote(true);
				} else {

					alist.get(position).setShowVote(false);
				}
				CommunityAdapter.this.notifyDataSetChanged();
			}
		});
		// Closes every vote bar before voting. No notifyDataSetChanged call is made here, so the
		// bar stays visible until the next redraw, which a successful vote makes.
		vHolder.iv_za.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				for (int i = 0; i < alist.size(); i++) {
					alist.get(i).setShowVote(false);
				}
				// Up-vote: request type 1018 with vote "1". A success adds one to its test_01.
				ThreadMode(alist.get(position).getId(),
						RequestType.VOTEANSWER, "1", alist.get(position));
			}
		});
		vHolder.iv_cai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < alist.size(); i++) {
					alist.get(i).setShowVote(false);
				}
				// Down-vote: same request with vote "-1". A success adds one to its test_02.
				ThreadMode(alist.get(position).getId(),
						RequestType.VOTEANSWER, "-1", alist.get(position));

			}
		});

		return view;
	}

	class ViewHolder {
		ImageView iv_user_icon;
		ImageView iv_user_icon2;
		ImageView iv_user_icon3;
		ImageView iv_01;
		ImageView iv_02;
		ImageView iv_03;
		ImageView iv_04;
		ImageView iv_lable_01;
		ImageView iv_lable_02;
		ImageView iv_za;
		ImageView iv_cai;
		TextView tv_username;
		// 前两次回复
		TextView tv_username_2;
		TextView tv_username_3;
		TextView tv_title;
		// time
		TextView tv_time_date;
		TextView tv_time_hour;
		TextView tv_time_hour2;
		TextView tv_time_hour3;
		// 点赞数
		TextView tv_lable_01;
		// 点踩数
		TextView tv_lable_02;

		TextView tv_lable_03;
		TextView tv_lable_04;
		TextView tv_content;
		// 前两次回复
		TextView tv_comment_02;
		TextView tv_comment_03;
		LinearLayout ll;
		LinearLayout ll_imageview;
		RelativeLayout rl_com_02;

		RelativeLayout rl_com_01;

		RelativeLayout rl_imageview;

	}

	/**
	 * Sends one vote for answerid on a background task. The bean passed in is the object whose
	 * count is changed after a success, so the adapter's list must still hold that same object for
	 * the change to appear.
	 */
	public void ThreadMode(final String answerid,
			final int requestType, final String vote, final HomeBean bean) {

		new AsyncTask<Void, Void, Void>() {
			private ResultToken resultToken; // 实例化一个可以返回信息的类
			private Map<String, String> param;// 传参集合类
			private List<HomeBean> blist;

			@Override
			protected void onPreExecute() {
				// onPreExecute runs on the main thread before the request and shows a loading
				// toast.
				CommonMethods.Toast(context, "正在加载..", Toast.LENGTH_SHORT);
			}

			@Override
			protected Void doInBackground(Void... params) {
				// The request carries two parameters: answer_id and vote. DataManager.getData runs
				// on the worker thread and its ResultToken is kept in a field for onPostExecute.
				param = new HashMap<String, String>();
				param.put("answer_id", answerid);

				// 向服务器传递的 参数
				param.put("vote", vote + "");
				// 异步加载数据
				resultToken = DataManager.getData(requestType, context, param);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// onPostExecute runs on the main thread, so the bean and the list can be changed
				// here. Only a vote of exactly "1" counts as an up-vote. Every other vote string
				// goes to the test_02 branch.
				if (resultToken.getCode() == ResultTypeCode.SUCCESS) {
					if (vote.equals("1")) {

						CommonMethods.Toast(context, "赞成功", Toast.LENGTH_SHORT);
						try {
							// Adds one to the post's count, so "12" becomes "13". Non-numeric
							// text is left unchanged.
							bean.setTest_01((Integer
									.valueOf(bean.getTest_01().trim())
									.intValue() + 1)
									+ "");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {

						CommonMethods.Toast(context, "踩成功", Toast.LENGTH_SHORT);
						try {
							// Adds one to the down-vote count, so " 4" becomes "5". Text that does
							// not parse is left unchanged.
							bean.setTest_02((Integer
									.valueOf(bean.getTest_02().trim()) + 1)
									+ "");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					CommunityAdapter.this.notifyDataSetChanged();
				} else {
					// Every code other than SUCCESS is handed over here. No count changes and no
					// redraw is made.
					parsePostMessage(resultToken);
				}
			}
		}.execute();
	}

	/**
	 * Opens LoginActivity with the adapter's context. parsePostMessage calls this only for the
	 * relogin code.
	 */
	protected void StartLoginUI() {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Turns a failed result code into a short toast. REPEATED_VOTE and ALREADY_VOTED show the same
	 * message. RELOGIN also opens the login screen. A code matching none of the branches shows
	 * nothing.
	 */
	public void parsePostMessage(ResultToken resultToken) {
		if (resultToken.getCode() == ResultTypeCode.NO_NETWORK) {
			CommonMethods.Toast(context, "手机未联网", Toast.LENGTH_SHORT);
		} else if (resultToken.getCode() == ResultTypeCode.REPEATED_VOTE) {
			CommonMethods.Toast(context, "已经赞或踩过了", Toast.LENGTH_SHORT);
		} else if (resultToken.getCode() == ResultTypeCode.ALREADY_VOTED) {
			CommonMethods.Toast(context, "已经赞或踩过了", Toast.LENGTH_SHORT);
		} else if (resultToken.getCode() == ResultTypeCode.TIMEOUT) {
			CommonMethods.Toast(context, "网络连接超时", Toast.LENGTH_SHORT);
		} else if (resultToken.getCode() == ResultTypeCode.REQUEST_FAILED) {
			CommonMethods.Toast(context, "获取信息失败", Toast.LENGTH_SHORT);
		} else if (resultToken.getCode() == ResultTypeCode.INVALID_REQUEST) {
			CommonMethods.Toast(context, "请求地址失效", Toast.LENGTH_SHORT);
		} else if (resultToken.getCode() == ResultTypeCode.RELOGIN) {
			CommonMethods.Toast(context, "请重新登录", Toast.LENGTH_SHORT);
			StartLoginUI();
		}
	}
}
