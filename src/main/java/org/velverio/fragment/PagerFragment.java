/*
 * Base for screens that show a row of tab titles above a ViewPager. Subclasses give only the
 * layout and the page views. On create, it binds one tab title per page, in page order, and gives
 * the pages to MyPagerAdapter. The tabs and the pager then stay in step both ways: a swipe
 * highlights the matching title, and a title tap moves the pager to that page. The title icon
 * always toggles the MainActivity menu.
 */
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

import java.util.List;

import org.am990.am990.R;
import org.velverio.activity.MainActivity;

/**
 * 页卡Fragment: the pages of getPages() in a ViewPager, one tab title (textview_tab_1, _2, ...)
 * per page, and the title icon toggling the menu.
 */
public abstract class PagerFragment extends Fragment implements View.OnClickListener {
	/**
	 * getPages may return at most three pages, because page i takes TAB_IDS[i]. The layout must
	 * contain the id for every page that is used.
	 */
	private static final int[] TAB_IDS = { R.id.textview_tab_1, R.id.textview_tab_2, R.id.textview_tab_3 };
	private View view;
	private ViewPager viewPager;
	private TextView[] tabs;

	/** 布局, with imageview_title, the tab titles and viewpager_pages */
	protected abstract int getLayout();

	/** 页卡视图, in the order of the tab titles */
	protected abstract List<View> getPages();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(getLayout(), container, false);
		initView();
		return view;
	}

	private void initView() {
		ImageView iv_lan = (ImageView) view.findViewById(R.id.imageview_title);
		iv_lan.setOnClickListener(this);
		List<View> listViews = getPages();
		// Only as many titles are bound as there are pages. With two pages, textview_tab_3 is
		// never looked up or given a listener.
		tabs = new TextView[listViews.size()];
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = (TextView) view.findViewById(TAB_IDS[i]);
			tabs[i].setOnClickListener(this);
		}
		viewPager = (ViewPager) view.findViewById(R.id.viewpager_pages);
		viewPager.setAdapter(new MyPagerAdapter(listViews));
		// Keeps the highlighted title in step when the user swipes instead of tapping a title.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// The pager starts on page 0, so the first title is highlighted before any page change
		// fires.
		selectTab(0);
	}

	// 选中的页卡标题高亮
	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			// Exactly one title is selected at a time; every other title is cleared.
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
			// Tabs are matched by view identity, so the tapped title's index in the tabs array
			// becomes the pager item.
			if (tabs[i] == v) {
				viewPager.setCurrentItem(i);
			}
		}
	}
}
