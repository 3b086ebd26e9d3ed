/*
 * Feeds a list view with ApplyInfoPacketBean entries, each shown as a name, a department and an
 * apply time in the my affair row layout. addObject and clearObject change the list and notify the
 * view. getView inflates or recycles a row, keeps its three text views in a ViewHolder set as the
 * row tag, and fills them from the entry's nested ApplyInfoBean.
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
import org.velverio.bean.ApplyInfoBean;
import org.velverio.bean.ApplyInfoPacketBean;

/**
 * List adapter for applied affairs. Each instance keeps its own context and list.
 */
public class MyAffairAdapter extends BaseAdapter {
	private Context context;
	private List<ApplyInfoPacketBean> alist;
	private View view;
	ViewHolder viewHolder;

	public MyAffairAdapter(Context mContext) {
		context = mContext;
		alist = new ArrayList<ApplyInfoPacketBean>();
	}

	/**
	 * Appends three fixed entries, each with the packet id "0" and a nested ApplyInfoBean holding
	 * a name, a department and an apply time. It does not call notifyDataSetChanged.
	 */
	private void addListMessage() {
		ApplyInfoPacketBean aipb = new ApplyInfoPacketBean();
		aipb.setAipId("0");
		ApplyInfoBean apib = new ApplyInfoBean();
		apib.setName("申领年老退休时一次性计划生育奖励费");
		apib.setDepartment("徐家汇街道");
		apib.setApplyTime("2013-10-08_12:00:00");
		aipb.setAppInfoBean(apib);
		alist.add(aipb);

		ApplyInfoPacketBean aipb1 = new ApplyInfoPacketBean();
		aipb1.setAipId("0");
		ApplyInfoBean apib1 = new ApplyInfoBean();
		apib1.setName("申领孤寡老人养老补助费用");
		apib1.setDepartment("徐家汇街道");
		apib1.setApplyTime("2013-10-08_13:21:00");
		aipb1.setAppInfoBean(apib1);
		alist.add(aipb1);

		ApplyInfoPacketBean aipb2 = new ApplyInfoPacketBean();
		aipb2.setAipId("0");
		ApplyInfoBean apib2 = new ApplyInfoBean();
		apib2.setName("查询就业信息服务");
		apib2.setDepartment("徐家汇街道");
		apib2.setApplyTime("2013-10-08_12:32:00");
		aipb2.setAppInfoBean(apib2);
		alist.add(aipb2);

	}

	@Override
	public int getCount() {
		return alist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so a caller cannot get an entry through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Parses the packet id as a long. Any exception, such as from a non-numeric id or a bad
		// position, leaves the result at 0, and an id of "0" also gives 0.
		long id = 0;
		try {
			id = Long.valueOf(alist.get(position).getAipId());
		} catch (Exception e) {
			// non-numeric ids fall back to 0
		}
		return id;
	}

	public void addObject(List<ApplyInfoPacketBean> blist) {
		alist.addAll(blist);
		notifyDataSetChanged();
	}

	public void addObject(ApplyInfoPacketBean appinpbean) {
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
		// A recycled row brings its holder in the tag, so findViewById runs only for newly
		// inflated rows.
		if (convertView == null) {
			view = View.inflate(context, R.layout.am990_adapter_my_affair,null);
			viewHolder = new ViewHolder();
			viewHolder.tv_01 = (TextView) view.findViewById(R.id.textview_title);
			viewHolder.tv_02 = (TextView) view.findViewById(R.id.textview_content);
			viewHolder.tv_03 = (TextView) view.findViewById(R.id.textview_sl_time);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.tv_01.setText(alist.get(position).getAppInfoBean().getName());
		viewHolder.tv_02.setText(alist.get(position).getAppInfoBean().getDepartment());
		// Apply times are stored with an underscore between the date and the time, and replacing
		// it gives a space-separated display after the fixed prefix. A null apply time throws
		// NullPointerException here.
		viewHolder.tv_03.setText("受理时间:"+ alist.get(position).getAppInfoBean().getApplyTime().replace("_", " "));
		return view;
	}

	// 内部类
	class ViewHolder {
		TextView tv_01;
		TextView tv_02;
		TextView tv_03;
	}
}
