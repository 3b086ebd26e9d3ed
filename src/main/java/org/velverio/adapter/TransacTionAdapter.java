/*
 * Shows each string of an array as one inflated am990_adapter_transac_tion row. The array index
 * serves as both the item id and the lookup key.
 */
package org.velverio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.am990.am990.R;

/**
 * 办理中心: one row per name (district or street).
 */
public class TransacTionAdapter extends BaseAdapter {
	private Context context;
	private String[] streets;

	public TransacTionAdapter(Context mContext, String[] streets) {
		context = mContext;
		this.streets = streets;
	}

	@Override
	public int getCount() {
		return streets.length;
	}

	@Override
	public Object getItem(int position) {
		return streets[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.am990_adapter_transac_tion, null);
		TextView tv_title = (TextView) view.findViewById(R.id.textview_title);
		// position indexes the array directly, so it must be less than getCount().
		tv_title.setText(streets[position]);
		return view;
	}
}
