/*
 * Binds a list of CommentBean items to inflated rows showing an avatar, username, comment text and
 * time. Callers change the list through addObject, removeObject and clearObject, and each of these
 * calls notifyDataSetChanged so the list view redraws. getAnswerId reads the last item's acId, and
 * getItemId parses each item's acId into the row id.
 */
package org.velverio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;
import org.velverio.bean.CommentBean;

/**
 * Adapter for the comment list. Each instance keeps its own list and context.
 */
public class CommentAdapter extends BaseAdapter {
	Context context;
	private View view;
	private ViewHolder vHolder;
	List<CommentBean> alist;
	/**
	 * Maps an avatar number to a drawable by index: 0 is a placeholder, 1 to 17 are the portraits
	 * and 18 is icon_018, so 19 entries in all.
	 */
	private int user_icon[];

	public CommentAdapter(Context context) {
		super();
		initObject(context);
		user_icon = new int[] { 0, R.drawable.portrait_1,
				R.drawable.portrait_2, R.drawable.portrait_3,
				R.drawable.portrait_4, R.drawable.portrait_5,
				R.drawable.portrait_6, R.drawable.portrait_7,
				R.drawable.portrait_8, R.drawable.portrait_9,
				R.drawable.portrait_10, R.drawable.portrait_11,
				R.drawable.portrait_12, R.drawable.portrait_13,
				R.drawable.portrait_14, R.drawable.portrait_15,
				R.drawable.portrait_16, R.drawable.portrait_17,
				R.drawable.icon_018, };
	}

	/**
	 * Copies the given items into the adapter's own ArrayList. Later adding to or removing from
	 * the caller's list does not change the rows.
	 */
	public CommentAdapter(Context context, List<CommentBean> list) {
		this(context);
		alist.addAll(list);

	}

	private void initObject(Context context) {
		alist = new ArrayList<CommentBean>();
		this.context = context;

	}

	public void addObject(List<CommentBean> list) {
		alist.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the acId of the last item. On an empty list, get(-1) throws, so "0" is returned
	 * instead.
	 */
	public String getAnswerId() {
		String acId;
		try {
			acId = alist.get(alist.size() - 1).getAcId();
		} catch (Exception e) {
			acId = "0";
			e.printStackTrace();
		}

		return acId;
	}

	public void addObject(CommentBean content) {
		alist.add(content);
		this.notifyDataSetChanged();

	}

	public int size() {
		return alist.size();
	}

	public void clearObject() {
		alist.clear();
		this.notifyDataSetChanged();

	}

	/**
	 * An index outside the list throws IndexOutOfBoundsException, which is not caught here.
	 */
	public void removeObject(int i) {
		alist.remove(i);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alist.size();
	}

	@Override
	public Object getItem(int position) {
		return alist.get(position);

	}

	/**
	 * Parses acId as the row id, so "42" gives 42. Text that is not a number, or a null acId,
	 * falls back to the position.
	 */
	@Override
	public long getItemId(int position) {
		long Id;
		try {
			Id = Integer.valueOf(alist.get(position).getAcId())
					.intValue();
		} catch (Exception e) {
			Id = position;
			e.printStackTrace();
		}
		return Id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated and its subviews are cached in a ViewHolder stored as the view's
		// tag. A recycled row reads that holder back instead of calling findViewById again.
		if (null == convertView) {
			view = View.inflate(context,
					R.layout.am990_adapter_community_4, null);
			vHolder = new ViewHolder();
			vHolder.iv_user_icon = (ImageView) view
					.findViewById(R.id.imageview_user_icon);
			vHolder.tv_username = (TextView) view
					.findViewById(R.id.textview_username);
			vHolder.tv_title = (TextView) view
					.findViewById(R.id.textview_title);
			vHolder.tv_time_date = (TextView) view
					.findViewById(R.id.textview_time_date);
			view.setTag(vHolder);
		} else {
			view = convertView;
			vHolder = (ViewHolder) view.getTag();
		}
		// An avatar of "3" sets portrait_3. "0" leaves the background as it is. Text that is not a
		// number, or a value above 18, throws and sets images_01 instead.
		try {
			if (Integer.valueOf(alist.get(position).getUserAvatar()).intValue() != 0) {
				vHolder.iv_user_icon.setBackgroundResource(user_icon[Integer
						.valueOf(alist.get(position).getUserAvatar())
						.intValue()]);
			}
		} catch (Exception e) {
			vHolder.iv_user_icon.setBackgroundResource(R.drawable.images_01);
			e.printStackTrace();
		}
		vHolder.tv_username.setText(alist.get(position).getUsername());
		vHolder.tv_title.setText(alist.get(position).getComment());
		vHolder.tv_time_date.setText(alist.get(position).getTime_data());

		return view;
	}

	class ViewHolder {
		ImageView iv_user_icon;
		TextView tv_username;
		TextView tv_title;
		TextView tv_time_date;
	}

}
