/*
 * Shows one of three paged lists and switches between them from three title tabs. The lists are
 * news documents, picture documents grouped three to a row, and questions with a box to post a new
 * one. Opening the screen or tapping a tab runs refreshView, which highlights the tab and calls
 * refreshData to reset paging, install a fresh adapter and request page one through getNetData.
 * Replies arrive on mHandler, which parses them into the shared mList and redraws through
 * refreshListView. Later pages come from scrolling to the end or tapping the footer, and a
 * pull-down header driven by onTouch starts the same reset.
 */
package com.zw.express.info;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.common.FragmentActivityBase;
import com.zw.express.data.SPHelper;
import com.zw.express.home.AskFragment;
import com.zw.express.model.Document;
import com.zw.express.model.Question;
import com.zw.express.search.SearchActivity;
import com.zw.express.tool.JsonUtil;
import com.zw.express.tool.UiUtil;
import com.zw.express.tool.Util;
import com.zw.express.user.LoginActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoListActivity extends ActivityBase implements View.OnTouchListener {

	/**
	 * Result codes given to the network tool as msgsucc and msgfail. Codes 1 to 3 must stay
	 * contiguous and in tab order, because the handler treats any code from 1 to 3 other than 1
	 * plus the current type as a reply for another tab.
	 */
	private static final int MSGTYPE_FAIL = 0;

	private static final int MSGTYPE_LIVE_SUCC = 1;

	private static final int MSGTYPE_GRAPH_SUCC = 2;
	
	private static final int MSGTYPE_INTERACT_SUCC = 3;
	
	private static final int MSGTYPE_QUESTIONPOST_SUCC = 4;
	
	private static final int MSGTYPE_QUESTIONPOST_FAIL = 5;
	
	private View mHeaderView;
	
	private LinearLayout mHeaderLayout;
	
	private ImageView mRefreshImg;
	
	private TextView mRefreshText;

	/**
	 * Set while a drag has pulled the header past the release point; animation() reads and clears
	 * it on release.
	 */
	private boolean isRefresh = false;

	private float touchY;

	/**
	 * Finger position of the previous move event, 0 between gestures; each move's delta is
	 * measured from it.
	 */
	private float lastTouchY;

	private float deltaY;

	private int initTop;

	private int current_Top;

	/**
	 * Current top margin of the header layout in pixels. At -96dp the 96dp-tall header is entirely
	 * hidden, and each drag step adds a third of the finger movement.
	 */
	private int marginTop = 0;

	private View mFooterView;

	private LinearLayout mFooterLayout;

	private TextView mFooterText;

	/**
	 * Current tab, compared against the AskFragment TYPE_ constants; set from the launching intent
	 * and by the tab taps.
	 */
	private int type = 0;

	private ImageView mBackImg;

	private TextView mMenu1Text;

	private TextView mMenu2Text;

	private TextView mMenu3Text;

	private ListView mListView;

	private InfoListAdapter mAdapter;

	/**
	 * Rows for the adapter, shared by all tabs: Document items on the news tab, List<Document>
	 * rows of up to three on the picture tab, Question items on the question tab. It is cleared
	 * when the first page of a reload arrives.
	 */
	private List<Object> mList = new ArrayList<Object>();

	/**
	 * Page number for the question list, advanced by one per page received.
	 */
	private int pageNo = 0;

	/**
	 * Items asked for per request, and also the cutoff for paging: a reply shorter than this ends
	 * it. Being a multiple of three keeps each full picture page in whole rows, since 18 items
	 * give 6 rows.
	 */
	private int pageSize = 18;
	
	/**
	 * Item offset for the two document lists, advanced by pageSize per page received: 0, 18, 36
	 * and so on.
	 */
	private int index = 0;

	private boolean isMore = true;

	/**
	 * True from each getNetData call until the handler processes the reply or the failure; the
	 * scroll and footer triggers check it so they do not stack page requests.
	 */
	private boolean isLoading = false;

	private RelativeLayout mNullLayout;

	private RelativeLayout mAskLayout;

	private EditText mAskEdit;

	private ImageView mAskImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_list_view);

		// initData must run first so the tab from the intent is in place when refreshView
		// highlights it and requests page one. initView must run before refreshView because
		// refreshData uses the list view.
		initData();
		initView();
		refreshView();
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

		mMenu1Text = (TextView) findViewById(R.id.infolist_menu1_text);
		mMenu1Text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = AskFragment.TYPE_LIVE;
				refreshView();
			}
		});
		mMenu2Text = (TextView) findViewById(R.id.infolist_menu2_text);
		mMenu2Text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = AskFragment.TYPE_GRAPH;
				refreshView();
			}
		});
		mMenu3Text = (TextView) findViewById(R.id.infolist_menu3_text);
		mMenu3Text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = AskFragment.TYPE_INTERACT;
				refreshView();
			}
		});

		mNullLayout = (RelativeLayout) findViewById(R.id.infolist_null_layout);
		mNullLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startSearchActivity();
			}
		});
		
		mAskLayout = (RelativeLayout) findViewById(R.id.infolist_ask_layout);
		mAskImg = (ImageView) findViewById(R.id.infolist_ask_img);
		mAskEdit = (EditText) findViewById(R.id.infolist_asktext_edit);
		mAskImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ask();
				hideSoftInput(v);
			}
		});

		mListView = (ListView) findViewById(R.id.infolist_listview);

		// The pull-to-refresh header is the list's first row, so it can only be on screen when
		// getFirstVisiblePosition() is 0, which onTouch checks.
		mHeaderView = LayoutInflater.from(this).inflate(
				R.layout.refresh_layout, null);
		mHeaderLayout = (LinearLayout) mHeaderView
				.findViewById(R.id.refresh_layout);
		mRefreshImg = (ImageView) mHeaderView.findViewById(R.id.refresh_img);
		mRefreshText = (TextView) mHeaderView.findViewById(R.id.refresh_text);
		mListView.addHeaderView(mHeaderView);
		
		// Raw touches on the list drive the header; onTouch returns false so the list still
		// scrolls as usual.
		mListView.setOnTouchListener(this);
		initRefreshView();

		mFooterView = LayoutInflater.from(this).inflate(
				R.layout.loadingmore_layout, null);
		mFooterLayout = (LinearLayout) mFooterView
				.findViewById(R.id.loadingmore_layout);
		mFooterLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap while a page is loading asks for nothing more, as scrolling does not.
				if (!isLoading) {
					getNetData();
				}
			}
		});
		mFooterText = (TextView) mFooterView.findViewById(R.id.loadingmore_text);
		mListView.addFooterView(mFooterView);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Counting the header row, firstVisibleItem > 5 means a page that fits on screen
				// without scrolling never fires this; the footer tap covers that case.
				if (isMore && firstVisibleItem > 5 && !isLoading
						&& (firstVisibleItem + visibleItemCount == totalItemCount)) {
					getNetData();
				}
			}
		});
	}
	
	/**
	 * Returns the header to its hidden state: gone, 96dp tall with a -96dp top margin so it sits
	 * entirely above the list, showing the down arrow and the pull hint. It also resets marginTop,
	 * which drags accumulate.
	 */
	private void initRefreshView(){
		mHeaderView.setVisibility(View.GONE);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				Util.dp2px(this, 96));
		marginTop = Util.dp2px(this, -96);
		llp.topMargin = marginTop;
		llp.bottomMargin = Util.dp2px(this, 4);
		mHeaderLayout.setLayoutParams(llp);
		mRefreshImg.setImageDrawable(getResources().getDrawable(R.drawable.pulltorefresh_arrow_down));
		mRefreshText.setText("下拉刷新");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch makes the header visible again, but its negative margin keeps it offscreen
		// until a drag enlarges the margin.
		mHeaderView.setVisibility(View.VISIBLE);
		// A drag moves the header only while the header row is at the top of the list; other
		// touches are left alone.
		if (mListView.getFirstVisiblePosition() == 0) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				initTop = mHeaderView.getTop();
				current_Top = initTop;
				break;
			case MotionEvent.ACTION_MOVE:
				touchY = event.getY();
				deltaY = touchY - lastTouchY;
				// lastTouchY is 0 on the first move after a release, so that move gets no delta. This
				// keeps the header from jumping by the whole finger position.
				if (lastTouchY == 0) {
					deltaY = 0f;
				}
				lastTouchY = touchY;

				// The header grows only while its bottom is under 120dp, and past 66dp the release
				// will refresh. Once isRefresh is set, it stays set until release even if the
				// finger moves back up.
				if (mHeaderView.getBottom() < Util.dp2px(this, 120)) {
					if (mHeaderView.getBottom() > Util.dp2px(this, 66)) {
						isRefresh = true;
						mRefreshText.setText("松开刷新");
						mRefreshImg.setImageDrawable(getResources().getDrawable(R.drawable.pulltorefresh_arrow_up));
					}
					mHeaderLayout = (LinearLayout) mHeaderView
							.findViewById(R.id.refresh_layout);

					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							Util.dp2px(this, 96));
					// The drag is damped: a 90px finger move changes the margin by 30px, and an
					// upward move gives a negative delta that shrinks it back.
					marginTop = (int) (marginTop + deltaY / 3f);
					llp.topMargin = marginTop;
					mHeaderLayout.setLayoutParams(llp);
					current_Top = marginTop;
				}
				break;

			case MotionEvent.ACTION_UP:
				// Release resets the margin and touch tracking so the next gesture starts from the
				// hidden position with no stale delta.
				marginTop = Util.dp2px(this, -96);
				touchY = 0;
				lastTouchY = 0;

				animation();
				break;
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * Runs on release: reloads from page one if the drag crossed the release point, then hides the
	 * header again.
	 */
	private void animation() {
		if (isRefresh) {
			refreshData();
			isRefresh = false;
		}
		initRefreshView();
	}

	@Override
	public void initData() {

		Intent it = getIntent();
		if (it != null) {
			// Without a "type" extra the tab is 0.
			type = it.getIntExtra("type", 0);
		}
	}

	private void getNetData() {
		isLoading = true;
		// Each tab requests its own endpoint under its own reply code, and the question box is
		// shown only on the question tab.
		switch (type) {
		case AskFragment.TYPE_LIVE:
			getLifeList("民生资讯", "all", pageSize, index, MSGTYPE_LIVE_SUCC);
			mAskLayout.setVisibility(View.GONE);
			break;
		case AskFragment.TYPE_GRAPH:
			getLifeList("图说政策", "show", pageSize, index, MSGTYPE_GRAPH_SUCC);
			mAskLayout.setVisibility(View.GONE);
			break;
		case AskFragment.TYPE_INTERACT:
			getInteractList(pageNo, pageSize, MSGTYPE_INTERACT_SUCC);
			mAskLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		UiUtil.showInfoDialog(this, "数据加载中...", 1000);
	}

	@Override
	public void onFinish() {
		finish();
		super.onFinish();
	}

	@Override
	public void refreshView() {
		refreshTitle();
		refreshData();
	}

	private void refreshListView() {
		mAdapter.setmInfoType(type);
		// An empty list hides the list view and shows the empty layout, whose tap opens search.
		if (mList != null && mList.size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mNullLayout.setVisibility(View.GONE);
			mAdapter.setmInfoList(mList);
			mAdapter.notifyDataSetChanged();
		}else{
			mListView.setVisibility(View.GONE);
			mNullLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Starts the current tab over at page one: resets paging, replaces the adapter with a new
	 * empty one, then sends the request. mList itself is only cleared when the reply arrives.
	 */
	private void refreshData(){
		pageNo = 0;
		pageSize = 18;
		index = 0;
		isMore = true;
		mAdapter = new InfoListAdapter(this);
		mListView.setAdapter(mAdapter);
		getNetData();
	}

	private void refreshTitle() {
		// Every tab is set back to 16sp before the current one is raised to 18sp; all stay white,
		// so size alone marks the selection.
		clearMenuStatus();
		switch (type) {
		case AskFragment.TYPE_LIVE:
			mMenu1Text.setTextColor(Color.WHITE);
			mMenu1Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
			break;
		case AskFragment.TYPE_GRAPH:
			mMenu2Text.setTextColor(Color.WHITE);
			mMenu2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
			break;
		case AskFragment.TYPE_INTERACT:
			mMenu3Text.setTextColor(Color.WHITE);
			mMenu3Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
			break;
		default:
			break;
		}
	}

	private void clearMenuStatus() {
		mMenu1Text.setTextColor(Color.WHITE);
		mMenu1Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		mMenu2Text.setTextColor(Color.WHITE);
		mMenu2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		mMenu3Text.setTextColor(Color.WHITE);
		mMenu3Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
	}
	
	private void startSearchActivity() {
		Intent it = new Intent(this, SearchActivity.class);
		startActivity(it);
	}
	
	/**
	 * Public so other code holding this activity can open an item; the id and the tab type go to
	 * the detail screen as extras.
	 */
	public void startInfoDetailActivity(String id, int type) {
		Intent it = new Intent(this, InfoDetailActivity.class);
		it.putExtra("id", id);
		it.putExtra("type", type);
		startActivity(it);
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tab's pages come back under its own code (MSGTYPE_LIVE_SUCC + type); a page of a
			// tab that has been left since is dropped.
			if (msg.what >= MSGTYPE_LIVE_SUCC && msg.what <= MSGTYPE_INTERACT_SUCC
					&& msg.what != MSGTYPE_LIVE_SUCC + type) {
				return;
			}
			switch (msg.what) {
			case MSGTYPE_FAIL:
				UiUtil.show(InfoListActivity.this, "失败，请检查网络或稍后重试");
				isLoading = false;
				break;
			case MSGTYPE_LIVE_SUCC:
				try {
					// index is 0 only for the first page of a reload, so a reload replaces the
					// rows while later pages append to them.
					if (index == 0) {
						mList.clear();
					}
					
					String res = msg.getData().getString("response");
					JSONObject jo = new JSONObject(res);
					JSONArray ja = jo.getJSONArray("data");
					if (ja != null && ja.length() > 0) {
						for (int i = 0; i < ja.length(); i++) {
							JSONObject j = ja.getJSONObject(i);
							mList.add(JsonUtil.jsonToDocument(j));
						}
						refreshListView();
						index += pageSize;
						// For example, a page of 18 moves index to 18 and keeps the footer, while
						// a page of 7 ends paging and hides it.
						if (ja.length() >= 1 && ja.length() >= pageSize) {
							mFooterView.setVisibility(View.VISIBLE);
						} else {
							isMore = false;
							mFooterView.setVisibility(View.GONE);
						}
					} else {
						// An empty page ends paging; refreshListView then shows the empty layout
						// if no earlier rows exist.
						isMore = false;
						mFooterView.setVisibility(View.GONE);
						refreshListView();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				isLoading = false;
				break;
			case MSGTYPE_GRAPH_SUCC:
				try {
					if (index == 0) {
						mList.clear();
					}
					
					String res = msg.getData().getString("response");
					JSONObject jo = new JSONObject(res);
					JSONArray ja = jo.getJSONArray("data");
					if (ja != null && ja.length() > 0) {
						// group the documents into rows of three
						List<Document> docs = null;
						for (int i = 0; i < ja.length(); i++) {
							if (i % 3 == 0) {
								docs = new ArrayList<Document>(3);
							}
							JSONObject j = ja.getJSONObject(i);
							docs.add(JsonUtil.jsonToDocument(j));
							if (i % 3 == 2) {
								mList.add(docs);
							}
							// Trace for 7 items: i=2 and i=5 add full rows, and i=6, the last item
							// with 7 % 3 != 0, adds the one-item row. When the count is a multiple
							// of three, only the i % 3 == 2 branch adds the last row, so no row is
							// added twice.
							if (ja.length() % 3 != 0
									&& i == ja.length() - 1) {
								mList.add(docs);
							}
						}
						refreshListView();
						index += pageSize;
						if (ja.length() >= 1 && ja.length() >= pageSize) {
							mFooterView.setVisibility(View.VISIBLE);
						} else {
							isMore = false;
							mFooterView.setVisibility(View.GONE);
						}
					} else {
						isMore = false;
						mFooterView.setVisibility(View.GONE);
						refreshListView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				isLoading = false;
				break;
			case MSGTYPE_INTERACT_SUCC:
				try {
					// The question list pages by pageNo instead of index, and its items sit one
					// level deeper, under data.data.
					if (pageNo == 0) {
						mList.clear();
					}
					
					String res = msg.getData().getString("response");
					JSONObject jo = new JSONObject(res);
					JSONObject da = jo.getJSONObject("data");
					JSONArray ja = da.getJSONArray("data");
					if (ja != null && ja.length() > 0) {
						for (int i = 0; i < ja.length(); i++) {
							JSONObject j = ja.getJSONObject(i);
							Question que = JsonUtil.jsonToQuestion(j);
							// Items that jsonToQuestion returns as null are skipped, so the list
							// can gain fewer rows than the reply held; paging still compares the
							// raw reply length with pageSize.
							if(que != null){
								mList.add(que);
							}
						}
						refreshListView();
						pageNo += 1;
						if (ja.length() >= 1 && ja.length() >= pageSize) {
							mFooterView.setVisibility(View.VISIBLE);
						} else {
							isMore = false;
							mFooterView.setVisibility(View.GONE);
						}
					} else {
						isMore = false;
						mFooterView.setVisibility(View.GONE);
						refreshListView();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				isLoading = false;
				break;
			case MSGTYPE_QUESTIONPOST_SUCC:
				try {
					String res = msg.getData().getString("response");
					JSONObject jo = new JSONObject(res);
					int code = JsonUtil.getInt(jo, "code");
					// Code 0 means the question was posted: the current list reloads from page one
					// and the input is cleared. Any other code shows the server's message, or a
					// fallback when that message is missing or empty.
					if(code == 0){
						refreshData();
						mAskEdit.setText("");
						UiUtil.show(InfoListActivity.this, "提问成功");
					}else{
						String des = JsonUtil.getString(jo, "message");
						if(des == null || des.length() < 1){
							des = "提交问题失败，请检查输入后重试...";
						}
						UiUtil.show(InfoListActivity.this, des);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case MSGTYPE_QUESTIONPOST_FAIL:
				UiUtil.show(InfoListActivity.this, "提交问题失败，请检查网络或稍后重试");
				break;
			default:
				// Codes not listed here go to the default Handler handling.
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * 获取资讯文档列表
	 * 
	 * @param column
	 * @param thumb
	 * @param count
	 * @param index
	 * @param succ
	 */
	private void getLifeList(String column, String thumb, int count,
			int index, int succ) {
		try {
			// The request bundle gives the network tool the URL, isDialog set to false, and the
			// codes to post to mHandler on success and on failure. The handler reads the reply
			// body from the "response" key.
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://app-server.example/get_document_list.php");
			bundle.putBoolean("isDialog", false);
			bundle.putInt("msgsucc", succ);
			bundle.putInt("msgfail", MSGTYPE_FAIL);

			Bundle param = new Bundle();
			param.putString("qt", "c");
			// URLDecoder.decode returns text that contains no '%' or '+' unchanged. Its checked
			// encoding exception is caught below along with everything else.
			param.putString("q", URLDecoder.decode(column, "utf-8"));
			param.putString("thumb", thumb);
			param.putString("count", count + "");
			// index goes to the server as an item offset, not a page number.
			param.putString("index", index + "");

			bundle.putBundle("param", param);

			FragmentActivityBase.netTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取自助问答列表
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @param succ
	 */
	private void getInteractList(int pageNo, int pageSize, int succ) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://app-server.example/get_question_list.php");
			bundle.putBoolean("isDialog", false);
			bundle.putInt("msgsucc", succ);
			bundle.putInt("msgfail", MSGTYPE_FAIL);

			Bundle param = new Bundle();
			// Pages here are numbered from 0 and sized by pageSize.
			param.putString("page_no", pageNo + "");
			param.putString("page_size", pageSize + "");

			bundle.putBundle("param", param);

			FragmentActivityBase.netTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void ask(){
		SPHelper instance = SPHelper.getInstance();
		// Posting needs the stored "islogin" flag; without it the login screen opens and nothing
		// is sent.
		if(!instance.getDataBoolean("islogin")){
			UiUtil.show(this, "您尚未登录，请登录");
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
			return;
		}
		
		String ask = mAskEdit.getText().toString();
		// Empty input only shows a prompt.
		if(ask == null || ask.length() < 1){
			UiUtil.show(this, "请输入您的问题");
		}else{
			try {
				Bundle bundle = new Bundle();
				bundle.putString("url", "http://app-server.example/post_question.php");
				bundle.putBoolean("isDialog", false);
				bundle.putInt("msgsucc", MSGTYPE_QUESTIONPOST_SUCC);
				bundle.putInt("msgfail", MSGTYPE_QUESTIONPOST_FAIL);

				Bundle param = new Bundle();
				param.putString("question", ask);
				
				bundle.putBundle("param", param);
				
				// The reply comes back as MSGTYPE_QUESTIONPOST_SUCC or MSGTYPE_QUESTIONPOST_FAIL.
				// isLoading is not touched here, so a post can overlap a list load.
				FragmentActivityBase.netTool.netRequest(bundle, mHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
