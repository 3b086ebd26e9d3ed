/*
 * Common shape for the home tab fragments: a root view field and an initView that every subclass
 * must implement.
 */
package com.zw.express.home;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 首页四个标签页的基类
 */
public abstract class HomeFragment extends Fragment {

	protected View view;

	protected abstract void initView();
}
