/*
 * Base for plain screens. onCreate makes sure one NetworkTool exists, keeping it in
 * FragmentActivityBase's static field so that both base classes hand subclasses the same instance
 * through netTool. Subclasses override the empty initView, initData and refreshView hooks. The
 * back key goes to onFinish, which plays the slide-out animation, and two helpers show or hide the
 * soft keyboard.
 */
package com.zw.express.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zw.express.tool.net.NetworkTool;

import org.am990.am990.R;

/**
 * 普通界面基类，子类通过 netTool 使用共用的网络工具
 */
public class ActivityBase extends Activity {

	/**
	 * Points at the shared tool held by FragmentActivityBase, not at an instance owned by this
	 * screen.
	 */
	public NetworkTool netTool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first screen of either base type builds the tool with its own context; every later
		// screen reuses it.
		if (FragmentActivityBase.netTool == null) {
			FragmentActivityBase.netTool = new NetworkTool(this);
		}
		netTool = FragmentActivityBase.netTool;
	}

	public void initView() {
	}

	public void initData() {
	}

	public void refreshView() {
	}

	/**
	 * 关闭界面时的动画，子类在 finish() 之后调用
	 */
	public void onFinish() {
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * 返回键与标题栏的返回按钮相同
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so Activity's own back handling is skipped and the
		// result depends on how subclasses override onFinish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED with HIDE_IMPLICIT_ONLY makes this a toggle: the keyboard is shown if it is
		// hidden and hidden if it is shown.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard however it was opened, using the window that the given view
		// belongs to.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
