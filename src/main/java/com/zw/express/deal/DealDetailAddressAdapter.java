/*
 * Feeds a ListView with a summary header row followed by one row per service spot, using a spot
 * list that DealDetailMainActivity supplies through setmList. Row 0 shows the spot count and a map
 * button for all spots. Every later row n binds spot n-1, and tapping it shows or hides an action
 * bar with map and dial buttons. The open or closed state of that bar is kept in a set of street
 * ids rather than in the recycled views, so it survives scrolling and refreshes. Map requests go
 * back to the activity by index, so this list must keep the same order as the activity's list.
 */
package com.zw.express.deal;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zw.express.model.ServiceSpot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.am990.am990.R;

public class DealDetailAddressAdapter extends BaseAdapter {
	
	/**
	 * Replaced wholesale by setmList; the activity passes its own list object, so later in-place
	 * changes there show up here after notifyDataSetChanged.
	 */
	private List<ServiceSpot> mList=new ArrayList<ServiceSpot>();
	private DealDetailMainActivity mContext;
	//记录已经查看详情的条目id，在刷新时显示已打开状态
	private Set<String> mStreetIdSet=new HashSet<String>();
	
	public DealDetailAddressAdapter(DealDetailMainActivity context){
		this.mContext=context;
	}
	
    /**
     * Stores the reference as given; callers must call notifyDataSetChanged afterwards, as
     * refreshSpotsView does.
     */
    public void setmList(List<ServiceSpot> serviceSpotList) {
		this.mList = serviceSpotList;
	}

    //作为listview的头部区域，所以计数+1
	@Override
	public int getCount() {
		int count=0;
		if(mList != null){
			count=mList.size();
		}
		// An empty list yields 1, leaving just the header with a count of 0.
		return count+1;
	}
	

	@Override
	public Object getItem(int position) {
		if(mList != null && position>0 && position<=mList.size()){
			// Position 0 is the header row; row n holds entry n-1, as in getView.
			return mList.get(position-1);
		}
		return null;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		
		if(pos==0){//listview的头部区域
			// The header is inflated fresh on every call and gets no ViewHolder tag, which is why
			// item rows check the tag before reusing a view.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.deal_detail_addressheader_layout, null);
			LinearLayout mDeslayout=(LinearLayout) convertView.findViewById(R.id.deal_detail_addressheaderdes_layout);
			TextView mDesText=(TextView) convertView.findViewById(R.id.deal_detail_addressheaderdes_text);
			ImageView mMapImg=(ImageView) convertView.findViewById(R.id.deal_detail_addressheadermap_img);
			
			mDesText.setText(mList.size()+"个受理点");
			mDeslayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
				}
			});
			
			mMapImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				   // The index -1 makes startAddressMapActivity pass every spot rather than one.
				   mContext.startAddressMapActivity(-1);//查看全部地址信息
				}
			});
		}else{//listview的条目区域
			final ServiceSpot ss=mList.get(pos-1);
			ViewHolder vh=null;
			// A recycled view may be the header layout, which lacks the item children; dropping it
			// forces a fresh inflate instead of casting a null tag.
			if(convertView != null && !(convertView.getTag() instanceof ViewHolder))
				convertView=null;
		    
			if(convertView==null){
				vh=new ViewHolder();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.deal_detail_addressitem_layout, null);
				vh.mBaseLayout=(LinearLayout) convertView.findViewById(R.id.deal_detail_addressitem_layout);
				vh.mNameText=(TextView) convertView.findViewById(R.id.deal_detail_addressitemname_text);
				vh.mAgentImg=(ImageView) convertView.findViewById(R.id.deal_detail_addressitemagent_img);
				vh.mAddressText=(TextView) convertView.findViewById(R.id.deal_detail_addressitemlocation_text);
				vh.mTelText=(TextView) convertView.findViewById(R.id.deal_detail_addressitemtel_text);
				vh.mworkingTimeText=(TextView) convertView.findViewById(R.id.deal_detail_addressitemtime_text);
				vh.mActionLayout=(LinearLayout) convertView.findViewById(R.id.deal_detail_addressitemaction_layout);
				vh.mViewmapLayout=(LinearLayout) convertView.findViewById(R.id.deal_detail_addressitemviewmap_layout);
				vh.mViewvoteLayout=(LinearLayout) convertView.findViewById(R.id.deal_detail_addressitemviewvote_layout);
				convertView.setTag(vh);
			}else{
				   vh=(ViewHolder) convertView.getTag();
			}
			
			vh.mNameText.setText(ss.name);
			vh.mAgentImg.setVisibility(View.GONE);
			String str="<font color='#43CD80'>"+ss.district+"</font>"+" <font color='#999999'> "+ss.address+"</font>";
			vh.mAddressText.setText(Html.fromHtml(str));
			vh.mTelText.setText(ss.tel+" "+ss.workingTime);
			final LinearLayout mActionLayout=vh.mActionLayout;
			// Visibility is reset from the set on every bind because a recycled row may still show
			// the bar state of the spot it held before.
			if(mStreetIdSet.contains(ss.streetId))
				mActionLayout.setVisibility(View.VISIBLE);
			else
				mActionLayout.setVisibility(View.GONE);
			// Toggling is keyed on streetId, so spots that share a street id open and close
			// together; the notify call rebinds all rows so each reflects the set.
			vh.mBaseLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mActionLayout.getVisibility() == View.VISIBLE){
						mActionLayout.setVisibility(View.GONE);
						mStreetIdSet.remove(ss.streetId);
					}else{
						mActionLayout.setVisibility(View.VISIBLE);
						mStreetIdSet.add(ss.streetId);
					}
					DealDetailAddressAdapter.this.notifyDataSetChanged();
				}
			});
			
			vh.mViewmapLayout.setOnClickListener(new View.OnClickListener() {//查看地图
				@Override
				public void onClick(View v) {
					// pos-1 maps the list row back to the spot index; for example, row 3 opens the
					// map for mAddressList entry 2.
					mContext.startAddressMapActivity(pos-1);
				}
			});
			
			vh.mViewvoteLayout.setOnClickListener(new View.OnClickListener() {//联系商家
				@Override
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call.
					Intent it=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ss.tel));
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(it);
				}
			});
		}
		
		return convertView;
	}
	
	class  ViewHolder{
		LinearLayout mBaseLayout;
		TextView mNameText;//网点名
		ImageView mAgentImg;//代办
		TextView mAddressText;//地址
		TextView mTelText;//电话
		TextView mworkingTimeText;//工作时间
		LinearLayout mActionLayout;//操作菜单
		LinearLayout mViewmapLayout;//查看地图
		LinearLayout mViewvoteLayout;//联系商户
	}
	
}
