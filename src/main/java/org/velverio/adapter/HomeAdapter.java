/*
 * Supplies a list view with rows built from HomeBean items, each shown in the people information
 * row layout. Callers fill and edit the list through addObject, removeObject and clearObject, and
 * each of them calls notifyDataSetChanged so the attached view redraws. getView either inflates a
 * new row and caches its child views in a ViewHolder stored as the row's tag, or reuses a recycled
 * row and reads that holder back. It then copies the item's fields into the holder's views. The
 * user_icon table is built once per instance and maps an item's numeric icon value to a portrait
 * drawable.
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
import org.velverio.ConfigParams;
import org.velverio.bean.HomeBean;

/**
 * List adapter for HomeBean rows. Each instance keeps its own list and context.
 */
public class HomeAdapter extends BaseAdapter {
	Context context;
	/**
	 * Indexed by an item's icon value: slot 0 holds 0 and slots 1 to 18 hold drawables, so a value
	 * of 5 picks portrait_5 and a value of 18 picks icon_018.
	 */
	private int[] user_icon;
	List<HomeBean> alist;
	/**
	 * view and vHolder are overwritten on every getView call and only carry the row being filled
	 * during that call.
	 */
	private View view;
	private ViewHolder vHolder;

	public HomeAdapter(Context mContext) {
		initObject(mContext);
		user_icon = new int[] { 0, R.drawable.portrait_1,
				R.drawable.portrait_2, R.drawable.portrait_3,
				R.drawable.portrait_4, R.drawable.portrait_5,
				R.drawable.portrait_6, R.drawable.portrait_7,
				R.drawable.portrait_8, R.drawable.portrait_9,
				R.drawable.portrait_10, R.drawable.portrait_11,
				R.drawable.portrait_12, R.drawable.portrait_13,
				R.drawable.portrait_14, R.drawable.portrait_15,
				R.drawable.portrait_16, R.drawable.portrait_17,
				R.drawable.icon_018 };
	}

	/**
	 * 
	 * @param mContext
	 * @param blist
	 *            初始化集合类
	 */
	public HomeAdapter(Context mContext, List<HomeBean> blist) {
		// Runs the one-argument constructor first, so the list, the context and the icon table all
		// exist before blist is added.
		this(mContext);
		// The list was just made in initObject, so this holds only blist. A null blist throws
		// here.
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
	 * Removes by index, so the position must lie in 0 to size-1; ArrayList.remove throws
	 * IndexOutOfBoundsException otherwise.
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
		return alist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item's id becomes the row id, converted by Integer.valueOf and then widened to long.
		return Integer.valueOf(alist.get(position).getId());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so a row is inflated and its
		// children are looked up once. Otherwise the holder saved with setTag is reused and no
		// findViewById runs.
		if (convertView == null) {
			view = View.inflate(context, R.layout.am990_adapter_people_information, null);
			vHolder = new ViewHolder();
			vHolder.iv_user_icon = (ImageView) view.findViewById(R.id.imageview_user_icon);
			vHolder.iv_lable_01 = (ImageView) view.findViewById(R.id.imageview_lable_01);
			vHolder.iv_lable_02 = (ImageView) view.findViewById(R.id.imageview_lable_02);
			vHolder.tv_username = (TextView) view.findViewById(R.id.textview_username);
			vHolder.tv_title = (TextView) view.findViewById(R.id.textview_title);
			vHolder.tv_content = (TextView) view.findViewById(R.id.textview_content);
			vHolder.tv_lable_01 = (TextView) view.findViewById(R.id.textview_tv_01);
			vHolder.tv_lable_02 = (TextView) view.findViewById(R.id.textview_tv_02);
			vHolder.tv_lable_03 = (TextView) view.findViewById(R.id.textview_tv_03);
			vHolder.tv_lable_04 = (TextView) view.findViewById(R.id.textview_tv_04);
			vHolder.tv_time_date = (TextView) view.findViewById(R.id.textview_time_date);
			vHolder.tv_time_hour = (TextView) view.findViewById(R.id.textview_time_hour);
			vHolder.iv_lable_03 = (ImageView) view.findViewById(R.id.imageview_icon_dz);
			vHolder.iv_lable_04 = (ImageView) view.findViewById(R.id.imageview_icon_cp);
			view.setTag(vHolder);
		} else {
			view = convertView;
			vHolder = (ViewHolder) view.getTag();
		}
		try {
			// An icon value of 0 skips the call and leaves the background as it was. Any
			// exception, for example a value of 19 reaching past the table's last index of 18,
			// falls back to images_01.
			if (Integer.valueOf(alist.get(position).getUser_icon()) != 0) {
				vHolder.iv_user_icon.setBackgroundResource(user_icon[Integer.valueOf(alist.get(position).getUser_icon())]);
			}
		} catch (Exception e) {
			vHolder.iv_user_icon.setBackgroundResource(R.drawable.images_01);
			e.printStackTrace();
		}
		// Visibility is set in both branches because a recycled row may still carry the state of
		// an earlier item.
		if(alist.get(position).isIs_top()){
			vHolder.iv_lable_01.setVisibility(View.VISIBLE);
		}else{
			vHolder.iv_lable_01.setVisibility(View.GONE);
		}
		// The second to fourth image labels and the third and fourth text labels are hidden for
		// every item; GONE frees their space, while INVISIBLE keeps it.
		vHolder.iv_lable_02.setVisibility(View.GONE);
		vHolder.iv_lable_03.setVisibility(View.INVISIBLE);
		vHolder.iv_lable_04.setVisibility(View.INVISIBLE);
		vHolder.tv_username.setText(alist.get(position).getUser_name());
		vHolder.tv_title.setText(alist.get(position).getTitle());
		vHolder.tv_content.setText(alist.get(position).getContent());
		// Text sizes are read from ConfigParams on each bind, so a change there applies to every
		// row drawn afterwards.
		vHolder.tv_title.setTextSize(ConfigParams.TitleSize);
		vHolder.tv_content.setTextSize(ConfigParams.ContenSize);
		vHolder.tv_lable_01.setText(alist.get(position).getTest_01());
		vHolder.tv_lable_02.setText(alist.get(position).getTest_02());
		vHolder.tv_lable_03.setVisibility(View.INVISIBLE);
		vHolder.tv_lable_04.setVisibility(View.INVISIBLE);
		vHolder.tv_time_date.setText(alist.get(position).getTime_date());
		vHolder.tv_time_hour.setText(alist.get(position).getTime_hour());
		return view;
	}

	// 内部类
	class ViewHolder {
		ImageView iv_user_icon;
		ImageView iv_lable_01;
		ImageView iv_lable_02;
		TextView tv_username;
		TextView tv_title;
		TextView tv_content;
		TextView tv_lable_01;
		TextView tv_lable_02;
		TextView tv_lable_03;
		TextView tv_lable_04;
		TextView tv_time_date;
		TextView tv_time_hour;
		ImageView iv_lable_03;
		ImageView iv_lable_04;
	}
}
