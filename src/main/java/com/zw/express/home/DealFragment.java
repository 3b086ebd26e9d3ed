/*
 * Fetches a tag list from the network and shows its first three groups in three titled grids;
 * tapping a tag opens a list screen for it. initData creates the three lists and sends the request
 * through the shared network tool, handing it mHandler. The handler parses the reply into the
 * lists and titles and calls refreshView, which binds each non-empty list to its adapter. Each
 * adapter's click calls back into startDealListActivity, which passes the tag, the whole list it
 * came from and its position. onHiddenChanged repeats the request whenever the fragment is shown.
 */
package com.zw.express.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zw.express.common.FragmentActivityBase;
import com.zw.express.deal.DealFragmentActivity;
import com.zw.express.model.DealItem;
import com.zw.express.tool.UiUtil;
import com.zw.express.tool.Util;
import com.zw.express.view.MyGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.am990.am990.R;
import org.json.JSONException;
import org.json.JSONObject;

public class DealFragment extends HomeFragment {

	/**
	 * Codes handed to the network tool as "msgsucc" and "msgfail" in getGuideTagList; mHandler
	 * switches on msg.what to tell them apart.
	 */
	private static final int MSGTYPE_GETGUIDETAGLIST_SUCC = 1;
	private static final int MSGTYPE_FAIL = 0;
	private TextView mLifeText, mIdentityText, mThemeText;
	private MyGridView mLifeGridview, mIdentityGridview, mThemeGridview;
	private DealGridviewAdapter mLifeGridViewAdapter, mIdentityGridViewAdapter, mThemeGridViewAdapter;
	/**
	 * Paired with the three title strings below: entry 0 of the reply fills the life pair, entry 1
	 * the identity pair and entry 2 the theme pair.
	 */
	private ArrayList<DealItem> mLifeList, mIdentityList, mThemeList;
	private String mLifeTitle, mIdentityTitle, mThemeTitle;
	
