/*
 * Supplies PeopleInformationBean items to a list view in the policy case row layout. It shows a
 * title, content, four labels, a date and an hour. Items change through addObject, removeObject
 * and clearObject, and each call notifies the view. getView inflates a row and stores its text
 * views in a ViewHolder tag, or reuses a recycled row with its holder, then binds the item at the
 * given position.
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
import org.velverio.bean.PeopleInformationBean;

/**
 * List adapter for people information items. Each instance keeps its own context and list.
 */
public class PeopleInformationAdapter extends BaseAdapter {
	Context context;
	List<PeopleInformationBean> alist;
	private View view;
	private ViewHolder vHolder;

	public PeopleInformationAdapter(Context mContext) {
		// The one-argument constructor leaves the list empty until addObject is called.
		initObject(mContext);
	}

	/**
	 * 
	 * @param mContext
	 * @param blist
	 *            初始化集合类
	 */
	public PeopleInformationAdapter(Context mContext,
			List<PeopleInformationBean> blist) {
		initObject(mContext);
		// The list was freshly made, so it holds only blist. A null blist throws
		// NullPointerException.
		alist.addAll(blist);
	}

	/**
	 * @param mContext
	 * 
	 *            初始化集合对象
	 */
	private void initObject(Context mContext) {
		alist = new ArrayList<PeopleInformationBean>();
		context = mContext;
	}

	public void addObject(List<PeopleInformationBean> blist) {
		alist.addAll(blist);
		notifyDataSetChanged();
	}

	public void addObject(PeopleInformationBean bean) {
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
	 * Removes by index; a position outside 0 to size-1 makes ArrayList.remove throw
	 * IndexOutOfBoundsException.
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
		// getItem gives null for every position, so the item's id from getItemId is the only
		// per-row value a listener receives.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Converted with Integer.valueOf, then widened to long.
		return Integer.valueOf(alist.get(position).getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When no recycled row is offered, a row is inflated and all eight text views are looked
		// up once. A recycled row reads its holder from the tag.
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
		// Title and content sizes are read from ConfigParams on each bind, so later changes there
		// show on rows drawn afterwards.
		vHolder.tv_title.setTextSize(ConfigParams.TitleSize);
		vHolder.tv_content.setTextSize(ConfigParams.ContenSize);
		vHolder.tv_lable_01.setText(alist.get(position).getTest_01());
		vHolder.tv_lable_02.setText(alist.get(position).getTest_02());
		// All four label views are written here, although MyQuestionAdapter, which uses the same
		// layout, sets only the first two.
		vHolder.tv_lable_03.setText(alist.get(position).getTest_03());
		vHolder.tv_lable_04.setText(alist.get(position).getTest_04());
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
