/*
 * Lists the user's applications over two ViewPager pages. onCreate runs initView, then
 * setViewPager, which builds both list pages with adapters over mDoingList and mDoneList, and only
 * then initData, which sends the request; refreshView needs both adapters to exist. The handler
 * refills both lists from the reply, sorting each packet by whether the process of its last record
 * contains 办结, and refreshes the adapters. The menu taps and page swipes share mIndex, from which
 * loadView styles the two menu texts.
 */
package com.zw.express.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.deal.MyPagerAdapter;
import com.zw.express.model.ApplyInfo;
import com.zw.express.model.ApplyInfoPacket;
import com.zw.express.model.ApplyRecord;
import com.zw.express.tool.JsonUtil;
import com.zw.express.tool.UiUtil;
import com.zw.express.tool.Util;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's applications on two pages: page 0 those still in progress, page 1 those whose last
 * record is the 办结 step. Each row shows the latest step of the application.
 */
public class MyDealActivity extends ActivityBase {
	private static final int MSGTYPE_FAIL = 0;
	private static final int MSGTYPE_GETAPPLYLIST_SUCC = 1;

	private ImageView mBackImg;
	private TextView mTitleText;
	private TextView mMenuText1;
	private TextView mMenuText2;
	private ViewPager mViewPaper;
	private List<View> listViews = null;
	/**
	 * Index of the selected page, 0 or 1, matching the order in which setViewPager adds the pages.
	 */
	private int mIndex = 0;

