/*
 * Hosts the loan calculator screen: a switch menu with three loan tabs above a ViewPager whose
 * pages are the business, state-fund and combined loan fragments. onCreate builds the three child
 * fragments and the adapter, and onCreateView builds the view once and reuses it after that. Menu
 * taps move the pager and page changes mark the menu item, so the two stay in step. The static
 * arrays are shared label and rate tables that StateLoanFragment reads.
 */
package com.zw.express.tools.houseloan;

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

/**
 * HouseLoanFragment：房贷计算
 */
public class HouseLoanFragment extends Fragment implements ViewPager.OnPageChangeListener
{
	/**
	 * Index 0 and 1 match rateType 0 and 1 in HouseLoanUtil.getHouseLoan, so a rate type can index
	 * this array directly.
	 */
	public static String[] businessRepayTypes = { "等额本息", "等额本金" };

	/**
	 * Entry i stands for i + 1 years, that is (i + 1) * 12 months; e.g. index 19 is 20 years, 240
	 * months, which StateLoanFragment uses as its default.
	 */
	public static String[] businessRepayTimes = { "1年(12)期", "2年(24)期", "3年(36)期",
			"4年(48)期", "5年(60)期", "6年(72)期", "7年(84)期", "8年(96)期",
			"9年(108)期", "10年(120)期", "11年(132)期", "12年(144)期",
			"13年(156)期", "14年(168)期", "15年(180)期", "16年(192)期",
			"17年(204)期", "18年(216)期", "19年(228)期", "20年(240)期",
			"21年(252)期", "22年(264)期", "23年(276)期", "24年(288)期",
			"25年(300)期", "26年(312)期", "27年(324)期", "28年(336)期",
			"29年(348)期", "30年(360)期" };

	public static String[] businessLoanRateChoices = { "基准利率",
			"首套房优惠(15%)利率", "首套房优惠(30%)利率", "第二套房上浮(10%)利率", "自定义利率" };

	/**
	 * Holds annual rates for the first four choices only; the last choice, custom rate, has no
	 * entry. The adjusted rates follow their labels, e.g. 0.0655 × 0.85 ≈ 0.0557 and 0.0655 × 1.1
	 * ≈ 0.0721.
	 */
	public static double[] businessLoanRateChoicesDouble = { 0.0655, 0.0557, 0.0459,
			0.0721 };

	class HouseLoanView extends LinearLayout implements
			SwitchMenuView.OnSwitchMenuListener
	{

		public SwitchMenuView menuView;

		public ViewPager pagerView;

		/**
		 * The ViewPager needs a view id because FragmentPagerAdapter builds its page fragment tags
		 * from the container id.
		 */
		private int ID_VIEW_PAGER = IDGenerator.nextId();

		public HouseLoanView(Context context)
		{
			super(context);

			setOrientation(VERTICAL);
			setBackgroundColor(context.getResources().getColor(
					R.color.color_default_background));

			menuView = new SwitchMenuView(context);
			ArrayList<MenuValue> menu = new ArrayList<MenuValue>();
			// Menu order must match the order of childFragments, since the menu position is passed
			// straight to the pager as a page index.
			menu.add(new MenuValue(0, "商业贷款", 0, null));
			menu.add(new MenuValue(0, "公积金贷款", 0, null));
			menu.add(new MenuValue(0, "组合贷款", 0, null));
			menuView.setMenu(menu);
			menuView.setOnSwitchMenuListener(this);
			LayoutParams lp = new LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			addView(menuView, lp);

			pagerView = new ViewPager(context);
			pagerView.setId(ID_VIEW_PAGER);

			LayoutParams lp2 = new LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// Weight 1 lets the pager take all the height left under the menu.
			lp2.weight = 1.0f;

			addView(pagerView, lp2);

		}

		@Override
		public void onSwitchMenu(int position)
		{

			// Menu position maps one-to-one to a pager page, and the move is animated.
			pagerView.setCurrentItem(position, true);
		}

	}

	@Override
	public void onDestroyView()
	{
		// The view is kept across onCreateView calls, so it must be detached from its old
		// container here; adding a view that still has a parent throws IllegalStateException.
		if (houseLoanView.getParent() != null)
		{
			((ViewGroup) houseLoanView.getParent()).removeView(houseLoanView);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		houseLoanView = null;
		adapter = null;
		super.onDestroy();
	}

	private HouseLoanView houseLoanView;

	private FragmentPagerAdapter adapter;

	private ArrayList<Fragment> childFragments;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		childFragments = new ArrayList<Fragment>();

		childFragments.add(new BusinessLoanFragment());
		childFragments.add(new StateLoanFragment());
		childFragments.add(new ComposeLoanFragment());

		// The adapter uses the activity's fragment manager and hands back the same three fragment
		// instances on every getItem call.
		adapter = new FragmentPagerAdapter(getActivity()
				.getSupportFragmentManager())
		{

			@Override
			public Fragment getItem(int position)
			{

				return childFragments.get(position);
			}

			@Override
			public int getCount()
			{

				return childFragments.size();
			}

		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Builds the view only once; later calls return the cached view with its adapter and page
		// listener still attached.
		if (houseLoanView == null)
		{
			houseLoanView = new HouseLoanView(getActivity());

			houseLoanView.pagerView.setAdapter(adapter);
			houseLoanView.pagerView.setOnPageChangeListener(this);
			houseLoanView.pagerView.setCurrentItem(0);

		}

		return houseLoanView;
	}

	@Override
	public void onResume()
	{

		super.onResume();
	}

	@Override
	public void onPause()
	{

		super.onPause();
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void onPageSelected(int pageIndex)
	{
		// Keeps the menu highlight in step when the user swipes instead of tapping.
		houseLoanView.menuView.setSelected(pageIndex);
	}

}
