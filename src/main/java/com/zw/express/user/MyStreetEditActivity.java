/*
 * Lets the user pick a street service spot and submit it as their new street. The spot passed in
 * the launching intent starts out selected, and initData requests the spot list. On success,
 * mHandler groups the parsed spots by district into mMap and calls refreshView, which flattens the
 * groups into mList for MyStreetEditAdapter. Tapping a row toggles mSelectedServiceSpot, and the
 * title's confirm text calls updateStreet. The screen closes only when the update reply carries
 * code 0.
 */
package com.zw.express.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.model.ServiceSpot;
import com.zw.express.tool.JsonUtil;
import com.zw.express.tool.UiUtil;
import com.zw.express.tool.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.am990.am990.R;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyStreetEditActivity extends ActivityBase {
	private ImageView mBackImg;
	private TextView mTitleText;
	private TextView mOkText;
	private ListView mListView;
	private RelativeLayout mNullLayout;
	private MyStreetEditAdapter mAdapter;
	
	/**
	 * Spot received from the caller. Its streetId is sent as ref_id in updateStreet, so it stays
	 * fixed while the selection changes.
	 */
	private ServiceSpot mOldServiceSpot;
	/**
	 * The currently ticked spot, or null once the user clears it by tapping it again. updateStreet
	 * shows a prompt instead of sending while it is null.
	 */
	private ServiceSpot mSelectedServiceSpot;
	/**
	 * Set when the list request starts, so later getNetData calls send no further request.
	 */
	private boolean mIsLoading = false;
	/**
	 * Flat rows for the adapter: each district name as a String header, followed by that
	 * district's ServiceSpot objects.
	 */
	private List<Object> mList = new ArrayList<Object>();
    /**
     * Maps a district name to its spots. LinkedHashMap keeps districts in the order they first
     * appear in the response, which fixes the header order in mList.
     */
    private LinkedHashMap<String, List<ServiceSpot>> mMap = new LinkedHashMap<String, List<ServiceSpot>>();
	
	/**
	 * Codes handed to the network request as msgsucc and msgfail; mHandler switches on them.
	 */
	private static final int MSGTYPE_FAIL = 0;
    private static final int MSGTYPE_GETSERVICESPOTLIST_SUCC = 1;
    private static final int MSGTYPE_UPDATESTREET_SUCC = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystreet_edit_view);
		// initData starts the list request before initView runs. refreshView, triggered by the
		// reply, relies on mListView, mNullLayout and mAdapter, which initView assigns.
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
		mOkText = (TextView)findViewById(R.id.title_mystreetselect_text);
		mOkText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateStreet();
			}
		});
		mListView = (ListView)findViewById(R.id.mystreet_edit_listview);
		mAdapter = new MyStreetEditAdapter();
		mListView.setAdapter(mAdapter);
		mNullLayout = (RelativeLayout)findViewById(R.id.null_layout);
	}

	@Override
	public void initData() {
		mOldServiceSpot = (ServiceSpot)getIntent().getSerializableExtra("serviceSpot");
		// The incoming spot starts as selected, so its row shows the ticked icon, and confirming
		// without a change resubmits the same street.
		mSelectedServiceSpot = mOldServiceSpot;
		getNetData();
	}
	
	private void getNetData() {
		if (!mIsLoading) {
			mIsLoading = true;
			getStreetList();
			UiUtil.showInfoDialog(this, "数据加载中...", 500);
		}
	}

	@Override
	public void onFinish() {
		finish();
		super.onFinish();
	}

	@Override
	public void refreshView() {
		// 整理数据
		if (mMap != null && !mMap.isEmpty()) {
            // Flattens the groups in map order. For example, mMap {D1:[A,C], D2:[B]} becomes mList
            // [D1, A, C, D2, B].
            for (String key : mMap.keySet()) {
            	mList.add(key);
            	mList.addAll(mMap.get(key));
            }
        }
		// 刷新视图
		if (mList != null && mList.size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mNullLayout.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
		} else {
			mListView.setVisibility(View.GONE);
			mNullLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void getStreetList() {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://app.example/get_service_spot_street_list.php");
			bundle.putBoolean("isDialog", false);
			// mHandler receives a message whose what is one of these two codes and reads the reply
			// from its "response" string.
			bundle.putInt("msgsucc", MSGTYPE_GETSERVICESPOTLIST_SUCC);
			bundle.putInt("msgfail", MSGTYPE_FAIL);
			//设置参数
			Bundle param = new Bundle();
			param.putString("type", "apply");
			bundle.putBundle("param", param);
			netTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateStreet() {
		if (mSelectedServiceSpot == null) {
			UiUtil.show(this, "请选择街道...");
		} else {
			try {
				Bundle bundle = new Bundle();
				bundle.putString("url", "http://app.example/update_user_street.php");
				bundle.putBoolean("isDialog", false);
				bundle.putInt("msgsucc", MSGTYPE_UPDATESTREET_SUCC);
				bundle.putInt("msgfail", MSGTYPE_FAIL);
				//设置参数
				Bundle param = new Bundle();
				// street_id carries the newly chosen spot's street, and ref_id the street of the
				// spot the screen was opened with.
				param.putString("street_id", mSelectedServiceSpot.streetId);
				param.putString("ref_id", mOldServiceSpot.streetId);
				bundle.putBundle("param", param);
				netTool.netRequest(bundle, mHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	class MyStreetEditAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int pos) {
			// Returns null for an empty list instead of indexing into it.
			return mList != null && mList.size() > 0 ? mList.get(pos) : null;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup viewParent) {
			Object o = mList.get(pos);
			// String entries are district headers. A fresh TextView is built for each one: 36dp
			// tall, centred, 18sp, on a light grey background.
			if (o instanceof String) {
				TextView textView = new TextView(MyStreetEditActivity.this);
				AbsListView.LayoutParams alp = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, Util.dp2px(MyStreetEditActivity.this, 36));
				textView.setLayoutParams(alp);
				textView.setBackgroundColor(0xFFF2F2F2);
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(0xFF444444);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				textView.setText(String.valueOf(o));
				view = textView;
			} else if (o instanceof ServiceSpot) {
				final ServiceSpot ss = (ServiceSpot)o;
				ViewHolder vh;
				// A recycled header TextView carries no ViewHolder tag, so the check fails, the
				// view is discarded and a spot row is inflated in its place.
				if (view != null) {
					vh = (ViewHolder)view.getTag();
					if (!(vh instanceof ViewHolder)) view = null;
				}
				if (view == null) {
					vh = new ViewHolder();
					view = LayoutInflater.from(MyStreetEditActivity.this).inflate(R.layout.mystreet_edititem_layout, null);
					vh.mBaseLayout = (RelativeLayout)view.findViewById(R.id.mystreet_edititem_layout);
					vh.mSelectImg = (ImageView)view.findViewById(R.id.mystreet_edititem_select_img);
					vh.mNameText = (TextView)view.findViewById(R.id.mystreet_edititem_name_text);
					vh.mAddressText = (TextView)view.findViewById(R.id.mystreet_edititem_address_text);
					vh.mLocationText = (TextView)view.findViewById(R.id.mystreet_edititem_location_text);
					view.setTag(vh);
				} else {
					vh = (ViewHolder)view.getTag();
				}
				vh.mNameText.setText(ss.name);
				vh.mAddressText.setText(ss.address);
				vh.mLocationText.setText(ss.district);
				// The row shows the ticked icon only when it equals the current selection.
				if (mSelectedServiceSpot != null && ss.equals(mSelectedServiceSpot)) {
					vh.mSelectImg.setImageResource(R.drawable.mystreet_edit_select_y);
				} else {
					vh.mSelectImg.setImageResource(R.drawable.mystreet_edit_select_n);
				}
				vh.mBaseLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the selected row clears the selection, and tapping any other row
						// selects it. notifyDataSetChanged redraws every row, so at most one icon
						// stays ticked.
						if (ss.equals(mSelectedServiceSpot)) {
							mSelectedServiceSpot = null;
						} else {
							mSelectedServiceSpot = ss;
						}
						mAdapter.notifyDataSetChanged();
					}
				});
			}
			return view;
		}

		class ViewHolder {
			RelativeLayout mBaseLayout;
			ImageView mSelectImg;
			TextView mNameText;
			TextView mAddressText;
			TextView mLocationText;
		}
	}
	
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MSGTYPE_FAIL:
				UiUtil.show(MyStreetEditActivity.this, "失败，请检查网络或稍后重试");
				break;
			case MSGTYPE_GETSERVICESPOTLIST_SUCC:
				try {
					// The map is rebuilt from each reply. Entries that JsonUtil does not turn into
					// a ServiceSpot are skipped.
					mMap.clear();
					String res = msg.getData().getString("response");
					JSONArray ja = new JSONObject(res).getJSONArray("data");
					// An empty data array leaves the views as they are, because refreshView is not
					// called.
					if (ja != null && ja.length() > 0) {
						for (int i = 0; i < ja.length(); i++) {
							JSONObject j = ja.getJSONObject(i);
							ServiceSpot ss = JsonUtil.jsonToServiceSpot(j);
							if (ss != null) {
								// Spots are grouped under their district string, which also
								// becomes the header text.
								if (mMap.containsKey(ss.district)) {
									mMap.get(ss.district).add(ss);
								} else {
									List<ServiceSpot> ssList = new ArrayList<ServiceSpot>();
									ssList.add(ss);
									mMap.put(ss.district, ssList);
								}
							}
						}
						refreshView();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSGTYPE_UPDATESTREET_SUCC:
				try {
					String res = msg.getData().getString("response");
					JSONObject jo = new JSONObject(res);
					// A reply without a code field keeps -1 and is reported as a failure. Only
					// code 0 shows the success message and closes the screen.
					int code = -1;
					if (jo.has("code")) code = jo.getInt("code");
					if (code == 0) {
						UiUtil.show(MyStreetEditActivity.this, "操作成功");
						onFinish();
					} else {
						UiUtil.show(MyStreetEditActivity.this, "操作失败，请稍后重试...");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
}
