/*
 * Supplies HomeBean items to a list view in the policy case row layout, showing a title, content,
 * two labels, a date and an hour. Edits go through addObject, removeObject and clearObject, and
 * each one is followed by notifyDataSetChanged. getView inflates a row and caches its text views
 * in a ViewHolder set as the row tag, or it reuses a recycled row together with its holder. It
 * then binds the item at that position.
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
import org.velverio.ConfigParams;
import org.velverio.bean.HomeBean;

/**
 * List adapter for the user's own questions, using the policy case row layout. Each instance
 * keeps its own context and list.
 */
public class MyQuestionAdapter extends BaseAdapter {
	Context context;
	List<HomeBean> alist;
	private View view;
	private ViewHolder vHolder;

	public MyQuestionAdapter(Context mContext) {
		initObject(mContext);
	}

	/**
	 * 
	 * @param mContext
	 * @param blist
	 *            初始化集合类
	 */
	public MyQuestionAdapter(Context mContext, List<HomeBean> blist) {
		// Builds an empty list before adding blist; a null blist throws NullPointerException from
		// addAll.
		initObject(mContext);
		alist.addAll(blist);
	}

	/**
	 * @param mContext
	 * 
	 *            初始化集合对象
	 */
	private void initObject(Context mContext) {
		alist = new ArrayList<HomeBean>();
		context = mContext;
	}

	public void addObject(List<HomeBean> blist) {
		alist.addAll(blist);
		notifyDataSetChanged();
	}

	public void addObject(HomeBean bean) {
		alist.add(bean);
		notifyDataSetChanged();
	}

	public int size() {
		return alist.size();
	}

	public void clearObject() {
		alist.clear();
		notifyDataSetChanged();
	}

	/**
	 * The position must lie in 0 to size-1, or ArrayList.remove throws IndexOutOfBoundsException.
	 */
	public void removeObject(int position) {
		alist.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alist.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null, while getItemId reads the real item, so click handlers can tell
		// rows apart only by id.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Converts the item's id with Integer.valueOf and widens it to long for the row id.
		return Integer.valueOf(alist.get(position).getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Lookups run only for newly inflated rows; recycled rows take their holder from the tag.
		if (convertView == null) {
			view = View.inflate(context,
					R.layout.am990_adapter_policy_case, null);
			vHolder = new ViewHolder();
			vHolder.tv_title = (TextView) view
					.findViewById(R.id.textview_title);
			vHolder.tv_content = (TextView) view
					.findViewById(R.id.textview_content);
			vHolder.tv_lable_01 = (TextView) view
					.findViewById(R.id.textview_tv_01);
			vHolder.tv_lable_02 = (TextView) view
					.findViewById(R.id.textview_tv_02);
			vHolder.tv_lable_03 = (TextView) view
					.findViewById(R.id.textview_tv_03);
			vHolder.tv_lable_04 = (TextView) view
					.findViewById(R.id.textview_tv_04);
			vHolder.tv_time_date = (TextView) view
					.findViewById(R.id.textview_time_data);
			vHolder.tv_time_hour = (TextView) view
					.findViewById(R.id.textview_time_hour);
			view.setTag(vHolder);
		} else {
			view = convertView;
			vHolder = (ViewHolder) view.getTag();
		}
		vHolder.tv_title.setText(alist.get(position).getTitle());
		vHolder.tv_content.setText(alist.get(position).getContent());
		// Sizes come from ConfigParams on each bind, so rows drawn after a change there pick up
		// the new sizes.
		vHolder.tv_title.setTextSize(ConfigParams.TitleSize);
		vHolder.tv_content.setTextSize(ConfigParams.ContenSize);
		vHolder.tv_lable_01.setText(alist.get(position).getTest_01());
		vHolder.tv_lable_02.setText(alist.get(position).getTest_02());
		vHolder.tv_time_date.setText(alist.get(position).getTime_date());
		vHolder.tv_time_hour.setText(alist.get(position).getTime_hour());
		return view;
	}

	// 内部类
	class ViewHolder {
		TextView tv_title;
		TextView tv_content;
		TextView tv_lable_01;
		TextView tv_lable_02;
		TextView tv_lable_03;
		TextView tv_lable_04;
		TextView tv_time_date;
		TextView tv_time_hour;
	}
}