	private MyDealAdapter mDoingAdapter;
	private MyDealAdapter mDoneAdapter;
	/**
	 * The adapters keep references to these exact list objects, so the handler clears and refills
	 * them in place rather than assigning new lists.
	 */
	private List<ApplyInfoPacket> mDoingList = new ArrayList<ApplyInfoPacket>();
	private List<ApplyInfoPacket> mDoneList = new ArrayList<ApplyInfoPacket>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydeal_view);
		initView();
		setViewPager();
		initData();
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
		mMenuText1 = (TextView) findViewById(R.id.mydeal_menu1_text);
		mMenuText1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moving the pager reports through onPageSelected, which also restyles the menu
				// there.
				mIndex = 0;
				mViewPaper.setCurrentItem(mIndex);
			}
		});
		mMenuText2 = (TextView) findViewById(R.id.mydeal_menu2_text);
		mMenuText2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIndex = 1;
				mViewPaper.setCurrentItem(mIndex);
			}
		});
		mViewPaper = (ViewPager) findViewById(R.id.mydeal_viewpaper);
	}

	@Override
	public void initData() {
		getApplyList();
	}

	@Override
	public void refreshView() {
		mDoingAdapter.notifyDataSetChanged();
		mDoneAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFinish() {
		finish();
		super.onFinish();
	}

	private void setViewPager() {
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		View doingView = mInflater.inflate(R.layout.mydeal_child_layout, null);
		mDoingAdapter = new MyDealAdapter(mDoingList);
		((ListView) doingView.findViewById(R.id.mydeal_child_listview)).setAdapter(mDoingAdapter);
		listViews.add(doingView);
		View doneView = mInflater.inflate(R.layout.mydeal_child_layout, null);
		mDoneAdapter = new MyDealAdapter(mDoneList);
		((ListView) doneView.findViewById(R.id.mydeal_child_listview)).setAdapter(mDoneAdapter);
		listViews.add(doneView);

		mViewPaper.setAdapter(new MyPagerAdapter(listViews));
		mViewPaper.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int pageIndex) {
				mIndex = pageIndex;
				loadView();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// loadView is called directly so the menu is styled for the first page before any page
		// change is reported.
		mViewPaper.setCurrentItem(mIndex);
		loadView();
	}

	/**
	 * The selected menu text is drawn larger and lifted by 1dp, as on the user info screen.
	 */
	private void loadView() {
		// Two separate params objects. The selected one differs only by a 1dp bottom margin, which
		// lifts its text.
		LinearLayout.LayoutParams normal = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		LinearLayout.LayoutParams selected = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		selected.bottomMargin = Util.dp2px(this, 1.0f);
		// With mIndex 1, the first text gets 16sp and normal params, and the second text gets 18sp
		// and the lifted params.
		mMenuText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, mIndex == 0 ? 18 : 16);
		mMenuText1.setLayoutParams(mIndex == 0 ? selected : normal);
		mMenuText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, mIndex == 1 ? 18 : 16);
		mMenuText2.setLayoutParams(mIndex == 1 ? selected : normal);
	}

	private void getApplyList() {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://app.example/get_apply_info_packet_list.php");
			bundle.putBoolean("isDialog", false);
			bundle.putInt("msgsucc", MSGTYPE_GETAPPLYLIST_SUCC);
			bundle.putInt("msgfail", MSGTYPE_FAIL);
			Bundle param = new Bundle();
			param.putString("aip_id", "0");
			param.putString("count", "100");
			bundle.putBundle("param", param);
			netTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Missing ids come back from optLong as 0. applyInfo stays null when the packet has no
	 * "applyInfo" object. Otherwise its records list is always created, empty when "records" is
	 * absent, so lastRecord can tell "no steps yet" apart by size.
	 */
	private ApplyInfoPacket jsonToApplyInfoPacket(JSONObject jo) throws JSONException {
		ApplyInfoPacket aip = new ApplyInfoPacket();
		aip.aipId = jo.optLong("aipId");
		aip.userId = jo.optLong("userId");
		aip.source = JsonUtil.getString(jo, "source");
		aip.authorize = JsonUtil.getString(jo, "authorize");
		aip.suid = JsonUtil.getString(jo, "suid");
		JSONObject ijo = jo.optJSONObject("applyInfo");
		if (ijo != null) {
			ApplyInfo ai = new ApplyInfo();
			ai.suid = JsonUtil.getString(ijo, "suid");
			ai.name = JsonUtil.getString(ijo, "name");
			ai.department = JsonUtil.getString(ijo, "department");
			ai.person = JsonUtil.getString(ijo, "person");
			ai.applyTime = JsonUtil.getString(ijo, "applyTime");
			ai.records = new ArrayList<ApplyRecord>();
			JSONArray rja = ijo.optJSONArray("records");
			if (rja != null) {
				for (int i = 0; i < rja.length(); i++) {
					// An element that is not an object throws here. The exception reaches the
					// handler's catch, and the packets already added stay in their lists.
					JSONObject rjo = rja.getJSONObject(i);
					ApplyRecord ar = new ApplyRecord();
					ar.process = JsonUtil.getString(rjo, "process");
					ar.time = JsonUtil.getString(rjo, "time");
					ar.result = JsonUtil.getString(rjo, "result");
					ai.records.add(ar);
				}
			}
			aip.applyInfo = ai;
		}
		return aip;
	}

	/**
	 * The last element of records is taken as the latest step. Returns null when the packet has no
	 * info or no records.
	 */
	private static ApplyRecord lastRecord(ApplyInfoPacket aip) {
		if (aip.applyInfo != null && aip.applyInfo.records != null && aip.applyInfo.records.size() > 0) {
			return aip.applyInfo.records.get(aip.applyInfo.records.size() - 1);
		}
		return null;
	}

	class MyDealAdapter extends BaseAdapter {
		private List<ApplyInfoPacket> list;

		MyDealAdapter(List<ApplyInfoPacket> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int pos) {
			return list.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			ViewHolder vh;
			// Row views are inflated once and then reused, with their text views cached in a
			// ViewHolder tag to skip repeated lookups.
			if (view == null) {
				vh = new ViewHolder();
				view = LayoutInflater.from(MyDealActivity.this).inflate(R.layout.mydeal_childitem_layout, null);
				vh.mTitleText = (TextView) view.findViewById(R.id.mydeal_childitem_title_text);
				vh.mProgressText = (TextView) view.findViewById(R.id.mydeal_childitem_progress_text);
				vh.mCreatetimeText = (TextView) view.findViewById(R.id.mydeal_childitem_createtime_text);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			ApplyInfoPacket aip = list.get(pos);
			ApplyRecord ar = lastRecord(aip);
			if (aip.applyInfo != null) {
				vh.mTitleText.setText(aip.applyInfo.name);
				// Apply times come with an underscore between date and time.
				vh.mCreatetimeText.setText("受理时间：" + aip.applyInfo.applyTime.replace("_", " "));
			}
			// With a last record of process "审核" and result "通过", the row reads "审核 通过". A packet
			// with no records shows 已受理.
			vh.mProgressText.setText(ar != null ? ar.process + " " + ar.result : "已受理");
			return view;
		}

		class ViewHolder {
			TextView mTitleText;
			TextView mProgressText;
			TextView mCreatetimeText;
		}
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSGTYPE_FAIL:
				UiUtil.show(MyDealActivity.this, "失败，请检查网络或稍后重试");
				break;
			case MSGTYPE_GETAPPLYLIST_SUCC:
				try {
					// Both lists are emptied before parsing, so a reply that fails to parse leaves
					// only the packets read before the failure.
					mDoingList.clear();
					mDoneList.clear();
					String res = msg.getData().getString("response");
					JSONArray ja = new JSONObject(res).getJSONArray("data");
					for (int i = 0; i < ja.length(); i++) {
						ApplyInfoPacket aip = jsonToApplyInfoPacket(ja.getJSONObject(i));
						ApplyRecord ar = lastRecord(aip);
						// The match is a substring test on the process text, and a packet without
						// records stays on the in-progress page.
						if (ar != null && ar.process.contains("办结")) {
							mDoneList.add(aip);
						} else {
							mDoingList.add(aip);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after a parse error too, so the pages always reflect the current contents
				// of both lists.
				refreshView();
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
}
