/*
 * Shows three tappable tool entries and opens the same tools screen for each one, naming the tool
 * with an integer "type" extra. onCreateView inflates the layout, and initView wires each entry's
 * click to startToolMainActivity with its constant.
 */
package com.zw.express.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zw.express.tools.ToolMainFragmentActivity;

import org.am990.am990.R;

public class ToolFragment extends HomeFragment {
	
	/**
	 * Sent as the "type" extra to ToolMainFragmentActivity, so the numbers must stay in step with
	 * what that screen expects.
	 */
	public static final int TOOLTYPE_HOUSELOAN = 1;
	public static final int TOOLTYPE_HOUSETAX = 2;
	public static final int TOOLTYPE_FUND = 3;
	
	private RelativeLayout mHouseloanLayout, mTaxLayout, mFundLayout;
		
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_tool_layout, null);
        initView();
		return view;
	}

	public void initView() {
		mHouseloanLayout = (RelativeLayout) view.findViewById(R.id.hometool_houseloan_layout);
		mHouseloanLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startToolMainActivity(TOOLTYPE_HOUSELOAN);
			}
		});
		mTaxLayout = (RelativeLayout) view.findViewById(R.id.hometool_tax_layout);
		mTaxLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startToolMainActivity(TOOLTYPE_HOUSETAX);
			}
		});
		mFundLayout = (RelativeLayout) view.findViewById(R.id.hometool_fund_layout);
		mFundLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startToolMainActivity(TOOLTYPE_FUND);
			}
		});
	}
	
	/**
	 * Starts a plain activity with no result expected; the fragment keeps no record of which tool
	 * was opened.
	 */
	private void startToolMainActivity(int type){
		Intent it = new Intent(getActivity(), ToolMainFragmentActivity.class);
		it.putExtra("type", type);
		startActivity(it);
	}
}
