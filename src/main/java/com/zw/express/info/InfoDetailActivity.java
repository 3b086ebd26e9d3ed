/*
 * Shows the detail page for one item and its replies, and sends the user's actions on it back to
 * the server. The item is either a document or a community question, picked by the "type" extra.
 * getNetData starts a request for the item, and every server reply and image result comes back as
 * a message to mHandler on the main thread. mHandler parses the JSON, rebuilds the content and
 * reply views, and updates paging and the favorite and praise icons. For a question, loading the
 * question leads into loading one page of answers, addressed by the answerId cursor and the sort
 * order. Opening a linked item starts another instance of this activity one "infoindex" level
 * deeper, and onActivityResult decides whether returning from it should close this page too.
 */
package com.zw.express.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.common.FragmentActivityBase;
import com.zw.express.data.SPHelper;
import com.zw.express.home.AskFragment;
import com.zw.express.model.Answer;
import com.zw.express.model.AnswerComment;
import com.zw.express.model.Document;
import com.zw.express.model.Question;
import com.zw.express.tool.JsonUtil;
import com.zw.express.tool.NetWorkUtil;
import com.zw.express.tool.UiUtil;
import com.zw.express.tool.Util;
import com.zw.express.tool.image.ImageCacheSrcInfo;
import com.zw.express.tool.image.ImagePiece;
import com.zw.express.tool.image.ImageWorker;
import com.zw.express.user.LoginActivity;
import com.zw.express.view.PullToRefreshView;
import com.zw.express.view.PullToRefreshView.OnFooterRefreshListener;
import com.zw.express.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.am990.am990.R;
import org.json.JSONArray;
import org.json.JSONObject;

public class InfoDetailActivity extends ActivityBase{
	
	/**
	 * Message "what" codes for this page's own requests; mHandler also switches on NetWorkUtil's
	 * codes, so the two sets must not overlap.
	 */
	private static final int MSGTYPE_FAIL = 0;
	private static final int MSGTYPE_GETDOCUMENT_SUCC=  1;
	private static final int MSGTYPE_GETINTERACT_SUCC=  2;	
	private static final int MSGTYPE_GETANSWERLIST_SUCC=  3;		
	
	private static final int MSGTYPE_IMG_SUCC=  4;	
	
	private static final int MSGTYPE_PRAISE_SUCC=  5;	
	
	/**
	 * Request codes for startActivityForResult; a return from a nested detail page
	 * (QUETYPE_INFODETAIL) drives the finish-chain logic in onActivityResult.
	 */
	private final static int QUETYPE_ANSWERCOMMENT = 0;	
	private final static int QUETYPE_INFODETAIL = 1;
	
	private PullToRefreshView mPullToRefreshView;
	
	private ImageView mBackImg;
	private TextView mTitleText;
	private ImageView mFavoriteImg;
	private ImageView mOrderImg;
	private ImageView mPraiseImg;

	private LinearLayout mContentLayout;
	private RelativeLayout mCommentLayout;
	private EditText mCommentEdit;
	private ImageView mCommentCommitImg;
	
	private LinearLayout mBaseLayout;
	
	private View mContentView;
	private View mCommentView;	

	private int type=0;  // 0.民生资讯 1.通知公告 2.互动
	/**
	 * Insert position in mContentLayout for the next view created for the first time; refreshView
	 * and the two list builders each advance it once when they inflate their view.
	 */
	private int index=0;
	/**
	 * Count of answer pages loaded so far; 0 means the next answer reply replaces the list instead
	 * of appending to it.
	 */
	private int pageNo =0;
	/**
	 * Sent as "count" in the answer request; a reply shorter than this is taken as the last page.
	 */
	private int pageSize = 20;
	
	/**
	 * Screen size in pixels, read in onCreate; width sizes the image strips in zoomImageView.
	 */
	private int width =0;
	private int height =0;
	
	private String mId ;
	private int mFavoriteType=0;   // 0 未收藏  1已收藏

	/**
	 * Id of the answer whose action icon was tapped last, captured when the vote menu opens and
	 * sent by vote().
	 */
	private String mAnswerId ;
	private int mVoteType = 0; // 1赞	 -1踩

	private int mPraiseType = 0;   // 0 未点赞 1已点赞
	
	/**
	 * Text copied from the comment box when the send icon is tapped; cleared after each post reply
	 * whatever the outcome.
	 */
	private String mComment;
      
    /**
     * Labels of the vote popup; onSelected relies on index 0 being the up-vote label and index 1
     * the down-vote label.
     */
    public List<String> mList =new ArrayList<String>();
    public String selectedStr="";
    /**
     * Vote popup, created on the first showMenu call and reused after that.
     */
    public PopupWindow pw ;
    public ListAdapter madapter;
    
    public int pwWidth =120;
    
    /**
     * Badge icons chosen by a user's "badges" string minus one, so only "1" to "7" map to an
     * entry.
     */
    private  static  int[] badges = {R.drawable.badge_1,R.drawable.badge_2,R.drawable.badge_3,R.drawable.badge_4,
    	R.drawable.badge_5,R.drawable.badge_6,R.drawable.badge_7};
    /**
     * Text size in sp for body and reply text; initData loads it from preferences and uses 18 when
     * the stored value is below 1.
     */
    private int fontsize = 18;
    /**
     * Nesting depth of this page, passed in by the opener; onFinish returns it as the result code
     * and child pages get it plus one.
     */
    private int infoindex =0;
	
	private Bitmap mBitmap;
	
	/**
	 * Every answer loaded so far across pages, in display order; its last element supplies the
	 * paging cursor for the next footer pull.
	 */
	private List<Answer> ans = new ArrayList<Answer>();
	
	/**
	 * Paging cursor sent as "answer_id"; 0 asks for the first page, and otherwise it holds the id
	 * of the last answer already shown.
	 */
	private long answerId =0;
	/**
	 * Answer sort order, "desc" or "asc", toggled by the title order icon and sent with each
	 * answer request.
	 */
	private String order = "desc";
	