	/**
	 * Receives the network tool's reply; the success case reads the raw reply string from the
	 * "response" key of the message data. A JSONException is printed and leaves lists and views
	 * unchanged.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSGTYPE_FAIL:
				UiUtil.show(getActivity(), "获取列表失败，请检查网络..");
				break;
			case MSGTYPE_GETGUIDETAGLIST_SUCC:
				try {
					String res = msg.getData().getString("response");
					JSONObject obj = new JSONObject(res);
					// Only the "data" member is used; it is turned into an insertion-ordered map
					// whose keys become grid titles and whose values are cast to maps from numeric
					// id to tag title.
					String data = obj.getString("data");
					
					LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
					Util.jsonStringToMap(data, map);
					if(!map.isEmpty()){
						Map<String, String> mapitem;
						int index = 0;
						// the first three columns feed the life, identity and theme grids
						for(String key:map.keySet()){
							mapitem = (Map<String, String>) map.get(key);
							// Worked case: with four entries the fourth is skipped, since no
							// branch takes index 3. With two entries the theme list is not
							// cleared, so it keeps what an earlier reply put there and refreshView
							// shows it again.
							if(index == 0){
								mLifeList.clear();
								mLifeTitle = key;
								for(String k:mapitem.keySet()){
									// Each inner key is parsed as the item's integer id. The group
									// key is stored as the item's column so startDealListActivity
									// can find the group later.
									mLifeList.add(new DealItem(Integer.valueOf(k), mapitem.get(k), key));
								}
							}else if(index == 1){
								mIdentityList.clear();
								mIdentityTitle = key;
								for(String k:mapitem.keySet()){
									mIdentityList.add(new DealItem(Integer.valueOf(k), mapitem.get(k), key));
								}
							}else if(index == 2){
								mThemeList.clear();
								mThemeTitle = key;
								for(String k:mapitem.keySet()){
									mThemeList.add(new DealItem(Integer.valueOf(k), mapitem.get(k), key));
								}
							}
							index++;
						}
					}
					// Runs even when the map is empty, but then only lists already filled by an
					// earlier reply are shown.
					refreshView();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initData runs before initView, so the request goes out before the adapters exist.
		// refreshView relies on the reply being handled after onCreateView has returned and the
		// views are set up.
		view = inflater.inflate(R.layout.home_deal_layout, null);
		initData();
		initView();
		return view;
	}

	protected void initView() {
		mLifeText = (TextView) view.findViewById(R.id.homedeal_lifetitle_text);
		mIdentityText = (TextView) view.findViewById(R.id.homedeal_identitytitle_text);
		mThemeText = (TextView) view.findViewById(R.id.homedeal_themetitle_text);
		mLifeGridview = (MyGridView) view.findViewById(R.id.homedeal_life_gridview); 
		mLifeGridViewAdapter = new DealGridviewAdapter(getActivity());
		mLifeGridview.setAdapter(mLifeGridViewAdapter);
		mIdentityGridview = (MyGridView) view.findViewById(R.id.homedeal_identity_gridview);
		mIdentityGridViewAdapter = new DealGridviewAdapter(getActivity());
		mIdentityGridview.setAdapter(mIdentityGridViewAdapter);
		mThemeGridview = (MyGridView) view.findViewById(R.id.homedeal_theme_gridview);
		mThemeGridViewAdapter = new DealGridviewAdapter(getActivity());
		mThemeGridview.setAdapter(mThemeGridViewAdapter);
	}
	
	private void initData() {
		mLifeList = new ArrayList<DealItem>();
		mIdentityList = new ArrayList<DealItem>();
		mThemeList = new ArrayList<DealItem>();
		getGuideTagList();
	}

	/**
	 * Only makes a group's title and grid visible and binds its list; a group whose list is empty
	 * is left as it was and is never hidden here. The adapters hold the same list objects that the
	 * handler clears and refills in place.
	 */
	private void refreshView() {
		if(mLifeList != null && mLifeList.size() > 0){
			mLifeText.setVisibility(View.VISIBLE);
			mLifeGridview.setVisibility(View.VISIBLE);
			mLifeText.setText(mLifeTitle);
			mLifeGridViewAdapter.setmItemList(mLifeList);
			mLifeGridViewAdapter.notifyDataSetChanged();
		}
		if(mIdentityList != null && mIdentityList.size() > 0){
			mIdentityText.setVisibility(View.VISIBLE);
			mIdentityGridview.setVisibility(View.VISIBLE);
			mIdentityText.setText(mIdentityTitle);
			mIdentityGridViewAdapter.setmItemList(mIdentityList);
			mIdentityGridViewAdapter.notifyDataSetChanged();
		}
		if(mThemeList != null && mThemeList.size() > 0){
			mThemeText.setVisibility(View.VISIBLE);
			mThemeGridview.setVisibility(View.VISIBLE);
			mThemeText.setText(mThemeTitle);
			mThemeGridViewAdapter.setmItemList(mThemeList);
			mThemeGridViewAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Every time the fragment becomes visible again, a fresh request is sent. The lists stay until
	 * its response refills them, so an item tapped before then still finds its column.
	 */
	public void onHiddenChanged(boolean hidden){
		if(!hidden){
			getGuideTagList();
		}
	}
	
	private void startDealListActivity(DealItem dealItem){
		String tag = dealItem.title;
		String column = dealItem.column;
		Intent it = new Intent(getActivity(), DealFragmentActivity.class);
		it.putExtra("tag", tag);
		// The item's column name is matched against the grid titles in life, identity, theme
		// order. If none match, the activity starts with only "tag" set.
		if(column.equals(mLifeTitle)){
			it.putExtra("menuList", mLifeList);
			// indexOf gives -1 when no element of the list equals the tapped item.
			it.putExtra("index", mLifeList.indexOf(dealItem));
		}else if(column.equals(mIdentityTitle)){
			it.putExtra("menuList", mIdentityList);
			it.putExtra("index", mIdentityList.indexOf(dealItem));
		}else if(column.equals(mThemeTitle)){
			it.putExtra("menuList", mThemeList);
			it.putExtra("index", mThemeList.indexOf(dealItem));
		}
		startActivity(it);
	}
	
	class DealGridviewAdapter extends BaseAdapter{

		private Context mContext;
		private List<DealItem> mItemList;
		
		public DealGridviewAdapter(Context context) {
			mContext = context;
		}

		/**
		 * Keeps the caller's list, not a copy; notifyDataSetChanged must follow for the grid to
		 * redraw.
		 */
		public void setmItemList(List<DealItem> mItemList) {
			this.mItemList = mItemList;
		}

		public int getCount() {
			// A null list, before setmItemList is called, reads as an empty grid.
			return mItemList != null ? mItemList.size() : 0;
		}

		public Object getItem(int position) {
			return mItemList != null && mItemList.size() > 0 ? mItemList.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Reads mItemList directly, so it must only run while getCount is non-zero.
			final DealItem dealItem = mItemList.get(position);
			if(convertView == null){
				vh = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.homedeal_griditem_layout, null);
				vh.mTitleText = (TextView) convertView.findViewById(R.id.homedeal_griditemtitle_text);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			vh.mTitleText.setText(dealItem.title);
			// The listener is set again on every bind, so a recycled cell always opens the item it
			// now shows rather than the one it was made for.
			vh.mTitleText.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					startDealListActivity(dealItem);
				}
			});
			return convertView;
		}
		
		class ViewHolder{
			TextView mTitleText;
		}
	}
	
	private void getGuideTagList(){
		try {
			Bundle bundle = new Bundle();
			// The bundle carries the URL, the dialog flag and the two message codes the network
			// tool posts back to mHandler.
			bundle.putString("url", "http://api.expressapp.example/get_apply_guide_tag_list_v2.php");
			bundle.putBoolean("isDialog", false);
			bundle.putInt("msgsucc", MSGTYPE_GETGUIDETAGLIST_SUCC);
			bundle.putInt("msgfail", MSGTYPE_FAIL);
			FragmentActivityBase.netTool.netRequest(bundle, mHandler);
		} catch (Exception e) {			
			// Any exception from sending is printed, and the grids keep their current contents.
			e.printStackTrace();
		}
	}
}
