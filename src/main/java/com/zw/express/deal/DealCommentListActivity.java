/*
 * Shows the comments on one service spot, passed in the intent as serviceSpot, and lets a
 * logged-in user score the spot from 1 to 5 and post a comment. onCreate reads the spot before
 * building the views, because initView uses its name, and then requests the list. netTool answers
 * through mHandler using the message codes placed in each request bundle. A list reply refills
 * mList and redraws the adapter. A post reply closes the dialog and reloads the list on code 0, or
 * shows the server's message otherwise.
 */
package com.zw.express.deal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.data.SPHelper;
import com.zw.express.model.AnswerComment;
import com.zw.express.model.ServiceSpot;
import com.zw.express.tool.JsonUtil;
import com.zw.express.tool.UiUtil;
import com.zw.express.tool.Util;
import com.zw.express.tool.image.ImageCacheSrcInfo;
import com.zw.express.tool.image.ImageWorker;
import com.zw.express.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 受理点的点评列表，可以打分并写点评
 */
public class DealCommentListActivity extends ActivityBase {

	/**
	 * Sent as msgsucc or msgfail in each request and switched on in mHandler, so the three values
	 * must stay distinct.
	 */
	private static final int MSGTYPE_FAIL = 0;
	private static final int MSGTYPE_GETCOMMENTLIST_SUCC = 1;
	private static final int MSGTYPE_POSTCOMMENT_SUCC = 2;

	/**
	 * Labels for scores 1 to 5, read at index score - 1.
	 */
	private static final String[] SCORE_DESC = { "很差", "较差", "一般", "满意", "很满意" };

	private ImageView mBackImg;
	private TextView mTitleText;
	private TextView mEditText;
	private ListView mListView;
	private TextView mEmptyText;
	private CommentAdapter mAdapter;

	private ServiceSpot mServiceSpot;
	private List<SpotComment> mList = new ArrayList<SpotComment>();
	/**
	 * Sent as the count parameter of every list request.
	 */
	private int count = 100;

