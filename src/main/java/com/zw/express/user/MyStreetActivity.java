/*
 * Shows the service spots the user has chosen, held in mList and fetched again in each onResume.
 * The handler rebuilds mList from the reply. refreshView switches between the list and the empty
 * layout before notifying the adapter. The title edit image and a row tap both pass a ServiceSpot
 * to MyStreetEditActivity under "serviceSpot".
 */
package com.zw.express.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.model.ServiceSpot;
import com.zw.express.tool.JsonUtil;
import com.zw.express.tool.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the service street spots the user has chosen. The title bar's edit image, or a tap on a
 * spot, opens MyStreetEditActivity to replace it.
 */
public class MyStreetActivity extends ActivityBase {
	private static final int MSGTYPE_FAIL = 0;
	private static final int MSGTYPE_GETUSERSTREET_SUCC = 1;

	private ImageView mBackImg;
	private TextView mTitleText;
	private ImageView mEditImg;
	private ListView mListView;
	private RelativeLayout mNullLayout;
	private MyStreetAdapter mAdapter;

	private List<ServiceSpot> mList = new ArrayList<ServiceSpot>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystreet_view);
		// initData must run first: it creates the adapter that initView attaches to the list.
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every return, so a street changed in MyStreetEditActivity shows at once.
		getUserStreet();
	}

	@Override
	public void initData() {
		mAdapter = new MyStreetAdapter();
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
		mEditImg = (ImageView) findViewById(R.id.title_mystreetedit_img);
		mEditImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a street yet, an empty spot is passed and its empty street id tells the
				// server that nothing is replaced.
				ServiceSpot ss = new ServiceSpot();
				ss.streetId = "";
				// Only the first spot is passed when any exist. The blank spot is used only when
				// the list is empty.
				if (mList.size() > 0) {
					ss = mList.get(0);
				}
				startMyStreetEditActivity(ss);
			}
		});
		mListView = (ListView) findViewById(R.id.mystreet_listview);
		mListView.setAdapter(mAdapter);
		mNullLayout = (RelativeLayout) findViewById(R.id.null_layout);
	}

	@Override
	public void refreshView() {
		// An empty result, including one left empty by a failed parse, shows the empty layout
		// instead of the list.
		if (mList.size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mNullLayout.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			mNullLayout.setVisibility(View.VISIBLE);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFinish() {
		finish();
		super.onFinish();
	}

	private void startMyStreetEditActivity(ServiceSpot ss) {
		Intent it = new Intent(this, MyStreetEditActivity.class);
		it.putExtra("serviceSpot", ss);
		startActivity(it);
	}

	private void getUserStreet() {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://app.example/get_user_street_list.php");
			bundle.putBoolean("isDialog", false);
			bundle.putInt("msgsucc", MSGTYPE_GETUSERSTREET_SUCC);
			bundle.putInt("msgfail", MSGTYPE_FAIL);
			// The request carries an empty parameter bundle.
			bundle.putBundle("param", new Bundle());
			netTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyStreetAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int pos) {
			return mList.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup viewParent) {
			// Final so the click listener below captures this row's spot. The listener is set
			// again on each call, so a recycled row opens the spot it now shows.
			final ServiceSpot ss = mList.get(pos);
			ViewHolder vh;
			if (view == null) {
				vh = new ViewHolder();
				view = LayoutInflater.from(MyStreetActivity.this).inflate(R.layout.mystreet_edititem_layout, null);
				vh.mBaseLayout = (RelativeLayout) view.findViewById(R.id.mystreet_edititem_layout);
				vh.mSelectImg = (ImageView) view.findViewById(R.id.mystreet_edititem_select_img);
				vh.mNameText = (TextView) view.findViewById(R.id.mystreet_edititem_name_text);
				vh.mAddressText = (TextView) view.findViewById(R.id.mystreet_edititem_address_text);
				vh.mLocationText = (TextView) view.findViewById(R.id.mystreet_edititem_location_text);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			// Every listed spot is one the user has chosen, so each row shows the selected image.
			vh.mSelectImg.setImageResource(R.drawable.mystreet_edit_select_y);
			vh.mNameText.setText(ss.name);
			vh.mAddressText.setText(ss.address);
			vh.mLocationText.setText(ss.district);
			vh.mBaseLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startMyStreetEditActivity(ss);
				}
			});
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
			switch (msg.what) {
			case MSGTYPE_FAIL:
				UiUtil.show(MyStreetActivity.this, "失败，请检查网络或稍后重试");
				break;
			case MSGTYPE_GETUSERSTREET_SUCC:
				try {
					// Cleared before parsing, so a reply that fails part way leaves only the spots
					// read so far.
					mList.clear();
					String res = msg.getData().getString("response");
					JSONArray ja = new JSONObject(res).getJSONArray("data");
					for (int i = 0; i < ja.length(); i++) {
						ServiceSpot ss = JsonUtil.jsonToServiceSpot(ja.getJSONObject(i));
						// Entries for which jsonToServiceSpot returns null are left out of the
						// list.
						if (ss != null) {
							mList.add(ss);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				refreshView();
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
}