	/**
	 * Controls whether getNetData shows the loading dialog; the footer pull sets it to true before
	 * reloading.
	 */
	private boolean isShowDialog = true;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_detail_view);
		
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric); 
        width = metric.widthPixels;  
        height = metric.heightPixels; 
        
		// initView must run first because getNetData, called from initData, sets hints and
		// visibility on views that initView looks up.
		initView();
		initData();
	}

	@Override
	public void initView() {
		mBackImg = (ImageView)findViewById(R.id.title_back_img);
		mBackImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onFinish();
			}
		});
		
		mTitleText = (TextView)findViewById(R.id.title_text);
		
		mFavoriteImg = (ImageView)findViewById(R.id.title_favorite_img);
		mFavoriteImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state flips before any request is sent, only when logged in, so the request
				// method sends favorite for 1 and cancel for 0. A failed reply flips it back in
				// mHandler. When logged out nothing flips and the request method opens the login
				// page instead.
				if(SPHelper.getInstance().getDataBoolean("islogin")){
					if(mFavoriteType==0){
						mFavoriteType=1;
					}else{
						mFavoriteType=0;
					}
				}
				
				// Questions and documents use different favorite endpoints; any type other than
				// the interact type goes through favorite().
				switch (type) {
				case AskFragment.TYPE_INTERACT:
					favoriteQuestion();
					break;
				default:
					favorite();
					break;
				}
			}
		});
		
		mOrderImg = (ImageView)findViewById(R.id.title_order_img);
		mOrderImg.setOnClickListener(new OnClickListener() {
            public void onClick(View paramView){
            	// Flips the sort order and its arrow icon, then reloads from the first page
            	// because the old cursor and pages belong to the other order.
            	if(order.equals("desc")){
            		order = "asc";
    		        mOrderImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_order_up));
            	}else{
            		order = "desc";
    		        mOrderImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_order_down));
            	}
            	
    			// Resetting the cursor, the insert index and the page count makes the coming
    			// answer reply clear the list instead of appending.
    			answerId =0;
    			index =0;
    			pageNo = 0;
                getNetData();
            }
        });
		
		mPraiseImg = (ImageView)findViewById(R.id.title_praise_img);
		mPraiseImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				praise();
			}
		});
		
		mContentLayout = (LinearLayout)findViewById(R.id.infodetail_content_layout);
		mCommentLayout = (RelativeLayout)findViewById(R.id.infodetail_comment_layout);
		mCommentEdit = (EditText)findViewById(R.id.infodetail_comment_edit);
		mCommentCommitImg = (ImageView)findViewById(R.id.infodetail_commentcommit_img);
		mCommentCommitImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is copied before comment() runs so that its empty check and the post
				// both see the same value.
				mComment =mCommentEdit.getText().toString();
				comment();
			}
		});
		
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.infodetail_pulltorefresh_view);
		// The footer starts hidden, with state 4 set on PullToRefreshView. Only answer-list
		// replies change the footer after this.
		mPullToRefreshView.getmFooterView().setVisibility(View.GONE);
		mPullToRefreshView.setmFooterState(4);
        mPullToRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// A pull-down reloads everything from scratch. The existing content views are
				// reused because they are only inflated while still null.
				answerId =0;
				index =0;
				pageNo = 0;
                getNetData();
			}
		});
        
        mPullToRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            public void onFooterRefresh(PullToRefreshView paramPullToRefreshView)
            {
            	// Only question pages page their answers. pageNo is left as it is, so the reply
            	// appends, and answerId moves to the last loaded answer so the server returns the
            	// ones after it. getNetData refetches the question too, which then requests the
            	// next answer page.
            	if(type == AskFragment.TYPE_INTERACT){
            		isShowDialog = true;
            		if(ans!=null&&ans.size()>0){
            			answerId = ans.get(ans.size()-1).answerId;
            		}
        			getNetData();
            	}
            }
        });
        
	}

	@Override
	public void initData() {
		Intent it =getIntent();
		mId = it.getStringExtra("id");
		
		type = it.getIntExtra("type", 0);
		infoindex = it.getIntExtra("infoindex", 0);
		
		// A missing or non-positive preference value falls back to 18 sp.
		fontsize = SPHelper.getInstance().getDataInt("fontsize");
		if(fontsize <1) fontsize =18;
		
		getNetData();
	}
	
	private void getNetData(){
		// Documents of the live and graph types share one request and a "comment" hint, and hide
		// the order icon. Questions use an "answer" hint and show the order icon. For any other
		// type nothing is requested.
		switch (type) {
		case AskFragment.TYPE_LIVE:
		case AskFragment.TYPE_GRAPH:
			getDocumentDeatil();
			mCommentEdit.setHint("我要评论");
			mOrderImg.setVisibility(View.GONE);
			break;
		case AskFragment.TYPE_INTERACT:
			getInteractDeatil();
			
			mCommentEdit.setHint("我要回答");
			mOrderImg.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		// The dialog is shown even when no request went out for an unknown type.
		if(isShowDialog)
		UiUtil.showInfoDialog(this, "数据加载中...",500);
	}
	
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every message, including image and favorite results, ends the pull-down animation.
			// This keeps the header from staying open whichever request returned last.
			mPullToRefreshView.onHeaderRefreshComplete();
			switch (msg.what) {
			// Generic failures of this page's own requests and failed answer posts share one
			// toast; no local state is rolled back here.
			case MSGTYPE_FAIL:
			case NetWorkUtil.MSGTYPE_ANSWERTPOST_FAIL: // answer post failed
				UiUtil.show(InfoDetailActivity.this, "失败，请检查网络或稍后重试");
				break;
			case MSGTYPE_GETDOCUMENT_SUCC:
				try {
					Bundle bundle =msg.getData();
					String res = bundle.getString("response");
					JSONObject jo = new JSONObject(res);
					// getJSONObject throws when "data" or "meta" is missing. The catch below then
					// logs it and skips everything after the failing step, including the title
					// icon update.
					Document doc = JsonUtil.jsonToDocument(jo.getJSONObject("data"));
					refreshView(doc);
					JSONObject metajo =jo.getJSONObject("meta");
					if(metajo!=null){
						JSONArray relationsja = metajo.getJSONArray("relations");
						if(relationsja!=null&&relationsja.length()>0){
							// Only the first relation is read; its "data" array holds the replies
							// shown under the document. When it is empty the comment block is not
							// built, which keeps ans.get(0) in refreshCommentView from running on
							// an empty list.
							JSONObject datajo = relationsja.getJSONObject(0);
							JSONArray dataja = datajo.getJSONArray("data");
							if(dataja!=null&&dataja.length()>0){
								List<Answer> ans = new ArrayList<Answer>();
								for(int i=0;i<dataja.length();i++){
									Answer an = JsonUtil.jsonToAnswer(dataja.getJSONObject(i));
									if(an!=null){
										ans.add(an);
									}
								}
								refreshCommentView(ans);
							}
						}
						// The server's favorite and praise flags replace any local state, then the
						// title icons are redrawn from them.
						mFavoriteType = JsonUtil.getInt(metajo, "isFavorited");
						mPraiseType = JsonUtil.getInt(metajo, "isUpped");
						refreshTitleView();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSGTYPE_GETINTERACT_SUCC:
				try {
					Bundle bundle =msg.getData();
					String res = bundle.getString("response");
					JSONObject jo = new JSONObject(res);
					// The question is drawn first, with a linked document only when
					// "meta.relations[0].data" is present and non-null. After that the answer list
					// is requested using the current cursor and order.
					Question que = JsonUtil.jsonToQuestion(jo.getJSONObject("data"));
					Document doc =null;
					if (jo.has("meta")&&!jo.isNull("meta")) {
						JSONObject metajo = jo.getJSONObject("meta");
						if(metajo.has("relations")&&!metajo.isNull("relations")){
							JSONArray relationsja = metajo.getJSONArray("relations");
							JSONObject relationjo = relationsja.getJSONObject(0);
							if (relationjo.has("data")&&!relationjo.isNull("data")) {
								doc = JsonUtil.jsonToDocument(relationjo.getJSONObject("data"));
							}
						}
					}
					refreshView(que,doc);
					
					// This chains the second request, so answers are always loaded after the
					// question reply and never in parallel with it.
					getAnswerList();
					
					if(que.isFavorited==1){
						mFavoriteType =1;
					}else{
						mFavoriteType =0;
					}
					
					refreshTitleView();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSGTYPE_GETANSWERLIST_SUCC:
				try {
					// The first page replaces the old answers; later pages append to them.
					if(pageNo == 0){
						ans.clear();
					}
					Bundle bundle =msg.getData();
					String res = bundle.getString("response");
					JSONObject jo = new JSONObject(res);
					JSONArray dataja = jo.getJSONArray("data");
					if(dataja!=null&&dataja.length()>0){
						for(int i=0;i<dataja.length();i++){
							Answer an = JsonUtil.jsonToAnswer(dataja.getJSONObject(i));
							if(an !=null){
								ans.add(an);
							}
						}
						
						refreshAnswerView(ans);
						
						// A page shorter than pageSize ends paging: the footer is closed and set
						// to state 5. A full page closes the footer so that it can be pulled again.
						if(dataja.length()<pageSize){
							mPullToRefreshView.onFooterRefreshComplete();
						    mPullToRefreshView.setmFooterState(5);
						}else{
							mPullToRefreshView.onFooterRefreshComplete();
						}

						// pageNo only advances when a page actually held answers.
						pageNo++;
					}else{
						mPullToRefreshView.onFooterRefreshComplete();
					    mPullToRefreshView.setmFooterState(5);
						
						if(pageNo>0){
							UiUtil.show(InfoDetailActivity.this, "已显示全部评论");
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSGTYPE_IMG_SUCC:
				// msg.obj carries the decoded image, or null when loading failed, from
				// imageLoadInStrips.
				mBitmap = (Bitmap) msg.obj;
				if(mBitmap != null){
					// The image is cut into horizontal strips of about 1000 pixels. For example, a
					// 2500-pixel-tall bitmap gives ceil(2.5) = 3, which is passed to Util.split
					// with 1. Each piece gets its own ImageView appended to mBaseLayout.
					int yPiece = (int) Math.ceil(mBitmap.getHeight()* 1.0 / 1000);
					for(ImagePiece ip : Util.split(mBitmap, 1, yPiece)){
						ImageView img = new ImageView(InfoDetailActivity.this);
						LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						img.setLayoutParams(llp);
						img.setScaleType(ScaleType.FIT_XY);
						mBaseLayout.addView(img);
						// The strip is resized to the screen width before its bitmap is set, so
						// its height keeps the piece's aspect ratio.
						zoomImageView(img,ip.bitmap);
						img.setImageBitmap(ip.bitmap);
					}
				}else{
					UiUtil.show(InfoDetailActivity.this, "图片加载失败，请稍后重试");
				}
				break;
			case MSGTYPE_PRAISE_SUCC:
				try {
					Bundle bundle =msg.getData();
					String res = bundle.getString("response");
					JSONObject jo = new JSONObject(res);
					// Any nonzero code is a failure. The praise flag that praise() set ahead of
					// time is flipped back, and the server message is shown, or a default text
					// when it is empty.
					if(JsonUtil.getInt(jo, "code")!=0){
						String des = JsonUtil.getString(jo, "message");
						if(des.length() == 0) des="失败，请检查网络或稍后重试...";
						UiUtil.show(InfoDetailActivity.this, des);
						if(mPraiseType==0){
							mPraiseType =1;
						}else{
							mPraiseType =0;
						}
					}else{
						UiUtil.show(InfoDetailActivity.this, "操作成功");
					}
					
					refreshTitleView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;	
				case NetWorkUtil.MSGTYPE_FAVORITE_SUCC: // favorite result
					try {
						Bundle bundle =msg.getData();
						String res = bundle.getString("response");
						JSONObject jo = new JSONObject(res);
						// A failed favorite undoes the flip made in the click listener, so the
						// icon drawn by refreshTitleView matches the server again.
						if(JsonUtil.getInt(jo, "code")!=0){
							String des = JsonUtil.getString(jo, "message");
							if(des.length() == 0) des="失败，请检查网络或稍后重试...";
							UiUtil.show(InfoDetailActivity.this, des);
							if(mFavoriteType==0){
								mFavoriteType =1;
							}else{
								mFavoriteType =0;
							}
						}else{
							UiUtil.show(InfoDetailActivity.this, "收藏成功");
						}
						
						refreshTitleView();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case NetWorkUtil.MSGTYPE_FAVORITECANCEL_SUCC: // favorite cancel result
					try {
						Bundle bundle =msg.getData();
						String res = bundle.getString("response");
						JSONObject jo = new JSONObject(res);
						if(JsonUtil.getInt(jo, "code")!=0){
							String des = JsonUtil.getString(jo, "message");
							if(des.length() == 0) des="失败，请检查网络或稍后重试...";
							UiUtil.show(InfoDetailActivity.this, des);
							if(mFavoriteType==0){
								mFavoriteType =1;
							}else{
								mFavoriteType =0;
							}
						}else{
							UiUtil.show(InfoDetailActivity.this, "取消收藏成功");
						}
						
						refreshTitleView();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Both vote results share one path. On success the whole page reloads from the
				// first answer page so the counts are refreshed.
				case NetWorkUtil.MSGTYPE_VOTEUP_SUCC:
				case NetWorkUtil.MSGTYPE_VOTEDOWN_SUCC:
					try {
						Bundle bundle =msg.getData();
						String res = bundle.getString("response");
						JSONObject jo = new JSONObject(res);
						if(JsonUtil.getInt(jo, "code")!=0){
							String des = JsonUtil.getString(jo, "message");
							if(des.length() == 0) des="失败，请检查网络或稍后重试...";
							UiUtil.show(InfoDetailActivity.this, des);
						}else{
							pageNo = 0;
							answerId = 0;
			        		getNetData();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// A transport failure also undoes the optimistic favorite flip.
				case NetWorkUtil.MSGTYPE_FAVORITE_FAIL: // favorite failed
					try {
						UiUtil.show(InfoDetailActivity.this, "收藏失败");
						
						if(mFavoriteType==0){
							mFavoriteType =1;
						}else{
							mFavoriteType =0;
						}
						
						refreshTitleView();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case NetWorkUtil.MSGTYPE_COMMENTPOST_SUCC:
				case NetWorkUtil.MSGTYPE_ANSWERTPOST_SUCC:
					try {
						Bundle bundle =msg.getData();
						String res = bundle.getString("response");
						JSONObject jo = new JSONObject(res);
						if(JsonUtil.getInt(jo, "code")!=0){
							String des = JsonUtil.getString(jo, "message");
							if(des.length() == 0) des="失败，请检查网络或稍后重试...";
							UiUtil.show(InfoDetailActivity.this, des);
						}else{
							// Comment and answer posts share one path. On success the page reloads
							// from the first page and the input box is emptied; on failure the
							// typed text stays in the box.
							pageNo = 0;
							answerId = 0;
			        		getNetData();
							mCommentEdit.setText("");
						}
						
						mComment="";
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;	
			default:
				break;
			}
		}
	};
	
	@Override
	public void onFinish() {
		// The depth is returned as the result code, which the parent page reads in
		// onActivityResult.
		this.setResult(infoindex);
		this.finish();
		super.onFinish();
	}
	
	private TextView footorView;
	/**
	 * One footer view is kept across refreshes and re-added each time. The caller's removeAllViews
	 * has already detached it, and its click listener is replaced so it always opens the latest
	 * question id.
	 */
	private void addCommentFootor(LinearLayout layout,final long questionId){
		if(footorView!=null){
			layout.addView(footorView);
		}else{
			footorView = new TextView(this);
			footorView.setBackgroundColor(0xFFFEFCEE);
			footorView.setTextColor(Color.GRAY);
			footorView.setPadding(0, 14, 0, 6);
			footorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			footorView.setGravity(Gravity.CENTER);
			layout.addView(footorView);
		}
		footorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goCommentPage(questionId);
			}
		});
		footorView.setText("点击浏览更多评论内容");
	}
	
	public void goCommentPage(long questionId) {
		Intent it = new Intent(this, InfoDetailActivity.class);
		it.putExtra("id", questionId+"");
		it.putExtra("type", AskFragment.TYPE_INTERACT);
		// The child is one level deeper than this page; this page's own depth stays as it is.
		it.putExtra("infoindex", infoindex + 1);
		startActivityForResult(it, QUETYPE_INFODETAIL);
	}
	
	/**
	 * Fills the document view. The view is inflated and inserted only on the first call; later
	 * calls reuse it and overwrite its texts.
	 */
	private void refreshView(final Document doc) {
		mTitleText.setText(doc.category);
		
		// The praise icon is shown only for documents whose type is "s_up".
		if(doc.type.equals("s_up")){
			mPraiseImg.setVisibility(View.VISIBLE);
		}else{
			mPraiseImg.setVisibility(View.GONE);
		}
		
		if(mContentView == null){
			mContentView = LayoutInflater.from(this).inflate(R.layout.infodeatil_content_layout, null);
			mContentLayout.addView(mContentView, index);
			index++;
		}
       
		mBaseLayout = (LinearLayout)mContentView.findViewById(R.id.infodetail_contentbase_layout);
		// The image strips of an earlier load are dropped; the loads below add them again.
		mBaseLayout.removeAllViews();
        TextView titletext = (TextView)mContentView.findViewById(R.id.infodetail_contenttitle_text);
        TextView timetext = (TextView)mContentView.findViewById(R.id.infodetail_contenttime_text);
        TextView maintext = (TextView)mContentView.findViewById(R.id.infodetail_contentmain_text);
        ImageView mainimg = (ImageView)mContentView.findViewById(R.id.infodetail_contentmain_img);
        mainimg.setVisibility(View.GONE);
        maintext.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
      
        String content =doc.content;
      
        mainimg.setVisibility(View.VISIBLE);
        // strip image links from the text; notices load them as split images
        Pattern p = Pattern.compile("http://i.newsapp.example/[0-9A-Za-z/]*");
        Matcher m = p.matcher(content);
        while (m.find()) {
        	String imgUrl = m.group();
        	content = content.replace(imgUrl, ""); 
        	// Every matched URL is removed from the text. Only graph documents also fetch it as
        	// strips, so live documents just lose the links. Each match starts its own load, and
        	// each finished image appends its strips below the earlier ones.
        	if(type == AskFragment.TYPE_GRAPH){
        		imageLoadInStrips(imgUrl, mainimg);
        		UiUtil.showInfoDialog(this, "图片加载中...\n图片较大，请耐心等待", 3000);
        	}
        }
        
        titletext.setText(doc.title);
        timetext.setVisibility(View.VISIBLE);
        timetext.setText(doc.postTime);
        maintext.setText(content);
	}

	/**
	 * Rebuilds the document's reply preview from scratch. Callers pass only a non-empty list
	 * because the footer takes its question id from the first reply.
	 */
	private void refreshCommentView(final List<Answer> ans) {
		if(mCommentView == null){
			mCommentView = LayoutInflater.from(this).inflate(R.layout.comment_layout, null);
			mContentLayout.addView(mCommentView, index);
			index++;
		}

		LinearLayout baseLayout = (LinearLayout)mCommentView.findViewById(R.id.content_base_layout);
		
		baseLayout.removeAllViews();
		int count = 0;
		for(Answer an : ans){
			View commentItemView = LayoutInflater.from(this).inflate(R.layout.comment_item_layout, null);
        	ImageView userfaceImg = (ImageView)commentItemView.findViewById(R.id.commentitem_userface_img);
        	TextView usernameText = (TextView)commentItemView.findViewById(R.id.commentitem_username_text);
        	TextView timeText = (TextView)commentItemView.findViewById(R.id.commentitem_time_text);
        	TextView commentText = (TextView)commentItemView.findViewById(R.id.commentitem_text);
        	commentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);

        	if(an.user!=null){
        		if(an.user.avatarUrl!=null&&!"".equals(an.user.avatarUrl)){
            		imageLoad(an.user.avatarUrl, userfaceImg);	
        		}else{
        			userfaceImg.setImageDrawable(Util.getFaceDefault(this, an.user.avatar));
        		}
            	usernameText.setText(an.user.username);
        	}
        	
        	timeText.setText(Util.dataFormat("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", an.answerTime));
        	commentText.setText(an.answer);
        	
        	baseLayout.addView(commentItemView,count);
        	count++;
		}
		
		// The footer is added last so it sits below all reply items.
		addCommentFootor(baseLayout, ans.get(0).questionId);
	}
	
	/**
	 * Fills the question view. The vote box is hidden and the read and answer counts are shown
	 * instead.
	 */
	private void refreshView(final Question que, final Document doc) {
		mTitleText.setText("社区互动");
		
		if(mContentView == null){
			mContentView = LayoutInflater.from(this).inflate(R.layout.interact_item_layout, null);
			mContentLayout.addView(mContentView, index);
			index++;
		}
       
		ImageView userfaceImg = (ImageView)mContentView.findViewById(R.id.interactitem_userface_img);
		ImageView userflagImg = (ImageView)mContentView.findViewById(R.id.interactitem_userflag_img);
		TextView usernameText = (TextView)mContentView.findViewById(R.id.interactitem_username_text);
		TextView mainText = (TextView)mContentView.findViewById(R.id.interactitem_text);
		TextView timeText = (TextView)mContentView.findViewById(R.id.interactitem_time_text);
		LinearLayout countvoteLayout = (LinearLayout)mContentView.findViewById(R.id.interactitem_countvote_layout);
		countvoteLayout.setVisibility(View.GONE);
		LinearLayout countreadLayout = (LinearLayout)mContentView.findViewById(R.id.interactitem_countread_layout);
		countreadLayout.setVisibility(View.VISIBLE);
		TextView readText = (TextView)mContentView.findViewById(R.id.interactitem_interactread_text);
		TextView commentText = (TextView)mContentView.findViewById(R.id.interactitem_interactcomment_text);
		TextView gotoInfoText = (TextView)mContentView.findViewById(R.id.interactitem_gotoinfo_text);
		
		// The link to the related document is shown only when one was parsed. It opens a child
		// detail page one level deeper.
		if(doc != null){
			gotoInfoText.setVisibility(View.VISIBLE);
			gotoInfoText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(InfoDetailActivity.this, InfoDetailActivity.class);
					it.putExtra("id", doc.id);
					
					// A category containing "民生资讯" opens as the live type; any other category
					// opens as the graph type.
					if(doc.category.contains("民生资讯")){
						it.putExtra("type", AskFragment.TYPE_LIVE);
					}else{
						it.putExtra("type", AskFragment.TYPE_GRAPH);
					}
					
					it.putExtra("infoindex", infoindex + 1);
					startActivityForResult(it, QUETYPE_INFODETAIL);
				}
			});
		}
		
		mainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
		
		if(que.user!=null){
			if(que.user.avatarUrl!=null&&!"".equals(que.user.avatarUrl)){
	    		imageLoad(que.user.avatarUrl, userfaceImg);
			}else{
				userfaceImg.setImageDrawable(Util.getFaceDefault(this, que.user.avatar));
			}
			usernameText.setText(que.user.username);
			// A user with a non-empty badge string gets an orange name and a badge icon; anyone
			// else gets a blue name and no icon.
			if(!"".equals(que.user.badges)&&que.user.badges !=null){
				usernameText.setTextColor(0xFFFF9900);
				userflagImg.setVisibility(View.VISIBLE);
				// For example, badges "3" gives iconId 2, which selects badge_3 from the array.
				int iconId =Integer.parseInt(que.user.badges)-1;
				userflagImg.setImageResource(badges[iconId]);
			}else{
				usernameText.setTextColor(0xFF0069AB);
				userflagImg.setVisibility(View.GONE);
			}
		}
		mainText.setText(que.question);
        
		timeText.setText(Util.dataFormat("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", que.questionTime));
    	readText.setText(que.viewNum+"");
    	commentText.setText(que.answerNum+"");
	}
	
	/**
	 * Redraws every loaded answer, not only the newest page, because the whole list is rebuilt
	 * after removeAllViews. The divider and the title of the shared comment layout are hidden for
	 * the answer view.
	 */
	private void refreshAnswerView(final List<Answer> ans) {
		if(mCommentView == null){
			mCommentView = LayoutInflater.from(this).inflate(R.layout.comment_layout, null);
			mContentLayout.addView(mCommentView, index);
			index++;
		}

		LinearLayout baseLayout = (LinearLayout)mCommentView.findViewById(R.id.content_base_layout);
		View line =mCommentView.findViewById(R.id.comment_lineV);
		line.setVisibility(View.GONE);
		TextView titleText = (TextView)mCommentView.findViewById(R.id.comment_title);
		titleText.setVisibility(View.GONE);
		baseLayout.setBackgroundColor(Color.WHITE);
		
		baseLayout.removeAllViews();
		int count = 0;
		for(final Answer an : ans){
			View commentItemView = LayoutInflater.from(this).inflate(R.layout.answer_item_layout, null);
			// Tapping an answer opens AnswerActivity with the Answer object as an extra. A return
			// under that request code is ignored in onActivityResult.
			commentItemView.setOnClickListener(new OnClickListener() {
			     public void onClick(View paramView)
			     {
			    	 Intent it = new Intent(InfoDetailActivity.this, AnswerActivity.class);
			    	 it.putExtra("answer", an);
			         startActivityForResult(it, QUETYPE_ANSWERCOMMENT);
			     }
			});
        	ImageView userfaceImg = (ImageView)commentItemView.findViewById(R.id.answeritem_userface_img);
        	TextView usernameText = (TextView)commentItemView.findViewById(R.id.answeritem_username_text);
        	ImageView userflagImg = (ImageView)commentItemView.findViewById(R.id.answeritem_userface_flag);
        	ImageView actionImg = (ImageView)commentItemView.findViewById(R.id.answeritem_action_img);
        	// The popup opens first and the answer id is stored at once. The user's choice arrives
        	// later in onSelected, so vote() sees this id.
        	actionImg.setOnClickListener(new OnClickListener() {
                public void onClick(View v)
                {
                	showMenu(v);
                	mAnswerId = an.answerId+"";
                }
            });
        	TextView commentText = (TextView)commentItemView.findViewById(R.id.answeritem_text);
        	TextView voteupText = (TextView)commentItemView.findViewById(R.id.answeritem_voteup_text);
        	TextView votedownText = (TextView)commentItemView.findViewById(R.id.answeritem_votedown_text);
        	TextView timeText = (TextView)commentItemView.findViewById(R.id.answeritem_time_text);
        	LinearLayout answerCommentLayout = (LinearLayout)commentItemView.findViewById(R.id.answeritem_comment_layout);
        	
        	commentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);

        	if(an.user!=null){
        		if(an.user.avatarUrl!=null&&!"".equals(an.user.avatarUrl)){
            		imageLoad(an.user.avatarUrl, userfaceImg);
        		}else{
        			userfaceImg.setImageDrawable(Util.getFaceDefault(this, an.user.avatar));
        		}
            	usernameText.setText(an.user.username);
            	if(!"".equals(an.user.badges)&&an.user.badges !=null){
    				usernameText.setTextColor(0xFFFF9900);
    				userflagImg.setVisibility(View.VISIBLE);
    				int iconId =Integer.parseInt(an.user.badges)-1;
    				userflagImg.setImageResource(badges[iconId]);
    			}else{
    				usernameText.setTextColor(0xFF0069AB);
    				userflagImg.setVisibility(View.GONE);
    			}
        	}
        	
        	timeText.setText(Util.dataFormat("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", an.answerTime));
        	commentText.setText(an.answer);
        	voteupText.setText(an.voteUp+"");
        	votedownText.setText(an.voteDown+"");
        	
        	// Preview comments are appended into this answer's own layout, which stays hidden when
        	// there are none.
        	if(an.previewComments != null &&an.previewComments.size()>0){
        		answerCommentLayout.setVisibility(View.VISIBLE);
        		refreshCommentView(an.previewComments,answerCommentLayout);
        	}
        	
        	baseLayout.addView(commentItemView,count);
        	count++;
		}
	}

	/**
	 * Appends one row per preview comment. Nothing is cleared first, so it relies on each answer
	 * item view being freshly inflated.
	 */
	private void refreshCommentView(List<AnswerComment> comments,LinearLayout answerCommentLayout) {
		for(AnswerComment ac : comments){
			View commentItemView = LayoutInflater.from(this).inflate(R.layout.comment_item_layout, null);
        	ImageView userfaceImg = (ImageView)commentItemView.findViewById(R.id.commentitem_userface_img);
        	TextView usernameText = (TextView)commentItemView.findViewById(R.id.commentitem_username_text);
        	TextView timeText = (TextView)commentItemView.findViewById(R.id.commentitem_time_text);
        	TextView commentText = (TextView)commentItemView.findViewById(R.id.commentitem_text);
        	commentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);

        	if(ac.user!=null){
        		if(ac.user.avatarUrl!=null&&!"".equals(ac.user.avatarUrl)){
            		imageLoad(ac.user.avatarUrl, userfaceImg);	
        		}else{
        			userfaceImg.setImageDrawable(Util.getFaceDefault(this, ac.user.avatar));
        		}
            	usernameText.setText(ac.user.username);
        	}
        	
        	timeText.setText(Util.dataFormat("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", ac.postTime));
        	commentText.setText(ac.comment);
        	
        	answerCommentLayout.addView(commentItemView);
		}
	}
	
	/**
	 * Draws the favorite and praise icons from the two flags; any nonzero value counts as set.
	 */
	private void refreshTitleView(){
		if(mFavoriteType == 0){
			mFavoriteImg.setImageDrawable(getResources().getDrawable(R.drawable.title_favoriteno));
		}else{
			mFavoriteImg.setImageDrawable(getResources().getDrawable(R.drawable.title_favoriteyes));
		}
		
		if(mPraiseType == 0){
			mPraiseImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_good_normal));
		}else{
			mPraiseImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_good_highlight));
		}
	}
	
    /**
     * Blank or null URLs are skipped, so the view keeps whatever the layout gave it.
     */
    private void imageLoad(String url ,ImageView img){
    	   if(url !=null && url.trim().length()>0){
    		   ImageCacheSrcInfo icsi =new ImageCacheSrcInfo(url);
    		   ImageWorker.newInstance(this).loadBitmap(icsi, img);
    	   }
    }
    
    /**
     * Unlike imageLoad, the bitmap comes back through the listener so the handler can split it,
     * instead of being set straight on the view.
     */
    private void imageLoadInStrips(final String url ,ImageView img){
 	   ImageCacheSrcInfo icsi =new ImageCacheSrcInfo(url);
 	   ImageWorker.OnImageLoaderListener mImageLoaderlistener =new ImageWorker.OnImageLoaderListener() {
					@Override
					public void onImageLoader(Bitmap bitmap, ImageCacheSrcInfo icsi) {
						// The listener runs off the UI thread, so the bitmap is handed over in
						// its own message and the handler draws it on the main thread. A null
						// bitmap makes the handler show the load-failure message.
						mHandler.obtainMessage(MSGTYPE_IMG_SUCC, bitmap).sendToTarget();
					}
			};
	  new ImageWorker(icsi,img,mImageLoaderlistener).start();
    }
    
    private Bitmap zoomBitmap(Bitmap bitmap){
    	float scale =1;
    	if(bitmap.getHeight()>2400){
    		scale =0.67f;
    	}
    	if(bitmap.getHeight()>3200){
    		scale =0.5f;
    	}
    	if(bitmap.getHeight()>4000){
    		scale =0.4f;
    	}
    	if(bitmap.getHeight()>4800){
    		scale =0.33f;
    	}
    	
        Matrix matrix = new Matrix();  
        matrix.postScale(scale, scale);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); 
        if(resizeBmp ==null) resizeBmp = bitmap;
        return resizeBmp;
    }
    
	/**
	 * Sets the strip width to the screen width minus 16dp and scales its height by the same
	 * factor. For example, with a 1080-pixel screen and 16dp equal to 48 pixels, the target is
	 * 1032; an 800×1000 piece gets scale 1.29 and height 1290.
	 */
	private void zoomImageView(ImageView img,Bitmap bitmap){
		float scale = (float)((width - Util.dp2px(this, 16))*1.0/bitmap.getWidth());
		int h = (int)(bitmap.getHeight()*scale);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(width - Util.dp2px(this, 16), h);
		img.setLayoutParams(llp);
	    img.setScaleType(ScaleType.FIT_XY);
	}
    
	/**
	 * @category  获取民生资讯或通知公告详情
	 */
	private void getDocumentDeatil(){
		try {
			// The request bundle names the endpoint, the parameters and the two "what" codes under
			// which the reply comes back to mHandler. mHandler reads the JSON from the "response"
			// string in the message data.
			Bundle bundle =new Bundle();
			bundle.putString("url", "http://a.newsapp.example/get_document.php");
			bundle.putBoolean("isDialog", false);
			bundle.putInt("msgsucc", MSGTYPE_GETDOCUMENT_SUCC);
			bundle.putInt("msgfail", MSGTYPE_FAIL);
			
			Bundle param =new Bundle();
			param.putString("id", mId);
			bundle.putBundle("param", param);

			FragmentActivityBase.netTool.netRequest(bundle,mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @category 获取互动详情
	 */
	private void getInteractDeatil(){
		try {
			Bundle bundle =new Bundle();
			bundle.putString("url", "http://a.newsapp.example/get_question.php");
			bundle.putBoolean("isDialog", false);
			bundle.putInt("msgsucc", MSGTYPE_GETINTERACT_SUCC);
			bundle.putInt("msgfail", MSGTYPE_FAIL);
			
			Bundle param =new Bundle();
			// The question is addressed by "question_id", while documents use "id".
			param.putString("question_id", mId);
			bundle.putBundle("param", param);
			
			FragmentActivityBase.netTool.netRequest(bundle,mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @category 获取回答列表
	 */
	private void getAnswerList(){
		try {
			Bundle bundle =new Bundle();
			bundle.putString("url", "http://a.newsapp.example/get_answer_list_v2.php");
			bundle.putBoolean("isDialog", false);
			bundle.putInt("msgsucc", MSGTYPE_GETANSWERLIST_SUCC);
			bundle.putInt("msgfail", MSGTYPE_FAIL);
			// The answer page is chosen by the question id, the page size, the sort order and the
			// answerId cursor; a cursor of 0 asks for the first page.
			Bundle param =new Bundle();
			param.putString("question_id", mId);
			param.putString("count", pageSize+"");
			param.putString("order", order);
			param.putString("answer_id", answerId+"");
			bundle.putBundle("param", param);
			
			FragmentActivityBase.netTool.netRequest(bundle,mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @category 收藏或取消收藏民生资讯或通知公告
	 */
	private void favorite(){
		// mFavoriteType already holds the state the user asked for, so 1 sends favorite and 0
		// sends cancel. Logged-out users are sent to login.
		if(SPHelper.getInstance().getDataBoolean("islogin")){
			if(mFavoriteType ==1){
				NetWorkUtil.favorite(mId, mHandler, netTool);
			}else if(mFavoriteType ==0){
				NetWorkUtil.favoriteCancel(mId, mHandler, netTool);
			}
		}else{
			 Intent it = new Intent(this, LoginActivity.class);
			 startActivity(it);
		}
	}
	
	/**
	 * @category 收藏或取消收藏互动
	 */ 
	private void favoriteQuestion(){
		// Same rule as favorite(), but through the question endpoints.
		if(SPHelper.getInstance().getDataBoolean("islogin")){
			if(mFavoriteType ==1){
				NetWorkUtil.favoriteQuestion(mId, mHandler, netTool);
			}else if(mFavoriteType ==0){
				NetWorkUtil.favoriteQuestionCancel(mId, mHandler, netTool);
			}
		}else{
			 Intent it = new Intent(this, LoginActivity.class);
			 startActivity(it);
		}
	}

	/**
	 * @category 点赞/踩回答
	 */ 
	private void vote(){
		// mVoteType comes from the popup choice; 1 votes up and -1 votes down. The default 0 sends
		// nothing.
		if(SPHelper.getInstance().getDataBoolean("islogin")){
			if(mVoteType ==1){
				NetWorkUtil.voteUp(mAnswerId, mHandler, netTool);
			}else if(mVoteType ==-1){
				NetWorkUtil.voteDown(mAnswerId, mHandler, netTool);
			}
		}else{
			 Intent it = new Intent(this, LoginActivity.class);
			 startActivity(it);
		}
	}
	
	/**
	 * @category 评论民生资讯或通知公告/回答互动
	 */
	private void comment(){
		// Login is checked before content, so a logged-out user is never told that the box is
		// empty.
		if(!SPHelper.getInstance().getDataBoolean("islogin")){
			UiUtil.show(this, "您尚未登录，请登录");
		    Intent it = new Intent(this, LoginActivity.class);
		    startActivity(it);
			return ;
		}
		
		if(mComment ==null || mComment.length()<1){
			UiUtil.show(this, "请输入内容");
			return ;
		}
		
		if(type==AskFragment.TYPE_INTERACT){
			NetWorkUtil.answerPost(mId, mComment, mHandler, netTool);
		}else{
			NetWorkUtil.commentPost(mId, mComment, mHandler, netTool);
		}
	}
	
	/**
	 * The flag is set before the request so that a second tap is refused at once. The icon only
	 * changes when the reply arrives and mHandler calls refreshTitleView, and a nonzero reply code
	 * flips the flag back.
	 */
	private void praise(){
		if(SPHelper.getInstance().getDataBoolean("islogin")){
			if(mPraiseType==0){
				mPraiseType =1;

				Bundle bundle =new Bundle();
				try {
					bundle.putString("url", "http://a.newsapp.example/up_document.php");
					bundle.putBoolean("isDialog", false);
					
					Bundle param =new Bundle();
					param.putString("id", mId);
					bundle.putBundle("param", param);
					
					bundle.putInt("msgsucc", MSGTYPE_PRAISE_SUCC);
					bundle.putInt("msgfail", MSGTYPE_FAIL);
					netTool.netRequest(bundle,mHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				UiUtil.show(this, "您已经点过赞了");
			}
		}else{
			 Intent it = new Intent(this, LoginActivity.class);
			 startActivity(it);
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests of unknown codes are passed to the base class; answer-page returns are ignored.
		switch (requestCode) {
		case QUETYPE_ANSWERCOMMENT:
			
			break;
		case QUETYPE_INFODETAIL:
			this.setResult(resultCode);
			// Each nested detail page passes the child's result up through setResult. A page
			// deeper than 1 always closes when a child returns. At depth 0 or 1, a result of 0 or
			// 1 keeps the page open. An even result above 1 closes it, and an odd one closes it
			// unless the depth is exactly 1. For example, at depth 1 a result of 3 stays open and
			// a result of 2 closes it.
			if(infoindex>1){
		        finish();
		        super.onFinish();
			}else if(resultCode>1){
				if(resultCode%2==0){
			        finish();
			        super.onFinish();
				}else if(infoindex !=1){
			        finish();
			        super.onFinish();
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	/**
	 * The chosen label is matched by containment against the two popup labels. A label matching
	 * neither leaves the previous vote type, which vote() then sends again.
	 */
	public void onSelected(String str,int pos){
		selectedStr=str;
		
		if(selectedStr.contains(mList.get(0))){
			mVoteType=1;
		}else if(selectedStr.contains(mList.get(1))){
			mVoteType=-1;
		}
		
		pw.dismiss();
		
		vote();
	}

	/**
	 * The list is filled and the popup built only on first use; later calls just show it again
	 * under the tapped icon.
	 */
	public void showMenu(View v){
		if(pw==null){
			mList.clear();
			View view =LayoutInflater.from(this).inflate(R.layout.cityselect_layout, null);
		    ListView menulistView = (ListView)view.findViewById(R.id.cityselect_listview);
		    madapter = new ListAdapter(this);
		    mList.add("赞");
		    mList.add("踩");
			madapter.setList(mList);
			menulistView.setAdapter(madapter);
			madapter.notifyDataSetChanged();
			
			view.setOnKeyListener(new OnKeyListener() {  
				@Override  
				public boolean onKey(View v, int keyCode, KeyEvent event) {  
					boolean flag =false;
					switch (keyCode) {
					   case KeyEvent.KEYCODE_BACK:
						   pw.dismiss();
						   flag =true;
						   break;
					}
					return flag;
				}  
			});  
			
			// Focusable, with a background and outside touch enabled, so a tap outside or the back
			// key, handled by the key listener above, dismisses it.
			pw = new PopupWindow(view,pwWidth,LayoutParams.WRAP_CONTENT);

	        pw.setFocusable(true);
	        pw.setBackgroundDrawable(new BitmapDrawable());
	        pw.setOutsideTouchable(true);
	        
	        pw.setOnDismissListener(new OnDismissListener() {
	            @Override
	            public void onDismiss() {
	            	
	            }
	        });
		        
	        // Offset 40dp left and 10dp up from the anchor icon.
	        pw.showAsDropDown(v,Util.dp2px(this, -40),Util.dp2px(this, -10));
		}else{
		    pw.showAsDropDown(v,Util.dp2px(this, -40),Util.dp2px(this, -10));
		}
	}
	
	/**
	 * Backs the vote popup's list; each row forwards its label and position to the activity's
	 * onSelected.
	 */
	class ListAdapter extends BaseAdapter{
		private InfoDetailActivity activity;
	    public ListAdapter(InfoDetailActivity activity){
			this.activity =activity;
		}
	    
	    private List<String> list;
		public void setList(List<String> list){
			this.list=list;
		}
		
		@Override
		public int getCount() {
			return list!=null?list.size():0;
		}

		@Override
		public Object getItem(int position) {
			return list!=null&&list.size()>0?list.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int pos, View view, ViewGroup vg) {
			// A new row is inflated on every call, and the click listener is on the text view, not
			// on the list row.
			final String str =list.get(pos);
			View itemView = LayoutInflater.from(activity).inflate(R.layout.cityselect_item_layout, null);
			TextView cityText =(TextView)itemView.findViewById(R.id.cityselect_item_text);
			cityText.setText(str);
			cityText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.onSelected(str,pos);
				}
			});
			return itemView;
		}
		
	};
	
}
