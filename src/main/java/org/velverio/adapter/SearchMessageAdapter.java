/*
 * Lists search results held as PeopleInformationBean items, showing only each item's title and
 * content. The add, clear and remove methods change the adapter's own list and call
 * notifyDataSetChanged. getView binds rows inflated from am990_adapter_search and reuses recycled
 * rows through a cached ViewHolder.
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
import org.velverio.bean.PeopleInformationBean;
import org.velverio.utils.CommonMethods;

public class SearchMessageAdapter extends BaseAdapter {

	private View view;

	List<PeopleInformationBean> alist;

	Context context;

	private ViewHolder vHolder = null;

	public SearchMessageAdapter(Context context) {
		initObject(context);
	}

	public SearchMessageAdapter(Context ctt, List<PeopleInformationBean> bean) {
		initObject(ctt);
		// The beans are placed in this adapter's separate list, so adding to or removing from the
		// caller's list afterwards does not change it.
		alist.addAll(bean);
	}

	/**
	 * Shared by both constructors; makes this adapter's list and keeps its context.
	 */
	private void initObject(Context ctt) {
		alist = new ArrayList<PeopleInformationBean>();
		context = ctt;
	}

	public void addObject(List<PeopleInformationBean> bean) {
		alist.addAll(bean);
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
	 * index must lie in 0..size()-1, or ArrayList.remove throws before the redraw is requested.
	 */
	public void removeObject(int index) {
		alist.remove(index);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alist.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives the bean's test_01 value instead of the bean itself.
		return alist.get(position).getTest_01();
	}

	@Override
	public long getItemId(int position) {
		return Integer.valueOf(alist.get(position).getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			view = View.inflate(context,
					R.layout.am990_adapter_search, null);

			vHolder = new ViewHolder();

			vHolder.tv_title = (TextView) view
					.findViewById(R.id.textview_title);

			vHolder.tv_content = (TextView) view
					.findViewById(R.id.textview_content);
			view.setTag(vHolder);
		} else {
			view = convertView;
			vHolder = (ViewHolder) view.getTag();

		}

		vHolder.tv_title.setText(alist.get(position).getTitle());

		// When CommonMethods.isNotEmpty rejects the content, the view is cleared so that a
		// recycled row does not keep the previous item's text.
		if(CommonMethods.isNotEmpty(alist.get(position).getContent())){
			vHolder.tv_content.setText(alist.get(position).getContent());
		}else{
			vHolder.tv_content.setText("");
		}
		

		return view;
	}

	/**
	 * getView looks up only title and content, so the other fields stay null.
	 */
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
