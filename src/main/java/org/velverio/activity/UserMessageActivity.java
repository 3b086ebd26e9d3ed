/*
 * Shows UserMessageView and then PersonalityCustomizationView in a ViewPager, with two tab titles
 * and a back image. Clicks and swipes stay in step: a tab click calls setCurrentItem, the pager's
 * onPageSelected calls selectTab, and selectTab marks the matching title. initOnClick uses the
 * views that initControl looks up, so initControl must run first.
 */
package org.velverio.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zw.express.deal.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;
import org.velverio.view.PersonalityCustomizationView;
import org.velverio.view.UserMessageView;

/**
 * 用户信息: the pages of UserMessageFragment (用户信息: avatar and change password; 个性定制: the
 * policy questionnaire) with a back button instead of the menu toggle.
 */
public class UserMessageActivity extends BaseActivity {
	private ImageView iv_back;
	private ViewPager viewPager;
	private TextView[] tabs;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageview_title) {
			finish();
			return;
		}
		// 点击页卡标题切换页面
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				viewPager.setCurrentItem(i);
			}
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.am990_act_user_message_pager);
	}

	@Override
	protected void initControl() {
		iv_back = (ImageView) findViewById(R.id.imageview_title);
		List<View> listViews = new ArrayList<View>();
		listViews.add(UserMessageView.getInstant(this));
		listViews.add(PersonalityCustomizationView.getInstant(this));
		tabs = new TextView[] {
				(TextView) findViewById(R.id.textview_tab_1),
				(TextView) findViewById(R.id.textview_tab_2) };
		viewPager = (ViewPager) findViewById(R.id.viewpager_pages);
		viewPager.setAdapter(new MyPagerAdapter(listViews));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Marks the first title so it matches the page shown at start.
		selectTab(0);
	}

	// 选中的页卡标题高亮
	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == position);
		}
	}

	@Override
	protected void initOnClick() {
		iv_back.setOnClickListener(this);
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setOnClickListener(this);
		}
	}
}
