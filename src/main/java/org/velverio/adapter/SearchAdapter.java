/*
 * Shows a fixed set of seven search keywords as toggleable tiles. Each SearchKeyWordBean carries
 * its text and a selected flag. setFalg flips one flag and clear resets all of them, and both
 * request a redraw in which getView picks each tile's background from its flag.
 */
package org.velverio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;
import org.velverio.bean.SearchKeyWordBean;

public class SearchAdapter extends BaseAdapter{

	private Context context;
	
	private List<SearchKeyWordBean> alist;
	
	/**
	 * All keywords start unselected, and no method adds to or removes from this list afterwards.
	 */
	public SearchAdapter(Context context) {
		this.context = context;
		alist = new ArrayList<SearchKeyWordBean>();
		alist.add(new SearchKeyWordBean("医保", false));
		alist.add(new SearchKeyWordBean("养老", false));
		alist.add(new SearchKeyWordBean("报销", false));
		alist.add(new SearchKeyWordBean("社保", false));
		alist.add(new SearchKeyWordBean("就业", false));
		alist.add(new SearchKeyWordBean("生育", false));
		alist.add(new SearchKeyWordBean("居住证", false));
	}
	
	@Override
	public int getCount() {
		return alist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the keyword text rather than the bean.
		return alist.get(position).getTest();
	}

	/**
	 * Flips the flag at position and returns its new value; for example, an unselected tile
	 * becomes selected and true is returned.
	 */
	public boolean setFalg(int position){
		alist.get(position).setFalg(!alist.get(position).isFalg());
		notifyDataSetChanged();
		return alist.get(position).isFalg();
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is ignored, so each tile is rebuilt
		// from its bean.
		View v = View.inflate(context,R.layout.am990_ada_keywords, null);
		
		RelativeLayout rl_bc = (RelativeLayout) v.findViewById(R.id.relativelayout_setting_keyword);	
		
		TextView tv_key = (TextView) v.findViewById(R.id.text_setting_keyword);
		
		tv_key.setText(alist.get(position).getTest());
		
		if(alist.get(position).isFalg()){
			rl_bc.setBackgroundResource(R.drawable.icon_019);
		}else{
			rl_bc.setBackgroundResource(R.drawable.icon_020);
		}
		
		return v;
	}

	public void clear(){
		for (int i = 0; i < alist.size(); i++) {
			alist.get(i).setFalg(false);
		}
		notifyDataSetChanged();
	}
	
}
