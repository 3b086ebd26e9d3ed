/*
 * Supplies PagerFragment with its layout and two pages: the user info page at index 0 and the 个性定制
 * page at index 1, each paired with the tab title of the same index.
 */
package org.velverio.fragment;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;
import org.velverio.view.UserMessageView;
import org.velverio.view.PersonalityCustomizationView;

/**
 * 用户信息: pages 用户信息 (UserMessageView) and 个性定制 (PersonalityCustomizationView) in a ViewPager.
 */
public class UserMessageFragment extends PagerFragment {

	@Override
	protected int getLayout() {
		return R.layout.am990_fragment_user_message;
	}

	@Override
	protected List<View> getPages() {
		List<View> listViews = new ArrayList<View>();
		listViews.add(UserMessageView.getInstant(getActivity()));
		listViews.add(PersonalityCustomizationView.getInstant(getActivity()));
		return listViews;
	}
}
