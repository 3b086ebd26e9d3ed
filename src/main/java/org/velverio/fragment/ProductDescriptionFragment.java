/*
 * Shows a page whose title image calls toggle on the hosting MainActivity and whose version label
 * is filled from the app's own package info when the view is built. The page's time in the
 * foreground is reported to MobclickAgent from onResume and onPause.
 */
package org.velverio.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.am990.am990.R;
import org.velverio.activity.MainActivity;

public class ProductDescriptionFragment extends Fragment {
	private View view;
	private TextView tv_ver;
	
	@Override
	public  View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.am990_fragment_product_description,container, false);
		initView();
		return view;
	}
	
	private void initView() {
		ImageView iv_lan = (ImageView) view.findViewById(R.id.imageview_title);
		iv_lan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) ProductDescriptionFragment.this.getActivity()).toggle();
			}
		});
		//版本来显示
		tv_ver = (TextView) view.findViewById(R.id.textview_versions);
		// getVersion reads the package manager and package name through getActivity(), so it needs
		// the fragment attached; onCreateView runs while the fragment is attached, so calling it
		// here works.
		tv_ver.setText("版本"+getVersion());
	}
	
	/**
	 * 返回当前程序版本名
	 * @return 版本名，获取失败时为空字符串
	 */
	private String getVersion() {
		PackageManager pm = this.getActivity().getPackageManager();
		String version = "";
		try {
			PackageInfo packInfo = pm.getPackageInfo(this.getActivity().getPackageName(), 0);
			return packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	//友盟统计
	public void onResume() {
		// The page name passed to onPageStart must match the one in onPause for the start and end
		// to be paired.
		MobclickAgent.onPageStart("产品说明");
		MobclickAgent.onResume(getActivity());
		super.onResume();
	}
	public void onPause() {
		MobclickAgent.onPageEnd("产品说明");
		MobclickAgent.onPause(getActivity());
		super.onPause();
	}
}
