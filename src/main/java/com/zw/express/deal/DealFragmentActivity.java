/*
 * Shows a strip of tabs, one per DealItem passed in the launching Intent, above a ViewPager with
 * one list page per tab. Choosing a page, by swiping or by tapping its tab, runs loadView.
 * loadView scrolls the strip, highlights the tab, binds that page's ListView and requests the
 * guide list tagged with the tab title. The reply comes through mHandler, which appends the parsed
 * ApplyGuide rows to mList and calls refreshView to show them or the empty layout. mIndex, mList,
 * mListView, mNullLayout and mAdapter hold the state of the page last selected.
 */
package com.zw.express.deal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.common.FragmentActivityBase;
import com.zw.express.home.AskFragment;
import com.zw.express.model.ApplyGuide;
import com.zw.express.model.DealItem;
import com.zw.express.tool.JsonUtil;
import com.zw.express.tool.UiUtil;
import com.zw.express.tool.Util;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealFragmentActivity extends ActivityBase {

	private ImageView mBackImg;

	private TextView mTitleText;

	private String mTitle;

	/**
	 * Tab entries from the Intent; page i of the pager belongs to entry i, whose title is both the
	 * tab label and the request tag.
	 */
	private List<DealItem> mMenuList;

	private HorizontalScrollView mScrollView;

	private LinearLayout mMenuLayout;

	private List<TextView> mMenuTextList = new ArrayList<TextView>();

	/**
	 * Selected tab and page; starts from the Intent's index extra and is updated in onPageSelected
	 * before loadView reads it.
	 */
	private int mIndex = 0;

	private ViewPager mViewPaper;

	private List<View> listViews = null;

	private ListView mListView;

	private RelativeLayout mNullLayout;

	private DealListAdapter mAdapter;

	/**
	 * Rows of the current load; loadView replaces it and the response handler appends to it.
	 */
	private List<ApplyGuide> mList = new ArrayList<ApplyGuide>();

	/**
	 * Tab width in pixels (116dp), used for each tab's layout and for the strip's scroll offsets.
	 */
	private int mMenuWidth = 0;

	private static final int MSGTYPE_FAIL = 0;

	private static final int MSGTYPE_GETGUIDELIST = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealfragment_main_view);
		// initData must run first, because initTitle reads mMenuList, and setViewPager needs the
		// pager found in initView.
		initData();
		initView();
		setViewPager();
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
		mScrollView = (HorizontalScrollView) findViewById(R.id.dealfragmentmain_title_scrollView);
		mMenuLayout = (LinearLayout) findViewById(R.id.dealfragmentmain_title_layout);
		mViewPaper = (ViewPager) findViewById(R.id.dealfragmentmain_viewpaper);
		initTitle();
	}

	private void setViewPager() {
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		for (int i = 0; i < mMenuList.size(); i++) {
			View view = mInflater.inflate(R.layout.dealfragment_child_layout,
					null);
			listViews.add(view);
		}
		// Moving to a page other than the current one reports it through this listener, which
		// calls loadView; page 0 is already current, so it gets no callback and is loaded directly
		// below.
		mViewPaper.setAdapter(new MyPagerAdapter(listViews));
		mViewPaper.setOnPageChangeListener(new MyOnPageChangeListener());
		mViewPaper.setCurrentItem(mIndex);
		if (mIndex == 0) {
			loadView();
		}
	}

	@Override
	public void initData() {
		Intent it = getIntent();
		mTitle = it.getStringExtra("tag");
		mIndex = it.getIntExtra("index", 0);
		mMenuList = (List<DealItem>) it.getSerializableExtra("menuList");
	}

	@Override
	public void onFinish() {
		finish();
		super.onFinish();
	}

	private void initTitle() {
		// Needs at least one menu entry; the header keeps the first entry's column whichever tab
		// is selected later.
		mTitleText.setText(mMenuList.get(0).column);
		mMenuWidth = Util.dp2px(this, 116);
		// One params object is shared by every tab; the selected tab is later given its own.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				mMenuWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < mMenuList.size(); i++) {
			final DealItem di = mMenuList.get(i);
			final int index = i;
			TextView menuText = new TextView(this);
			menuText.setGravity(Gravity.CENTER);
			menuText.setText(di.title);
			menuText.setLayoutParams(llp);
			menuText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			menuText.setTextColor(0xFFFFFFFF);
			menuText.setBackgroundColor(0xF00E5B91);
			menuText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPaper.setCurrentItem(index);
				}
			});
			mMenuLayout.addView(menuText, index);
			mMenuTextList.add(menuText);
		}
	}

	/**
	 * Returns every tab to the unselected look (16sp, no bottom margin), so only the tab loadView
	 * highlights next stands out.
	 */
	private void clearMenuStatus() {
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				mMenuWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		for (TextView tx : mMenuTextList) {
			tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tx.setLayoutParams(llp);
		}
	}

	public void startApplyGuideActivity(String id) {
		Intent it = new Intent(this, DealDetailMainActivity.class);
		it.putExtra("id", id);
		it.putExtra("type", AskFragment.TYPE_APPLYGIILD);
		startActivity(it);
	}

	private void loadView() {
		// Keeps the tab before the selected one at the left edge: with 116dp tabs and mIndex 3 of
		// 6 it scrolls to 2 tab widths; tabs 0 and 1 scroll to 0, and the last tab asks for (size
		// - 1) widths, which the scroll view limits to its farthest position.
		if (mIndex > 1) {
			if (mIndex < mMenuList.size() - 1) {
				mScrollView.smoothScrollTo((mIndex - 1) * mMenuWidth,
						mScrollView.getTop());
			} else {
				mScrollView.smoothScrollTo(
						(mMenuList.size() - 1) * mMenuWidth,
						mScrollView.getTop());
			}

		} else {
			mScrollView.smoothScrollTo(0, mScrollView.getTop());
		}
		// Each load gets a list of its own, so the response handler fills it only with the new
		// tab's results, and a page left behind keeps the rows its adapter shows.
		mList = new ArrayList<ApplyGuide>();
		clearMenuStatus();
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				mMenuWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		// The 1dp bottom margin together with 18sp text marks the selected tab.
		llp.bottomMargin = Util.dp2px(this, 1);
		mMenuTextList.get(mIndex).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mMenuTextList.get(mIndex).setLayoutParams(llp);
		View view = listViews.get(mIndex);
		mListView = (ListView) view
				.findViewById(R.id.dealfragment_child_listview);
		mNullLayout = (RelativeLayout) view.findViewById(R.id.null_layout);
		// A fresh adapter for each load; it is attached to the list view only in refreshView, once
		// a reply arrives.
		mAdapter = new DealListAdapter(this);
		getGuideList(mMenuList.get(mIndex).title);
		UiUtil.showInfoDialog(this, "数据加载中...", 500);
	}

	private void getGuideList(String tag) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url",
					"http://api.example/get_apply_guide_list.php");
			bundle.putBoolean("isDialog", false);
			// mHandler switches on these two codes to tell a reply from a failure.
			bundle.putInt("msgsucc", MSGTYPE_GETGUIDELIST);
			bundle.putInt("msgfail", MSGTYPE_FAIL);
			Bundle param = new Bundle();
			param.putString("source", "sh");
			// The tab title is URL-decoded before sending; if decoding throws, the catch below
			// prints it and no request is made.
			param.putString("tag", URLDecoder.decode(tag, "utf-8"));
			param.putString("count", "100");
			bundle.putBundle("param", param);
			// Snapshot of this load's list; the callback compares it by identity with mList to
			// detect a later load.
			final List<ApplyGuide> list = mList;
			FragmentActivityBase.netTool.netRequest(bundle, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The reply to a tab that has been left since is dropped.
					if (list == mList) {
						mHandler.handleMessage(msg);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case MSGTYPE_FAIL:
				UiUtil.show(DealFragmentActivity.this, "获取列表失败，请检查网络..");
				break;
			case MSGTYPE_GETGUIDELIST:
				try {
					// Expects a JSON object holding a data array; a parse error is printed and
					// skipped, so refreshView is not called for that reply.
					String res = msg.getData().getString("response");
					JSONArray dataja = new JSONObject(res)
							.getJSONArray("data");
					if (dataja != null && dataja.length() > 0) {
						for (int i = 0; i < dataja.length(); i++) {
							JSONObject j = (JSONObject) dataja.get(i);
							ApplyGuide ag = JsonUtil.jsonToApplyGuide(j);
							// Entries that JsonUtil turns into null are left out.
							if (ag != null) {
								mList.add(ag);
							}
						}
					}
					refreshView();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				super.handleMessage(msg);
			}
		}

	};

	@Override
	public void refreshView() {
		if (mIndex > 1) {
			if (mIndex < mMenuList.size() - 1) {
				mScrollView.smoothScrollTo((mIndex - 1) * mMenuWidth,
						mScrollView.getTop());
			} else {
				mScrollView.smoothScrollTo(
						(mMenuList.size() - 1) * mMenuWidth,
						mScrollView.getTop());
			}

		} else {
			mScrollView.smoothScrollTo(0, mScrollView.getTop());
		}
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				mMenuWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		llp.bottomMargin = Util.dp2px(this, 1);
		mMenuTextList.get(mIndex).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mMenuTextList.get(mIndex).setLayoutParams(llp);
		// 刷新列表
		if (mList != null && mList.size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mNullLayout.setVisibility(View.GONE);
			// The adapter keeps this list reference, so the page's rows stay bound to it after a
			// later load replaces mList.
			mAdapter.setmList(mList);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		} else {
			mListView.setVisibility(View.GONE);
			mNullLayout.setVisibility(View.VISIBLE);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int pageIndex) {
			// mIndex must be set before loadView, which reads it for the page, the tab and the
			// request tag.
			mIndex = pageIndex;
			loadView();
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}
}
