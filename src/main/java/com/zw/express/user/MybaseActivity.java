/*
 * Shows one of four paged lists for the user: asked questions, answered questions, favourite
 * questions or favourite documents, chosen by the type extra from the launching intent. getNetData
 * sends the request for that type using the shared filter, count, index and qt fields. mHandler
 * parses the reply into mList, advances index and calls refreshView, which hands the type and list
 * to MybaseAdapter. A footer under the list calls getNetData again for the next page, and it is
 * shown only while the last page came back full.
 */
package com.zw.express.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.common.FragmentActivityBase;
import com.zw.express.home.UserFragment;
import com.zw.express.info.InfoDetailActivity;
import com.zw.express.tool.JsonUtil;
import com.zw.express.tool.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 我的问题
 * @name MybaseActivity.java
 */
public class MybaseActivity extends ActivityBase{
	
	private ImageView mBackImg;
	private TextView mTitleText;
	private ListView mListview;
    private LinearLayout mFooterLayout;
    private TextView mFooterText;
    private View mFooterView;
    private RelativeLayout mNullLayout;
	
	private MybaseAdapter mAdapter;
	/**
	 * Selects which list to show, read from the intent's type extra. It is -1 when the extra is
	 * absent, and getNetData then sends no request.
	 */
	private int type;
	private String title;
	private List<Object> mList = new ArrayList<Object>();
	/**
	 * Sent only by the ask and answer requests. getNetData sets it to 1 for TYPE_MYASK and 2 for
	 * TYPE_MYANSWER, and those two share one endpoint.
	 */
	private int filter = 0;
	/**
	 * Page size sent with every request, and also the row count at which the load-more footer is
	 * shown.
	 */
	private int count = 30;
	/**
	 * Row offset sent to the server. A value of 0 means the first page, and the success
	 * handlers then clear the list before adding rows.
	 */
	private int index = 0;
	/**
	 * Sent as the qt parameter, only by getMyFavCon.
	 */
	private String qt = "f";
	
	
	 private static final int MSGTYPE_FAIL = 0;
	 private static final int MSGTYPE_MYASK_SUCC = 1;      // 获取我提的问题成功
	 private static final int MSGTYPE_MYANSWER_SUCC = 2;   // 获取我回复的问题成功
	 private static final int MSGTYPE_MYFAVQUS_SUCC = 3;   // 获取收藏的问题成功
	 private static final int MSGTYPE_MYFAVCON_SUCC = 4;   // 获取收藏的文章成功
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybase_view);
		// initData must run first: it creates mAdapter, which initView attaches to the list, and
		// reads title, which initView writes into the title bar.
		initData();
		initView();
	}
	
	@Override
	public void initView() {
		mBackImg = (ImageView)findViewById(R.id.title_back_img);
		mBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFinish();
			}
		});
		mTitleText = (TextView)findViewById(R.id.title_text);
		mNullLayout = (RelativeLayout)findViewById(R.id.mybase_null_layout);
		mListview = (ListView)findViewById(R.id.mybase_listview);
		mListview.setAdapter(mAdapter);
		// Tapping the footer calls getNetData, which requests the page at the current index.
		mFooterView = LayoutInflater.from(this).inflate(R.layout.loadingmore_layout, null);
	    mFooterLayout = (LinearLayout) mFooterView.findViewById(R.id.loadingmore_layout);
	    mFooterLayout.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            getNetData();
	        }
	    });
	    mFooterText = (TextView) mFooterView.findViewById(R.id.loadingmore_text);
	    mListview.addFooterView(mFooterView);
	    mTitleText.setText(title);
	}

	public void initData() {
		mAdapter = new MybaseAdapter(this);
		Intent it = getIntent();
		type = it.getIntExtra("type", -1);
		title = it.getStringExtra("title");
		getNetData();
	}
	
     private void getNetData(){
    	 switch (type) {
         case UserFragment.TYPE_MYASK:
         	filter = 1;
         	getMyAsk();
         	break;
         case UserFragment.TYPE_MYANSWER:
         	filter = 2;
         	getMyAnswer();
         	break;
         case UserFragment.TYPE_MYFAVQUE:
        	 getMyFavQue();
        	 break;
         case UserFragment.TYPE_MYFAVCON:
        	 getMyFavCon();
        	 break;
         default :
         	break;
         }
         // The loading dialog is shown after every branch, including the default one that sends no
         // request.
         UiUtil.showInfoDialog(this, "数据加载中...", 800);
     }
	@Override
	public void onFinish() {
		finish();
		super.onFinish();
	}

	@Override
	public void refreshView() {
		// Passes the current type on every refresh, and passes mList only when it has rows, before
		// redrawing.
		mAdapter.setmInfoType(type);
		if (mList != null && mList.size() > 0) {
			mListview.setVisibility(View.VISIBLE);
			mNullLayout.setVisibility(View.GONE);
			mAdapter.setmInfoList(mList);
		    mAdapter.notifyDataSetChanged();
		} else {
			mListview.setVisibility(View.GONE);
			mNullLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
     * 跳转到详情页
     * @param id
     * @param type
     */
    public void startInfoDetailActivity(String id, int type) {
        // Opens the detail screen with the given id and type as intent extras.
        Intent it = new Intent(this, InfoDetailActivity.class);
        it.putExtra("id", id);
        it.putExtra("type", type);
        startActivity(it);
    }
    
    public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSGTYPE_FAIL:
				UiUtil.show(MybaseActivity.this, "失败，请检查网络或稍后重试");
				break;
			case MSGTYPE_MYASK_SUCC:
			// Asked and answered questions share this branch, and both replies are parsed with
			// jsonToQuestion.
			case MSGTYPE_MYANSWER_SUCC:
				try {
					// On the first page (index 0), earlier rows are dropped; later pages are
					// appended.
					if (index == 0) mList.clear();
	                String res = msg.getData().getString("response");
	                JSONObject j = new JSONObject(res);
	                JSONArray ja = j.getJSONArray("data");
	                if (ja != null && ja.length() > 0) {
	                    for (int i = 0; i < ja.length(); i++) {
	                        j = ja.getJSONObject(i);
	                        mList.add(JsonUtil.jsonToQuestion(j));
	                    }
	                    // The footer stays visible only when a full page came back. With count 30,
	                    // a page of 30 rows shows it and a page of 12 hides it.
	                    if (ja.length() >= 1 && ja.length() >= count) mFooterView.setVisibility(View.VISIBLE);    // 还有数据
	                    else mFooterView.setVisibility(View.GONE);      // 没有数据
	                    // Advances the row offset by a page so the next footer tap requests the
	                    // following page. An empty page leaves the offset unchanged.
	                    index += count;
	                }
	                // refreshView runs even when the data array is empty, so an empty first page
	                // shows the null layout.
	                refreshView();
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }		
				break;
				
			// Favourite questions go through the same clearing, parsing and paging steps as the
			// branch above, but arrive from their own request.
			case MSGTYPE_MYFAVQUS_SUCC:
				try {
					if (index == 0) mList.clear();
	                String res = msg.getData().getString("response");
	                JSONObject j = new JSONObject(res);
	                JSONArray ja = j.getJSONArray("data");
	                if (ja != null && ja.length() > 0) {
	                    for (int i = 0; i < ja.length(); i++) {
	                        j = ja.getJSONObject(i);
	                        mList.add(JsonUtil.jsonToQuestion(j));
	                    }
	                    if (ja.length() >= 1 && ja.length() >= count) mFooterView.setVisibility(View.VISIBLE);    // 还有数据
	                    else mFooterView.setVisibility(View.GONE);      // 没有数据
	                    index += count;
	                }
	                refreshView();
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }		
				break;
				
			// Favourite documents are parsed with jsonToDocument, so for this type mList holds
			// document objects rather than questions.
			case MSGTYPE_MYFAVCON_SUCC:
				try {
					if (index == 0) mList.clear();
	                String res = msg.getData().getString("response");
	                JSONObject j = new JSONObject(res);
	                JSONArray ja = j.getJSONArray("data");
	                if (ja != null && ja.length() > 0) {
	                    for (int i = 0; i < ja.length(); i++) {
	                        j = ja.getJSONObject(i);
	                        mList.add(JsonUtil.jsonToDocument(j));
	                    }
	                    if (ja.length() >= 1 && ja.length() >= count) mFooterView.setVisibility(View.VISIBLE);    // 还有数据
	                    else mFooterView.setVisibility(View.GONE);      // 没有数据
	                    index += count;
	                }
	                refreshView();
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }		
				break;
				
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Each request method builds the same bundle shape: url, isDialog false, the success and
	 * failure codes mHandler switches on, and a param bundle of string values.
	 */
	private void getMyAsk() {
    	try {
    		Bundle bundle = new Bundle();
    		bundle.putString("url", "http://app.example/get_my_qa_v2.php"); 
    		bundle.putBoolean("isDialog", false); 
    		bundle.putInt("msgsucc", MSGTYPE_MYASK_SUCC);
    		bundle.putInt("msgfail", MSGTYPE_FAIL);
    		// 设置参数
    		Bundle param = new Bundle();
    		// Numbers go into the param bundle as strings by concatenation; for example, index 30
    		// becomes "30".
    		param.putString("filter", filter + "");
    		param.putString("count", count + "");
    		param.putString("index", index + "");
    		bundle.putBundle("param", param);
    		// The request goes through the static netTool on FragmentActivityBase, with mHandler
    		// as the reply target.
    		FragmentActivityBase.netTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Uses the same endpoint as getMyAsk. Only the success code differs, and getNetData sets
	 * filter to 2 before calling it.
	 */
	private void getMyAnswer() {
    	try {
    		Bundle bundle = new Bundle();
    		bundle.putString("url", "http://app.example/get_my_qa_v2.php"); 
    		bundle.putBoolean("isDialog", false); 
    		bundle.putInt("msgsucc", MSGTYPE_MYANSWER_SUCC);
    		bundle.putInt("msgfail", MSGTYPE_FAIL);
    		// 设置参数
    		Bundle param = new Bundle();
    		param.putString("filter", filter + "");
    		param.putString("count", count + "");
    		param.putString("index", index + "");
    		bundle.putBundle("param", param);
    		FragmentActivityBase.netTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Sends only count and index; filter is not part of this request.
	 */
	private void getMyFavQue() {
    	try {
    		Bundle bundle = new Bundle();
    		bundle.putString("url", "http://app.example/get_favorite_question_v2.php"); 
    		bundle.putBoolean("isDialog", false); 
    		bundle.putInt("msgsucc", MSGTYPE_MYFAVQUS_SUCC);
    		bundle.putInt("msgfail", MSGTYPE_FAIL);
    		// 设置参数
    		Bundle param = new Bundle();
    		param.putString("count", count + "");
    		param.putString("index", index + "");
    		bundle.putBundle("param", param);
    		FragmentActivityBase.netTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * The documents request sends qt along with count and index.
	 */
	private void getMyFavCon() {
    	try {
    		Bundle bundle = new Bundle();
    		bundle.putString("url", "http://app.example/get_document_list.php"); 
    		bundle.putBoolean("isDialog", false); 
    		bundle.putInt("msgsucc", MSGTYPE_MYFAVCON_SUCC);
    		bundle.putInt("msgfail", MSGTYPE_FAIL);
    		// 设置参数
    		Bundle param = new Bundle();
    		param.putString("qt", qt);
    		param.putString("count", count + "");
    		param.putString("index", index + "");
    		bundle.putBundle("param", param);
    		FragmentActivityBase.netTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	 
}
