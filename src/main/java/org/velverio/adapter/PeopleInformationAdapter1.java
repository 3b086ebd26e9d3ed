/*
 * Feeds a list of PeopleInformationBean1 rows to an Android list view. Callers change the
 * adapter's own list through the add, clear and remove methods, and each of these calls
 * notifyDataSetChanged so the view redraws. getView binds one bean's title, content, four labels,
 * date and hour into a row inflated from am990_adapter_policy_case. When the list hands back a
 * recycled row, getView reuses that row and its cached ViewHolder.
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
import org.velverio.bean.PeopleInformationBean1;

public class PeopleInformationAdapter1 extends BaseAdapter {

	/**
	 * Working reference to the row that getView is building or reusing; it is reassigned on every
	 * call.
	 */
	private View view;

	List<PeopleInformationBean1> alist;

	Context context;

	private ViewHolder vHolder = null;

	public PeopleInformationAdapter1(Context context) {
		initObject(context);
	}

	public PeopleInformationAdapter1(Context ctt, List<PeopleInformationBean1> bean) {
		initObject(ctt);
		// Copies the elements into its own list, so later changes to the caller's list are not
		// seen here.
		alist.addAll(bean);
	}

	/**
	 * Both constructors run this first, so alist is never null when the other methods use it.
	 */
	private void initObject(Context ctt) {
		alist = new ArrayList<PeopleInformationBean1>();
		context = ctt;
	}

	public void addObject(List<PeopleInformationBean1> bean) {
		alist.addAll(bean);
		notifyDataSetChanged();
	}

	public void addObject(PeopleInformationBean1 bean) {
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
	 * index must lie in 0..size()-1, or ArrayList.remove throws IndexOutOfBoundsException before
	 * any redraw is requested.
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the bean's id passed through Integer.valueOf and widened to long.
		return Integer.valueOf(alist.get(position).getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// With no recycled row, a new one is inflated and its text views are looked up once and
		// stored in the tag, so later reuse skips findViewById.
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
			// A recycled row still carries the holder stored when it was first inflated.
			vHolder = (ViewHolder) view.getTag();

		}

		// Every view is written on each call, because a recycled row still shows the previous
		// item's text until it is overwritten.
		vHolder.tv_title.setText(alist.get(position).getTitle());

		vHolder.tv_content.setText(alist.get(position).getContent());

		// Text sizes are read from ConfigParams on every bind, so a changed setting shows up as
		// rows are rebound.
		vHolder.tv_title.setTextSize(ConfigParams.TitleSize);
		
		vHolder.tv_content.setTextSize(ConfigParams.ContenSize);
		
		vHolder.tv_lable_01.setText(alist.get(position).getTest_01());
		
		vHolder.tv_lable_02.setText(alist.get(position).getTest_02());
		
		vHolder.tv_lable_03.setText(alist.get(position).getTest_03());
		
		vHolder.tv_lable_04.setText(alist.get(position).getTest_04());
		
		vHolder.tv_time_date.setText(alist.get(position).getTime_date());
		
		vHolder.tv_time_hour.setText(alist.get(position).getTime_hour());

		return view;
	}

	/**
	 * Caches one row's eight text views and lives in that row's tag.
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
