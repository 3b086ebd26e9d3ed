/*
 * Adapts a list of ApplyGuide to rows showing each title, with a divider under every row but the
 * last; tapping a row asks the owning DealFragmentActivity to open that guide's detail screen by
 * its agId.
 */
package com.zw.express.deal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zw.express.model.ApplyGuide;

import java.util.List;

import org.am990.am990.R;

public class DealListAdapter extends BaseAdapter {
	private DealFragmentActivity mContext;
	/**
	 * Set by setmList; while it is null the adapter reports zero rows.
	 */
	private List<ApplyGuide> mList;
	public DealListAdapter(DealFragmentActivity mContext){
		this.mContext = mContext;
	}
	@Override
	public int getCount() {
		return mList != null? mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList!= null && mList.size() > 0 
				? mList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ApplyGuide ag = mList.get(position);
		ViewHolder vh;
		// Recycled rows reuse the ViewHolder stored as the view's tag, so the view lookups happen
		// once per inflated row.
		if(view == null){
			vh = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.deallist_item_layout, null);
			vh.mInfoLayout = (RelativeLayout)view.findViewById(R.id.deallist_listitem_layout);
			vh.mInfoTitleText = (TextView)view.findViewById(R.id.deallist_listitemtitle_text);
			vh.mInfoLineV = view.findViewById(R.id.deallist_listitem_lineV);
			view.setTag(vh);
		}else{
			vh = (ViewHolder)view.getTag();
		}
		
		vh.mInfoLayout.setVisibility(View.VISIBLE);
		vh.mInfoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.startApplyGuideActivity(String.valueOf(ag.agId));
			}
		});
		vh.mInfoTitleText.setText(ag.title);
		// Visibility is set both ways because a recycled row may have been the last row before.
		if(position == mList.size() - 1){
			vh.mInfoLineV.setVisibility(View.GONE);
		}else{
			vh.mInfoLineV.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Stores the list as given; refreshView calls notifyDataSetChanged afterwards so the rows
	 * redraw.
	 */
	public void setmList(List<ApplyGuide> mList) {
		this.mList = mList;
	}

	class ViewHolder{
		RelativeLayout mInfoLayout;
		TextView mInfoTitleText;
		View mInfoLineV;
	}
}
