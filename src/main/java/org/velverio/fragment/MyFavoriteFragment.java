/*
 * Supplies PagerFragment with its layout and three pages in this order: the 民生资讯 page, then 参考案例,
 * then 社区问题. Each page pairs with the tab title at its index.
 */
package org.velverio.fragment;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;
import org.velverio.view.MyPopleView;
import org.velverio.view.MyPolicyCaseView;
import org.velverio.view.MyCommunityView;

/**
 * 我的收藏: pages 民生资讯 (MyPopleView), 参考案例 (MyPolicyCaseView) and 社区问题 (MyCommunityView)
 * in a ViewPager.
 */
public class MyFavoriteFragment extends PagerFragment {

	@Override
	protected int getLayout() {
		return R.layout.am990_fragment_my_favorite;
	}

	@Override
	protected List<View> getPages() {
		// Three pages take every tab id that PagerFragment defines. A fourth page here would have
		// no tab title id to bind to.
		List<View> listViews = new ArrayList<View>();
		listViews.add(MyPopleView.getInstant(getActivity()));
		listViews.add(MyPolicyCaseView.getInstant(getActivity()));
		listViews.add(MyCommunityView.getInstant(getActivity()));
		return listViews;
	}
}
