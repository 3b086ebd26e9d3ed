/*
 * Builds the app's main screen: a sliding side menu holding LeftMenuFragment and a content area
 * that starts on HomeFragment. Before the menu is built, a saved user name in the "userMessage"
 * preferences is copied into the static ConfigParams login fields. onStart reads two ConfigParams
 * flags: it rebuilds the menu when the user has changed, and it switches the content to
 * MyPolicyFragment when asked. The back key depends on LeftMenuFragment.currentView: on any page
 * other than 4 it returns to home, and on page 4 two presses within about three seconds close
 * every activity tracked by MyApplication.
 */
package org.velverio.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import org.am990.am990.R;
import org.velverio.ConfigParams;
import org.velverio.MyApplication;
import org.velverio.fragment.HomeFragment;
import org.velverio.fragment.LeftMenuFragment;
import org.velverio.fragment.MyPolicyFragment;
import org.velverio.utils.CommonMethods;

// 主Activity声明,整个程序公用到的东西进行公共声明
public class MainActivity extends SlidingFragmentActivity {
	/**
	 * Double-press exit state: 0 means no recent back press on page 4, and 1 means one press in
	 * the last three seconds. It is set to 1 on the UI thread and reset to 0 by a background timer
	 * thread.
	 */
	public int current = 0; // 退出应用计算
	private MyApplication myApplication; // 公具类

	// 生命周期创建
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView replaces a fragment into R.id.fragment_content, so the content layout is set
		// before it.
		setContentView(R.layout.am990_act_home);
		// 检测缓存中是否登录
		findUserMessage();
		// 初始化 侧边栏
		initSlidingMenu();
		// 初始化视图
		initView();
		// 通过公具类存储此活动对象
		myApplication = (MyApplication) getApplication();
		// 将启动的活动对象集合存储到工具类下
		myApplication.addActivity(this);
	}

	// 主页生命周期激活方法，用户更换头像分享后进行更新侧边栏
	@Override
	protected void onStart() {
		super.onStart();
		// 若需要更新侧边栏
		if (ConfigParams.isUserChanged) {
			// 初始化侧边栏对象
			initSlidingMenu();
		}
		// 若需要跳转到我的政策
		if (ConfigParams.isZheng) {
			// Sets the menu's current page to 9 so it matches the policy page. Because 9 is not 4,
			// the next back press returns to home instead of starting the exit count.
			LeftMenuFragment.currentView = 9;
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_content, new MyPolicyFragment())
					.commit();
			// Clears the request so that later onStart calls do not replace the content again.
			ConfigParams.isZheng = false;
			toggle();
		}
	}

	// 获取用户登录信息
	private void findUserMessage() {
		// 存储文件中存储的用户信息
		SharedPreferences sp = getSharedPreferences("userMessage",
				Context.MODE_PRIVATE);
		// An empty default means a missing key and a stored empty name are both treated as logged
		// out. In that case the ConfigParams fields keep whatever values they already held.
		String username = sp.getString("UserName", "");
		if (!username.equals("")) {
			// 将是否登录状态置true
			ConfigParams.isLogin = true;
			// 将用户名存储配置中
			ConfigParams.UserName = username;
			// 将用户头像地址存储配置中
			ConfigParams.avatar = sp.getString("UserAvatar", "");
		}
	}

	// 初始化侧边栏对象
	private void initSlidingMenu() {
		// 侧边栏内容视图指定
		setBehindContentView(R.layout.am990_view_left_menu);
		// 此活动页面替换侧边栏,并提交
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new LeftMenuFragment()).commit();
		// SlidingMenu为第三方支持包对象,根据自己的需求改动参数,参看文档
		// 获取侧边栏对象
		SlidingMenu sm = getSlidingMenu();
		// 阴影宽度配置
		sm.setShadowWidthRes(R.dimen.shadow_width);
		// 阴影配置
		sm.setShadowDrawable(R.drawable.shadow);
		// 偏移量配置
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 无渐现
		sm.setFadeEnabled(false);
		// 全屏拉出
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	// 页面视图初始化
	private void initView() {
		// 进入主页
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_content, new HomeFragment()).commit();
		// 返回栈新增
		getSupportFragmentManager().beginTransaction()
				.addToBackStack("homefragment");
	}

	// 当返回时将管理对象中,此活动对象进行移除操作
	@Override
	protected void onDestroy() {
		// Unregisters from MyApplication before the base teardown, so its list no longer holds
		// this finishing activity.
		myApplication.removeActivity(MainActivity.this);
		super.onDestroy();
	}

	// 重写返回方法,主页面单独考虑
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays false for back and home. Other keys return whatever the base class decides.
		boolean ret = false;
		// 针对是否为返回键个返回首页键操作
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			// 操作到其他页面
			if (LeftMenuFragment.currentView != 4) {
				// On any page other than 4, back puts a fresh HomeFragment in the content area
				// instead of leaving.
				initView();
			} else {
				// 首次按下,(计数器0为第一次进入操作)
				if (current == 0) {
					// 变为计数器1
					current++;
					// Example: the first press sets current to 1 and shows the hint. A second
					// press within 3000 ms still sees 1 and calls cleanActivity. After 3000 ms the
					// thread sets current back to 0, so the next press starts over.
					CommonMethods.Toast(MainActivity.this, "在按一次返回,退出程序",
							Toast.LENGTH_SHORT);
					// 开启计时多线程
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// 线程3秒后自动关闭,使计数器为0
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// Runs even if the sleep was interrupted, which ends the exit window
							// early.
							current = 0;
						}
					}).start();
				} else {
					// 二次按下直接退出主页
					myApplication.cleanActivity();
				}
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
