package org.velverio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zw.express.deal.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;
import org.velverio.activity.MainActivity;
import org.velverio.view.MyPopleView;
import org.velverio.view.MyPolicyCaseView;
import org.velverio.view.MyCommunityView;

/**
 * 我的收藏: pages 民生资讯 (MyPopleView), 参考案例 (MyPolicyCaseView) and 社区问题 (MyCommunityView)
 * in a ViewPager.
 */
public class MyFavoriteFragment extends Fragment implements View.OnClickListener {
	private View view;
	private ViewPager viewPager;
	private TextView[] tabs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.am990_fragment_my_favorite, container, false);
		initView();
		return view;
	}

	private void initView() {
		ImageView iv_lan = (ImageView) view.findViewById(R.id.imageview_title);
		iv_lan.setOnClickListener(this);
		List<View> listViews = new ArrayList<View>();
		listViews.add(MyPopleView.getInstant(getActivity()));
		listViews.add(MyPolicyCaseView.getInstant(getActivity()));
		listViews.add(MyCommunityView.getInstant(getActivity()));
		tabs = new TextView[] {
				(TextView) view.findViewById(R.id.textview_tab_1),
				(TextView) view.findViewById(R.id.textview_tab_2),
				(TextView) view.findViewById(R.id.textview_tab_3) };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setOnClickListener(this);
		}
		viewPager = (ViewPager) view.findViewById(R.id.viewpager_pages);
		viewPager.setAdapter(new MyPagerAdapter(listViews));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		selectTab(0);
	}

	// 选中的页卡标题高亮
	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == position);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageview_title) {
			((MainActivity) getActivity()).toggle();
			return;
		}
		// 点击页卡标题切换页面
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				viewPager.setCurrentItem(i);
			}
		}
	}
}
