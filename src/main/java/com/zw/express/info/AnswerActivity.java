/*
 * Shows one answer with its comments and lets a logged-in user post a new comment. onCreate reads
 * the answer and font size, starts the first comment-list request, builds the views, then adds the
 * answer card. Network replies come back through mHandler: a list reply appends comment rows and a
 * footer to mBaseLayout, and a successful post clears the input and requests the list again. acId
 * is shared across requests as the highest comment id seen so far.
 */
package com.zw.express.info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.common.FragmentActivityBase;
import com.zw.express.data.SPHelper;
import com.zw.express.model.Answer;
import com.zw.express.model.AnswerComment;
import com.zw.express.tool.JsonUtil;
import com.zw.express.tool.NetWorkUtil;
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

public class AnswerActivity extends ActivityBase {
	private ImageView mBackImg;
	private TextView mTitleText;
	private LinearLayout mBaseLayout;
	/**
	 * Badge icons indexed by the user's badge number minus one, so badge "1" maps to badge_1 and
	 * "7" to badge_7.
	 */
	private static int[] badges=new int[]{R.drawable.badge_1,R.drawable.badge_2,R.drawable.badge_3,
			R.drawable.badge_4,R.drawable.badge_5,R.drawable.badge_6,R.drawable.badge_7};
	/**
	 * Page size sent with each list request; a reply shorter than this means there are no more
	 * comments.
	 */
	private int count=100;
	/**
	 * Highest comment id received so far, sent as the cursor on the next list request; starts at 0
	 * for the first page.
	 */
	private long acId=0;
	private EditText mCommentEdit;
	private ImageView mCommitImg;
	/**
	 * Text size in sp for answer and comment bodies, from the "fontsize" preference.
	 */
	private int fontsize=16;
	private static final int MSGTYPE_FAIL = 0;
	private static final int MSGTYPE_COMMENTANSWER_SUCC=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer_view);
		// initData must run before refreshTopView because it sets an and fontsize; the request it
		// starts replies through mHandler.
		initData();
		initView();
		refreshTopView();
	}
	@Override
	public void initView() {
		mBackImg=(ImageView)findViewById(R.id.title_back_img);
		mBackImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onFinish();				
			}
		});
		mTitleText=(TextView)findViewById(R.id.title_text);
		mBaseLayout=(LinearLayout)findViewById(R.id.answer_content_layout);
		mCommentEdit=(EditText)findViewById(R.id.answer_comment_edit);
		mCommitImg=(ImageView)findViewById(R.id.answer_commentcommit_img);
		mCommitImg.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				comment();
				hideSoftInput(v);
			}
		});
	}

	@Override
	public void initData() {
		an=(Answer)getIntent().getSerializableExtra("answer");
		fontsize=SPHelper.getInstance().getDataInt("fontsize");
		// Any stored size below 1 falls back to the default of 16sp.
		if(fontsize<1){
			fontsize=16;
		}
		getNetData();
	}
	private void getNetData(){
		// Sends the answer id, page size and current acId as strings; the reply arrives as
		// MSGTYPE_GETANSWERCOMMENTLIST_SUCC or a failure message on mHandler.
		NetWorkUtil.getAnswerCommentList(an.answerId+"", count+"",acId+"", mHandler, netTool);
	}
	@Override
	public void onFinish() {
		finish();
		super.onFinish();
	}
	private Answer an;
	/**
	 * Builds the answer card as the first row of mBaseLayout, followed by a divider; comment rows
	 * are appended below it later.
	 */
	private void refreshTopView(){
		View commentItemView=LayoutInflater.from(this).inflate(R.layout.answer_item_layout, null);
		ImageView userfaceImg=(ImageView) commentItemView.findViewById(R.id.answeritem_userface_img);
		TextView usernameText=(TextView) commentItemView.findViewById(R.id.answeritem_username_text);
		ImageView userflagImg=(ImageView) commentItemView.findViewById(R.id.answeritem_userface_flag);
		ImageView actionImg=(ImageView) commentItemView.findViewById(R.id.answeritem_action_img);
		// The action icon in the shared item layout is hidden for the answer card.
		actionImg.setVisibility(View.GONE);
		TextView commentText=(TextView) commentItemView.findViewById(R.id.answeritem_text);
		TextView voteupText=(TextView) commentItemView.findViewById(R.id.answeritem_voteup_text);
		TextView votedownText=(TextView) commentItemView.findViewById(R.id.answeritem_votedown_text);
		TextView timeText=(TextView) commentItemView.findViewById(R.id.answeritem_time_text);
		commentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
		if(an.user!=null){
			if(an.user.avatarUrl!=null&&!"".equals(an.user.avatarUrl)){
				imageLoad(an.user.avatarUrl,userfaceImg);
			}else{
				userfaceImg.setImageDrawable(Util.getFaceDefault(this, an.user.avatar));
			}
			usernameText.setText(an.user.username);
			// Users without a badge get a blue name and no badge icon; otherwise the name turns
			// orange and the badge string is parsed as a 1-based index, e.g. "2" gives badges[1].
			if("".equals(an.user.badges)||an.user.badges==null){
				usernameText.setTextColor(0xFF0069AB);
				userflagImg.setVisibility(View.GONE);
			}else{
				usernameText.setTextColor(0xFFFF9900);
				userflagImg.setVisibility(View.VISIBLE);
				int iconId=Integer.parseInt(an.user.badges)-1;
				userflagImg.setImageResource(badges[iconId]);
			}
		}
		// Reformats a "yyyy-MM-dd HH:mm:ss" timestamp to show only the date.
		timeText.setText(Util.dataFormat("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", an.answerTime));
		commentText.setText(an.answer);
		voteupText.setText(an.voteUp+"");
		votedownText.setText(an.voteDown+"");
		mBaseLayout.addView(commentItemView);
		addLine();
	}
	private void addLine(){
		ImageView view = new ImageView(this);
		// Divider is a 1dp grey strip spanning the width, with 8dp above it.
		LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dp2px(this, 1));
		view.setBackgroundColor(0xFFCCCCCC);
		llp.topMargin=Util.dp2px(this, 8);
		view.setLayoutParams(llp);
		mBaseLayout.addView(view);
	}
	private TextView footorView;
	/**
	 * Keeps a single footer view; if it already exists it is removed and re-added so it moves to
	 * the bottom of the list, and only its text changes.
	 */
	private void addFootor(String text){
		if(footorView!=null){
			mBaseLayout.removeView(footorView);
			mBaseLayout.addView(footorView);
		}else{
			footorView = new TextView(this);
			LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dp2px(this, 48));
			footorView.setBackgroundColor(0xFFFFFFFF);
			footorView.setLayoutParams(llp);
			footorView.setTextColor(0xFF666666);
			footorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			footorView.setGravity(Gravity.CENTER);
			footorView.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Tapping the footer asks for the next page using the current acId.
					getNetData();		
				}
			});
			mBaseLayout.addView(footorView);
		}
		footorView.setText(text);
	}
	/**
	 * Appends one row plus a divider per comment, in list order, after whatever rows are already
	 * in mBaseLayout.
	 */
	private void refreshCommentView(List<AnswerComment> comments){
		for(AnswerComment ac:comments){
			View commentItemView=LayoutInflater.from(this).inflate(R.layout.comment_item_layout, null);
			ImageView userfaceImg=(ImageView) commentItemView.findViewById(R.id.commentitem_userface_img);
			TextView usernameText=(TextView) commentItemView.findViewById(R.id.commentitem_username_text);
			TextView timeText=(TextView) commentItemView.findViewById(R.id.commentitem_time_text);
			TextView commentText=(TextView) commentItemView.findViewById(R.id.commentitem_text);
			commentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
			if(ac.user!=null){
				if(ac.user.avatarUrl!=null&&!"".equals(ac.user.avatarUrl)){
					imageLoad(ac.user.avatarUrl,userfaceImg);
				}else{
					userfaceImg.setImageDrawable(Util.getFaceDefault(this, ac.user.avatar));
				}
				usernameText.setText(ac.user.username);
			}
			timeText.setText(Util.dataFormat("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", ac.postTime));
			commentText.setText(ac.comment);
			mBaseLayout.addView(commentItemView);
			addLine();
		}		
	}
	public Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSGTYPE_FAIL:
				UiUtil.show(AnswerActivity.this, "请检查网络或稍后重试...");
				break;
			case MSGTYPE_COMMENTANSWER_SUCC:
				try {
					// Post reply: code 0 means success, any other code shows the server message,
					// or a default failure text if that message is empty.
					String res=msg.getData().getString("response");
					JSONObject jo=new JSONObject(res);
					int code=JsonUtil.getInt(jo, "code");
					if(code==0){
						mCommentEdit.setText("");
						UiUtil.show(AnswerActivity.this , "评论成功");
						// Reloads with the current acId, so the list request is sent with the
						// highest id already shown.
						getNetData();
					}else{
						String des=JsonUtil.getString(jo, "message");
						if(des.length()==0){
							des="失败，请检查网络或稍后重试...";
						}
						UiUtil.show(AnswerActivity.this , des);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case NetWorkUtil.MSGTYPE_GETANSWERCOMMENTLIST_SUCC:
				// comment list response
				try {
					String res=msg.getData().getString("response");
					JSONObject jo=new JSONObject(res);
					// getJSONArray throws if "data" is missing; the catch below then leaves the
					// view unchanged.
					JSONArray dataja=jo.getJSONArray("data");
					if(dataja!=null&&dataja.length()>0){
						List<AnswerComment> comments=new ArrayList<AnswerComment>();
						for(int i=0;i<dataja.length();i++){
							JSONObject acjo=dataja.getJSONObject(i);
							AnswerComment ac=JsonUtil.jsonToAnswerComment(acjo);
							if(ac!=null){
								comments.add(ac);
								// Raises acId to the largest id in this page for the next request;
								// entries that fail to parse are skipped.
								if(ac.acId>acId){
									acId=ac.acId;
								}
							}
						}
						// The footer is taken out first so the new rows go above it, then
						// addFootor puts it back at the bottom.
						if(footorView!=null){
							mBaseLayout.removeView(footorView);
						}
						refreshCommentView(comments);
						// E.g. with count 100, a page of 37 shows "no more data" and a full page
						// of 100 offers "tap to load more".
						if(dataja.length()<count){
							addFootor("已无更多数据");
						}else{
							addFootor("点击加载更多");
						}
					}else{
						addFootor("已无更多数据");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
	private void imageLoad(String url,ImageView img){
		// Blank or null URLs are ignored, leaving the image view as it was.
		if(url!=null&&url.trim().length()>0){
			ImageCacheSrcInfo icsi=new ImageCacheSrcInfo(url);
			ImageWorker.newInstance(this).loadBitmap(icsi, img);
		}
	}
	private void comment(){
		// Users who are not logged in are sent to LoginActivity and nothing is posted.
		if (SPHelper.getInstance().getDataBoolean("islogin")==false) {
			UiUtil.show(this, "您尚未登录，请登录");
			Intent it=new Intent(this,LoginActivity.class);
			startActivity(it);
		}else{
			String comment=mCommentEdit.getText().toString();
			if(comment!=null&&comment.length()>0){
				try {
					Bundle bundle=new Bundle();
					bundle.putString("url", "http://api.qa-service.example/comment_answer.php");
					bundle.putBoolean("isDialog", false);
					// These keys tell netTool which message types to send to mHandler for success
					// and failure.
					bundle.putInt("msgsucc", MSGTYPE_COMMENTANSWER_SUCC);
					bundle.putInt("msgfail", MSGTYPE_FAIL);
					Bundle param=new Bundle();
					// Posts the answer id and the raw comment text.
					param.putString("answer_id", an.answerId+"");
					param.putString("comment", comment);
					bundle.putBundle("param", param);
					FragmentActivityBase.netTool.netRequest(bundle, mHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				// Empty input is rejected locally without a request.
				UiUtil.show(this, "评论不能为空");
			}
		}
	}
}