	/**
	 * Kept so the post reply can dismiss the dialog; it is null until the dialog has been opened
	 * once.
	 */
	private Dialog mCommentDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal_commentlist_view);
		// initData must run before initView, which reads mServiceSpot.name.
		initData();
		initView();
		getNetData();
	}

	@Override
	public void initView() {
		mBackImg = (ImageView) findViewById(R.id.title_back_img);
		mBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFinish();
			}
		});
		mTitleText = (TextView) findViewById(R.id.title_text);
		mTitleText.setText(mServiceSpot.name);
		mEditText = (TextView) findViewById(R.id.title_action_dealcommentedit);
		mEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCommentDialog();
			}
		});
		mListView = (ListView) findViewById(R.id.deal_commentlist_listview);
		mEmptyText = (TextView) findViewById(R.id.empty_text);
		mListView.setEmptyView(mEmptyText);
		mAdapter = new CommentAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initData() {
		mServiceSpot = (ServiceSpot) getIntent().getSerializableExtra("serviceSpot");
	}

	@Override
	public void refreshView() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFinish() {
		finish();
		super.onFinish();
	}

	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and may
	 * touch the views and mList.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSGTYPE_FAIL:
				UiUtil.show(DealCommentListActivity.this, "失败，请检查网络或稍后重试");
				break;
			case MSGTYPE_GETCOMMENTLIST_SUCC:
				try {
					// The reply text arrives in the message bundle under response; its data array
					// holds one comment object per item.
					String res = msg.getData().getString("response");
					JSONArray ja = new JSONObject(res).getJSONArray("data");
					// If the body or its data array fails to parse, the exception is caught before
					// this clear, so the old list stays on screen.
					mList.clear();
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						SpotComment sc = new SpotComment();
						// Each item is read as an AnswerComment, with its extra score field kept
						// beside it in a SpotComment.
						sc.comment = JsonUtil.jsonToAnswerComment(jo);
						sc.score = JsonUtil.getInt(jo, "score");
						mList.add(sc);
					}
					refreshView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSGTYPE_POSTCOMMENT_SUCC:
				try {
					String res = msg.getData().getString("response");
					JSONObject jo = new JSONObject(res);
					// getInt also reads a missing code field as 0, which takes this success
					// branch.
					if (JsonUtil.getInt(jo, "code") == 0) {
						UiUtil.show(DealCommentListActivity.this, "点评成功");
						if (mCommentDialog != null) {
							mCommentDialog.dismiss();
						}
						// Reloads the list so the new comment appears.
						getNetData();
					} else {
						String des = JsonUtil.getString(jo, "message");
						// getString gives an empty string when message is absent, so the generic
						// text is shown instead.
						if (des.length() == 0) {
							des = "失败，请检查网络或稍后重试...";
						}
						UiUtil.show(DealCommentListActivity.this, des);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	/**
	 * 打分并填写点评的对话框
	 */
	private void showCommentDialog() {
		// Posting needs a login; without one the login screen opens and no dialog is built.
		if (!SPHelper.getInstance().getDataBoolean("islogin")) {
			UiUtil.show(this, "您尚未登录，请登录");
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
			return;
		}
		// Each call builds a new dialog and replaces the stored reference.
		mCommentDialog = new Dialog(this, R.style.infodialog);
		mCommentDialog.setContentView(R.layout.deal_commentdeatil_view);
		final RatingBar ratingBar = (RatingBar) mCommentDialog.findViewById(R.id.deal_commentdetail_ratingbar);
		final TextView pointText = (TextView) mCommentDialog.findViewById(R.id.deal_commentdetail_point_text);
		final TextView descText = (TextView) mCommentDialog.findViewById(R.id.deal_commentdetail_desc_text);
		final EditText commentEdit = (EditText) mCommentDialog.findViewById(R.id.deal_commentdetail_comment_edit);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
				// The rating is truncated to a whole number and anything below 1 is pushed back to
				// 1, so 0.5 becomes 1 and the SCORE_DESC index is never negative. Calling
				// setRating(1) fires this listener again with 1.
				int score = (int) rating;
				if (score < 1) {
					score = 1;
					bar.setRating(score);
				}
				pointText.setText(score + "分");
				descText.setText(SCORE_DESC[score - 1]);
			}
		});
		// The texts are also set directly, so the 5-point labels show even if no change callback
		// fires.
		ratingBar.setRating(5);
		pointText.setText("5分");
		descText.setText(SCORE_DESC[4]);
		// Shortcut labels move the bar to 1, 4 or 5, and the rating listener then updates both
		// texts.
		mCommentDialog.findViewById(R.id.deal_commentdetail_poor_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ratingBar.setRating(1);
			}
		});
		mCommentDialog.findViewById(R.id.deal_commentdetail_good_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ratingBar.setRating(4);
			}
		});
		mCommentDialog.findViewById(R.id.deal_commentdetail_best_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ratingBar.setRating(5);
			}
		});
		mCommentDialog.findViewById(R.id.deal_commentdetail_cancel_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCommentDialog.dismiss();
			}
		});
		mCommentDialog.findViewById(R.id.deal_commentdetail_submit_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only comments are refused before any request is sent.
				String comment = commentEdit.getText().toString().trim();
				if (comment.length() < 1) {
					UiUtil.show(DealCommentListActivity.this, "请输入点评内容");
					return;
				}
				hideSoftInput(commentEdit);
				// The dialog stays open until the server confirms; the handler then dismisses it.
				postComment((int) ratingBar.getRating(), comment);
			}
		});
		mCommentDialog.show();
	}

	/**
	 * 获取受理点的点评列表
	 */
	private void getNetData() {
		// The request bundle carries the address, isDialog=false, the two reply codes and a nested
		// param bundle. Exceptions here are only logged.
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://api.example/get_service_spot_comment_list.php");
			bundle.putBoolean("isDialog", false);
			bundle.putInt("msgsucc", MSGTYPE_GETCOMMENTLIST_SUCC);
			bundle.putInt("msgfail", MSGTYPE_FAIL);
			Bundle param = new Bundle();
			// Comments are looked up by the spot's streetId.
			param.putString("street_id", mServiceSpot.streetId);
			param.putString("count", count + "");
			bundle.putBundle("param", param);
			netTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交点评：score 1~5 分
	 */
	private void postComment(int score, String comment) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://api.example/post_service_spot_comment.php");
			bundle.putBoolean("isDialog", false);
			bundle.putInt("msgsucc", MSGTYPE_POSTCOMMENT_SUCC);
			bundle.putInt("msgfail", MSGTYPE_FAIL);
			Bundle param = new Bundle();
			param.putString("street_id", mServiceSpot.streetId);
			// The score is sent as text, so 4 becomes "4".
			param.putString("score", score + "");
			param.putString("comment", comment);
			bundle.putBundle("param", param);
			netTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pairs a parsed comment with the score stored beside it in the same JSON item.
	 */
	class SpotComment {
		AnswerComment comment;
		int score;
	}

	/**
	 * Reads mList directly, so refreshView must follow every change to the list.
	 */
	class CommentAdapter extends BaseAdapter {

		private Context mContext;

		public CommentAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// New rows inflate the layout and keep their child views in a ViewHolder tag; recycled
			// rows reuse those views.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item_layout, null);
				vh.mUserfaceImg = (ImageView) convertView.findViewById(R.id.commentitem_userface_img);
				vh.mUsernameText = (TextView) convertView.findViewById(R.id.commentitem_username_text);
				vh.mTimeText = (TextView) convertView.findViewById(R.id.commentitem_time_text);
				vh.mCommentText = (TextView) convertView.findViewById(R.id.commentitem_text);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			SpotComment sc = mList.get(position);
			AnswerComment ac = sc.comment;
			// With a user, a non-empty avatarUrl is loaded through ImageWorker, and otherwise the
			// avatar number picks a built-in face. Without a user, number 0 gives the default face
			// and the name is left blank.
			if (ac.user != null) {
				if (ac.user.avatarUrl != null && ac.user.avatarUrl.length() > 0) {
					ImageWorker.newInstance(mContext).loadBitmap(new ImageCacheSrcInfo(ac.user.avatarUrl), vh.mUserfaceImg);
				} else {
					vh.mUserfaceImg.setImageDrawable(Util.getFaceDefault(mContext, ac.user.avatar));
				}
				vh.mUsernameText.setText(ac.user.username);
			} else {
				vh.mUserfaceImg.setImageDrawable(Util.getFaceDefault(mContext, 0));
				vh.mUsernameText.setText("");
			}
			// Keeps only the yyyy-MM-dd part of a yyyy-MM-dd HH:mm:ss time; text that does not
			// parse is shown unchanged.
			vh.mTimeText.setText(Util.dataFormat("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", ac.postTime));
			vh.mCommentText.setText(stars(sc.score) + " " + ac.comment);
			return convertView;
		}

		/**
		 * Always gives five symbols: filled stars for 1..score and hollow ones for the rest. For
		 * example, 3 gives ★★★☆☆, and 0 or less gives all hollow stars.
		 */
		private String stars(int score) {
			StringBuilder sb = new StringBuilder();
			for (int i = 1; i <= 5; i++) {
				sb.append(i <= score ? "★" : "☆");
			}
			return sb.toString();
		}

		class ViewHolder {
			ImageView mUserfaceImg;
			TextView mUsernameText;
			TextView mTimeText;
			TextView mCommentText;
		}
	}
}
