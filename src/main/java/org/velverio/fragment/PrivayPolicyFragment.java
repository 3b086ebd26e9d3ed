/*
 * Shows a static page with a title image that calls toggle on the hosting MainActivity, and
 * reports the page to MobclickAgent analytics while it is in the foreground.
 */
package org.velverio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import org.am990.am990.R;
import org.velverio.activity.MainActivity;

public class PrivayPolicyFragment extends Fragment {
	private View view;
	@Override
	public  View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.am990_fragment_private_policy,container, false);
		initView();
		return view;
	}
	
	private void initView() {
		ImageView iv_lan = (ImageView) view.findViewById(R.id.imageview_title);
		iv_lan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity) PrivayPolicyFragment.this.getActivity()).toggle();
			}
		});
	}
	//友盟统计
	public void onResume() {
		// onPageStart on resume and onPageEnd on pause use the same name, so each foreground
		// stretch is logged as one page view. The title tap needs the host to be a MainActivity,
		// or it throws ClassCastException.
		MobclickAgent.onPageStart("隐私条款");
		MobclickAgent.onResume(getActivity());
		super.onResume();
	}
	public void onPause() {
		MobclickAgent.onPageEnd("隐私条款");
		MobclickAgent.onPause(getActivity());
		super.onPause();
	}
}
