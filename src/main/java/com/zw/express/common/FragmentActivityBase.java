/*
 * Base for screens that host fragments. onCreate caches the support FragmentManager for subclasses
 * and creates the static netTool on first use. ActivityBase also reads and fills that field, so
 * all screens share one network tool. The hooks, the back-key routing to onFinish and the slide
 * animation match ActivityBase.
 */
package com.zw.express.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zw.express.tool.net.NetworkTool;

import org.am990.am990.R;

/**
 * 带Fragment的界面基类，创建全应用共用的网络工具 netTool
 */
public class FragmentActivityBase extends FragmentActivity {

	/**
	 * 全应用共用的网络请求工具
	 */
	public static NetworkTool netTool;

	/**
	 * Set in onCreate, so it is usable only after super.onCreate has returned in a subclass.
	 */
	protected FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getSupportFragmentManager();
		// Built once with the context of whichever screen comes first and kept for the life of the
		// process.
		if (netTool == null) {
			netTool = new NetworkTool(this);
		}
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
		// Consumes the back key so that onFinish, and not Activity's default handling, decides
		// what happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
