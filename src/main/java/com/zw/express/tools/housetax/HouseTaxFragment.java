/*
 * Hosts the house-tax screen: a two-item SwitchMenuView above a ViewPager whose pages are the
 * new-house and second-hand-house fragments. Tapping a menu item moves the pager, and a page
 * change marks the matching menu item as selected, so the two stay in step by index. The adapter
 * and the child fragment list are built once in onCreate. The view is built on the first
 * onCreateView and reused after that; it is detached in onDestroyView and released together with
 * the adapter in onDestroy.
 */
package com.zw.express.tools.housetax;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zw.express.tools.houseloan.controllor.SwitchMenuView;
import com.zw.express.tools.houseloan.entity.IDGenerator;
import com.zw.express.tools.houseloan.entity.MenuValue;

import java.util.ArrayList;

import org.am990.am990.R;

public class HouseTaxFragment extends Fragment implements ViewPager.OnPageChangeListener {

	private FragmentPagerAdapter adapter;

	private ArrayList<Fragment> childFragments;

	private HouseTaxView houseTaxView;

	@Override
	public void onDestroyView() {
		if (houseTaxView.getParent() != null) {
			((ViewGroup) houseTaxView.getParent()).removeView(houseTaxView);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		houseTaxView = null;
		adapter = null;
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The order here fixes page indexes 0 and 1, which must match the order of the menu items
		// in HouseTaxView.
		childFragments = new ArrayList<Fragment>();
		childFragments.add(new FirstHouseTaxFragment());
		childFragments.add(new SecondHouseTaxFragment());

		// Pages are served from the prebuilt list, so getItem hands back the same fragment
		// instances rather than creating new ones.
		adapter = new FragmentPagerAdapter(
				getActivity().getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return childFragments.get(position);
			}

			@Override
			public int getCount() {
				return childFragments.size();
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (houseTaxView == null) {
			houseTaxView = new HouseTaxView(getActivity());		
			houseTaxView.pagerView.setAdapter(adapter);
			houseTaxView.pagerView.setOnPageChangeListener(this);
			houseTaxView.pagerView.setCurrentItem(0);
		}
		return houseTaxView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	class HouseTaxView extends LinearLayout implements
			SwitchMenuView.OnSwitchMenuListener {

		/**
		 * Each HouseTaxView takes a fresh id from the shared counter, because FragmentPagerAdapter
		 * needs the pager to have a view id to use as the container for its pages.
		 */
		private int ID_VIEW_PAGER = IDGenerator.nextId();

		public SwitchMenuView menuView;
		public ViewPager pagerView;

		public HouseTaxView(Context context) {
			super(context);
			setOrientation(VERTICAL);
			setBackgroundColor(context.getResources().getColor(
					R.color.color_default_background));

			menuView = new SwitchMenuView(context);
			ArrayList<MenuValue> menuValues = new ArrayList<MenuValue>();
			// Tag 0, type 0 and no children; only the titles differ, and list position is what
			// maps each item to a page.
			menuValues.add(new MenuValue(0, "新房", 0, null));
			menuValues.add(new MenuValue(0, "二手房", 0, null));

			menuView.setMenu(menuValues);
			menuView.setOnSwitchMenuListener(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			addView(menuView, lp);

			pagerView = new ViewPager(context);
			pagerView.setId(ID_VIEW_PAGER);
			lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// Weight 1 lets the pager take the height left below the menu.
			lp.weight = 1;
			addView(pagerView, lp);
		}

		@Override
		public void onSwitchMenu(int newIndex) {
			pagerView.setCurrentItem(newIndex, true);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pageIndex) {
		houseTaxView.menuView.setSelected(pageIndex);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}
