/*
 * Shows ApplyRecordBean entries, each as a process, a result and a time, in the my affair message
 * row layout. Items are added or cleared through addObject and clearObject, which notify the view.
 * getView recycles rows by keeping the three text views in a ViewHolder stored as the row tag.
 */
package org.velverio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;
import org.velverio.bean.ApplyRecordBean;

/**
 * List adapter for processing records of one application. Each instance keeps its own context
 * and list.
 */
public class MyAffairMessageAdapter extends BaseAdapter {
	private Context context;
	private List<ApplyRecordBean> alist;
	View view;
	ViewHolder viewholder;

	public MyAffairMessageAdapter(Context mContext) {
		context = mContext;
		alist = new ArrayList<ApplyRecordBean>();
	}

	@Override
	public int getCount() {
		return alist.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position, so listeners get
		// nothing that tells rows apart.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void addObject(List<ApplyRecordBean> blist) {
		alist.addAll(blist);
		notifyDataSetChanged();
	}

	public void addObject(ApplyRecordBean appinpbean) {
		alist.add(appinpbean);
		notifyDataSetChanged();
	}

	public void clearObject() {
		alist.clear();
		notifyDataSetChanged();
	}

	public int size() {
		return alist.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a newly inflated row does the findViewById lookups; a recycled row reads its holder
		// back from the tag.
		if (convertView == null) {
			view = View.inflate(context,R.layout.am990_adapter_my_affair_message, null);
			viewholder = new ViewHolder();
			viewholder.tv_01 = (TextView) view.findViewById(R.id.textview_title);
			viewholder.tv_02 = (TextView) view.findViewById(R.id.textview_content);
			viewholder.tv_03 = (TextView) view.findViewById(R.id.textview_sl_time);
			view.setTag(viewholder);
		} else {
			view = convertView;
			viewholder = (ViewHolder) view.getTag();
		}
		viewholder.tv_01.setText(alist.get(position).getProcess());
		viewholder.tv_02.setText(alist.get(position).getResult());
		// The underscore between the date and the time becomes a space for display. A null time
		// throws NullPointerException.
		viewholder.tv_03.setText(alist.get(position).getTime().replace("_", " "));
		return view;
	}

	// 内部类
	class ViewHolder {
		TextView tv_01;
		TextView tv_02;
		TextView tv_03;
	}
}
