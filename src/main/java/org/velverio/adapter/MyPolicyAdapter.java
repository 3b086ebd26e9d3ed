/*
 * Shows MyPolicyBean entries as a bracketed policy type followed by a title. getView inflates a
 * fresh row on every call and ignores convertView, so no holder is kept between calls.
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
import org.velverio.bean.MyPolicyBean;

/**
 * List adapter for policy titles. Each instance keeps its own list and context.
 */
public class MyPolicyAdapter extends BaseAdapter {
	private List<MyPolicyBean> alist;
	private Context context;

	public MyPolicyAdapter(Context mContext) {
		context = mContext;
		alist = new ArrayList<MyPolicyBean>();
	}

	@Override
	public int getCount() {
		return alist.size();
	}

	public void addObject(List<MyPolicyBean> blist) {
		alist.addAll(blist);
		notifyDataSetChanged();
	}

	/**
	 * Empties the list without calling notifyDataSetChanged; the view updates when a later
	 * addObject notifies it.
	 */
	public void clear() {
		alist.clear();
	}

	public void addObject(MyPolicyBean blist) {
		alist.add(blist);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and id 0 for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public int size() {
		return alist.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.am990_adapter_my_policy, null);
		TextView tv_type = (TextView) view.findViewById(R.id.textview_type);
		TextView tv_content = (TextView) view.findViewById(R.id.textview_content);
		// String concatenation wraps the type in 【 】, so a type X shows as 【X】 and a null type
		// shows as 【null】.
		tv_type.setText("【" + alist.get(position).getPolicyType() + "】");
		tv_content.setText(alist.get(position).getTitle());
		return view;
	}
}
