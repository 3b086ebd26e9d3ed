/*
 * Lists QueueBean entries in the my appointment row layout, showing each entry's type, its current
 * value and its waiting value. Rows are recycled through a ViewHolder kept as the row tag.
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
import org.velverio.bean.QueueBean;

/**
 * List adapter for queue entries. Each instance keeps its own context and list.
 */
public class MyAppointmentAdapter extends BaseAdapter {
	private Context context;
	private List<QueueBean> alist;
	private View view;
	ViewHolder vh;

	public MyAppointmentAdapter(Context mContext) {
		context = mContext;
		alist = new ArrayList<QueueBean>();
	}

	@Override
	public int getCount() {
		return alist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, and getItem returns null.
		return 0;
	}

	/**
	 * Empties the list without calling notifyDataSetChanged, so the view refreshes only when a
	 * later addObject notifies it.
	 */
	public void clear() {
		alist.clear();
	}

	public void addObject(QueueBean qb) {
		alist.add(qb);
		notifyDataSetChanged();
	}

	public void addObject(List<QueueBean> blist) {
		alist.addAll(blist);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows get a holder with three looked-up views; recycled rows reuse the holder saved
		// in their tag.
		if (convertView == null) {
			view = View.inflate(context,R.layout.am990_adapter_my_appointment, null);
			vh = new ViewHolder();
			vh.tv_type = (TextView) view.findViewById(R.id.textview_title);
			vh.tv_current = (TextView) view.findViewById(R.id.textview_tv_01);
			vh.tv_wait = (TextView) view.findViewById(R.id.textview_tv_02);
			view.setTag(vh);
		} else {
			view = convertView;
			vh = (ViewHolder) view.getTag();
		}
		vh.tv_type.setText(alist.get(position).getType());
		vh.tv_current.setText(alist.get(position).getCurrent());
		vh.tv_wait.setText(alist.get(position).getWaiting());
		return view;
	}

	class ViewHolder {
		TextView tv_type;
		TextView tv_current;
		TextView tv_wait;
	}

}
