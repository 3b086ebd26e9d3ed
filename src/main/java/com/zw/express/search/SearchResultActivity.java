/*
 * Shows the results for one search. It reads the keyword and mode from the launching intent,
 * requests pages of documents and lists them under category headers in a ListView, or shows an
 * empty-state layout when there are none. Requests go through FragmentActivityBase.netTool, and
 * replies come back as messages to mHandler, which parses the JSON "data" array into mMap (or
 * question items into mQueList) and then calls refreshView. refreshView flattens these into mList,
 * a mix of String headers and Document rows that the adapter reads by reference. The scroll
 * listener drives paging, gated by mIsloading, which is cleared only when a full page arrives.
 */
package com.zw.express.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.common.FragmentActivityBase;
import com.zw.express.info.InfoDetailActivity;
import com.zw.express.info.InfoListActivity;
import com.zw.express.model.Document;
import com.zw.express.tool.JsonUtil;
import com.zw.express.tool.UiUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.am990.am990.R;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultActivity extends ActivityBase {

	private String mKeyword = "";
	/**
	 * The adapter holds this same list object, so rebuilding it here shows up after
	 * notifyDataSetChanged.
	 */
	private List<Object> mList = new ArrayList<Object>();
	private List<Document> mQueList = new ArrayList<Document>();
	/**
	 * LinkedHashMap keeps categories in the order they first appear in responses, and refreshView
	 * lists their sections in that order.
	 */
	private Map<String, List<Document>> mMap = new LinkedHashMap<String, List<Document>>();
	/**
	 * Offset of the next page to request; it grows by mCount only after a full page.
	 */
	private int mIndex = 0;
	private int mCount = 20;
	private int mType = 0; // 0-关键词搜索，1-热门搜索
	/**
	 * True while a request is pending or once a short page has arrived; the scroll listener asks
	 * for more only while it is false.
	 */
	private boolean mIsloading = false;

	private ImageView mBackImg;
	private TextView mTitleText;
	private RelativeLayout mNullLayout;
	private ListView mListview;
	private SearchResultListViewAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_view);
		initData();
		initView();
		// Must follow initView, because mTitleText is looked up there.
		refreshTitle();
	}

	@Override
	public void initView() {
		mBackImg = (ImageView) findViewById(R.id.title_back_img);
		mBackImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onFinish();
			}
		});

		mTitleText = (TextView) findViewById(R.id.title_text);

		mNullLayout = (RelativeLayout) findViewById(R.id.searchresult_null_layout);
		
		mListview = (ListView) findViewById(R.id.searchresult_listview);
		// mAdapter already exists here because initData runs before initView.
		mListview.setAdapter(mAdapter);
		mListview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView scrollView, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when the last row is on screen. Example: with rows 10 to 19 of 20 visible,
				// 10 + 10 == 20, so the next page is requested at the already advanced mIndex.
				if ((firstVisibleItem + visibleItemCount) == totalItemCount && !mIsloading) {
					mIsloading = true;
					getDocumentList();
				}
			}
		});
	}

	@Override
	public void initData() {
		Intent it = getIntent();
		mKeyword = it.getStringExtra("keyword");
		mType = it.getIntExtra("type", 0);
		mAdapter = new SearchResultListViewAdapter(this);

		// Set before the request so that scroll callbacks during the first load cannot send a
		// duplicate request.
		mIsloading = true;
		getDocumentList();
		UiUtil.showInfoDialog(this, "数据加载中...", 1000);
	}

	@Override
	public void onFinish() {
		this.finish();
		super.onFinish();
	}

	private static final int MSGTYPE_FAIL = 0;
	private static final int MSGTYPE_SEARCHRESULT_SUCC = 1;
	private static final int MSGTYPE_GETDOCUMENTLIST_SUCC = 2;
	public Handler mHandler = new Handler() {
		@SuppressWarnings({"unchecked" })
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSGTYPE_FAIL:
				// After clearing, refreshView shows the empty layout unless mMap still holds
				// earlier categories, which it then lists again.
				mQueList.clear();
				mList.clear();
				refreshView();
				break;
			case MSGTYPE_SEARCHRESULT_SUCC:
				try {
					String res = msg.getData().getString("response");
					JSONObject jo = new JSONObject(res);
					JSONArray dataja = jo.getJSONArray("data");
					if (dataja != null && dataja.length() > 0) {
						for (int i=0; i<dataja.length(); i++) {
							JSONObject j = dataja.getJSONObject(i);
							// Only entries whose "type" is present, non-null and exactly
							// "question" are kept.
							if (j.has("type") && !j.isNull("type") && j.getString("type").equals("question"))
								mQueList.add(JsonUtil.jsonToDocument(j));
						}
						refreshView();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSGTYPE_GETDOCUMENTLIST_SUCC:
				try {
					String res = msg.getData().getString("response");
					JSONObject jo = new JSONObject(res);
					JSONArray dataja = jo.getJSONArray("data");
					if (dataja != null && dataja.length() > 0) {
						for (int i=0; i<dataja.length(); i++) {
							JSONObject j = dataja.getJSONObject(i);
							Document d = JsonUtil.jsonToDocument(j);
							// Documents without a category or with an empty title are dropped, so
							// every section header has at least one real row.
							String category = d.category;
							if (category == null || "".equals(category))
								continue;
							
							if ("".equals(d.title))
								continue;

							// The first document of a category creates its list; putting an
							// existing list back leaves the map unchanged.
							List<Document> categoryDocs = mMap.get(category);
							if (categoryDocs == null)
								categoryDocs = new ArrayList<Document>();
							categoryDocs.add(d);
							mMap.put(category, categoryDocs);
						}
						// Paging example with mCount 20: a reply of 20 items moves mIndex to 20
						// and allows another load, while a reply of 7 leaves mIsloading true, so
						// no further pages are requested.
						if (dataja.length() == mCount) {
							mIndex += mCount;
							mIsloading = false;
						}
					}
					// Runs even for an empty "data" array, so the first empty reply switches to
					// the empty-state layout.
					refreshView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		};
	};

	private void refreshTitle() {
		// In keyword mode the keyword is shown after a fixed label; in hot-keyword mode it is the
		// whole title.
		if (mType == 0)
			mTitleText.setText("搜索结果—" + mKeyword);
		else
			mTitleText.setText(mKeyword);
	}

	@Override
	public void refreshView() {
		// Questions are shown under the "社区互动" header, which the adapter maps to the interaction
		// list.
		if (mQueList != null && mQueList.size() > 0) {
			mList.add("社区互动");
			mList.addAll(mQueList);
		}
		
		// Whenever any category has documents, only mMap's contents are shown, each category
		// under its own header, and the question section is dropped.
		if (!mMap.isEmpty()) {
			mList.clear();
			for (String key : mMap.keySet()) {
				mList.add(key);
				mList.addAll(mMap.get(key));
			}
		}
				
		// mList is the list the adapter already holds, so setmList passes the same reference
		// again.
		if (mList != null && mList.size() > 0) {
			mNullLayout.setVisibility(View.GONE);
			mListview.setVisibility(View.VISIBLE);
			mAdapter.setmList(mList);
			mAdapter.notifyDataSetChanged();
		}
		else {
			mListview.setVisibility(View.GONE);
			mNullLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Called from the adapter when a section header is tapped.
	 */
	public void startInfoListActivity(int type) {
		Intent it = new Intent(this, InfoListActivity.class);
		it.putExtra("type", type);
		startActivity(it);
	}

	/**
	 * Called from the adapter when a document row is tapped, with the id and the type chosen
	 * there.
	 */
	public void startInfoDetailActivity(String id, int type) {
		Intent it = new Intent(this, InfoDetailActivity.class);
		it.putExtra("id", id);
		it.putExtra("type", type);
		startActivity(it);
	}

	/**
	 * The search endpoint takes the offset as "s" and the page size as "r", and its reply arrives
	 * as MSGTYPE_SEARCHRESULT_SUCC.
	 */
	private void getSearchResult() {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://api.example/search.php");
			bundle.putBoolean("isDialog", false);
			bundle.putInt("msgsucc", MSGTYPE_SEARCHRESULT_SUCC);
			bundle.putInt("msgfail", MSGTYPE_FAIL);
			Bundle param = new Bundle();
			param.putString("q", mKeyword);
			param.putString("s", String.valueOf(mIndex));
			param.putString("r", String.valueOf(mCount));
			bundle.putBundle("param", param);
			FragmentActivityBase.netTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The bundle carries the URL, the request parameters and the two message codes that mHandler
	 * switches on for success and failure.
	 */
	private void getDocumentList() {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://api.example/get_document_list.php");
			bundle.putBoolean("isDialog", false);
			bundle.putInt("msgsucc", MSGTYPE_GETDOCUMENTLIST_SUCC);
			bundle.putInt("msgfail", MSGTYPE_FAIL);
			Bundle param = new Bundle();
			// Mode "k" asks for a keyword search and "c" is sent for hot-keyword taps, following
			// mType from the intent.
			param.putString("qt", mType == 0 ? "k" : "c");
			// The keyword is sent as typed.
			param.putString("q", mKeyword);
			param.putString("thumb", "all");
			param.putString("count", String.valueOf(mCount));
			param.putString("index", String.valueOf(mIndex));
			bundle.putBundle("param", param);
			FragmentActivityBase.netTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
