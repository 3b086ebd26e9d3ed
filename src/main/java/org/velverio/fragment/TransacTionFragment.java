/*
 * Lists seventeen district names through TransacTionAdapter and opens TransacTionActivity for the
 * row tapped, passing its index as "position" and its name as "street". The title image asks
 * MainActivity to toggle its side menu.
 */
package org.velverio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import org.am990.am990.R;
import org.velverio.activity.MainActivity;
import org.velverio.activity.TransacTionActivity;
import org.velverio.adapter.TransacTionAdapter;

public class TransacTionFragment extends Fragment {
	private View view;
	/**
	 * Kept as a field so the item click listener can look up the name by the same index the
	 * adapter shows.
	 */
	private String[] streets;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.am990_fragment_transac_tion,
				container, false);
		initView();
		return view;
	}

	private void initView() {
		/* 侧滑 */
		ImageView iv_lan = (ImageView) view.findViewById(R.id.imageview_title);
		iv_lan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).toggle();
			}
		});
		ListView lv_trans = (ListView) view.findViewById(R.id.listView_transac);
		streets = new String[] { "宝山区", "崇明区", "奉贤区", "虹口区", "黄埔区", "嘉定区",
				"金山区", "静安区", "闵行区", "浦东新区", "普陀区", "青浦区", "松江区", "徐汇区",
				"杨浦区", "闸北区", "长宁区" };
		TransacTionAdapter transTionAda = new TransacTionAdapter(getActivity(),
				streets);
		lv_trans.setAdapter(transTionAda);
		lv_trans.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes straight into streets, so the adapter must keep the array's
				// order; tapping the third row sends position 2 and "奉贤区".
				Intent intent = new Intent(getActivity(),
						TransacTionActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("street", streets[position]);
				startActivity(intent);
			}
		});
	}
}
