/*
 * Supplies PagerFragment with its layout and two pages, the question page first and the answer
 * page second, so the first tab title in the layout goes with the question page.
 */
package org.velverio.fragment;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;
import org.velverio.view.MyQuestionView;
import org.velverio.view.MyAnswerView;

/**
 * 我的社区: pages 我的提问 (MyQuestionView) and 我的回答 (MyAnswerView) in a ViewPager.
 */
public class MyCommunityFragment extends PagerFragment {

	@Override
	protected int getLayout() {
		return R.layout.am990_fragment_my_community;
	}

	@Override
	protected List<View> getPages() {
		// The list order sets the page index, and PagerFragment binds each page to the tab title
		// at that same index.
		List<View> listViews = new ArrayList<View>();
		listViews.add(MyQuestionView.getInstant(getActivity()));
		listViews.add(MyAnswerView.getInstant(getActivity()));
		return listViews;
	}
}
