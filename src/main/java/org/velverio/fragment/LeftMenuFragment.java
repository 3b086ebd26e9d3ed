/*
 * Builds the sliding side menu: it inflates the menu layout, shows either the logged-in header
 * (user name and avatar from ConfigParams) or the login/register header, and wires each menu row
 * to a LeftMenuItemOnClick that holds one menu code. A tap on a row toggles the drawer through
 * MainActivity, then replaces the fragment in R.id.fragment_content with the screen for that code.
 * The static currentView keeps the code of the screen last placed there and is shared by every
 * instance, so a row whose code already equals it changes nothing. The logout row clears stored
 * preferences and the login flags, then switches the header back in place without toggling the
 * drawer.
 */
package org.velverio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.am990.am990.R;
import org.velverio.ConfigParams;
import org.velverio.activity.LoginActivity;
import org.velverio.activity.MainActivity;
import org.velverio.activity.RegisterActivity;
import org.velverio.activity.UserMessageActivity;
import org.velverio.view.MyView;

public class LeftMenuFragment extends Fragment implements
		View.OnClickListener {

	// 菜单对象
	private View view;
	/**
	 * Menu codes handed to LeftMenuItemOnClick; only their identity matters, since they are
	 * compared with == and stored in currentView, so every value must stay distinct or two rows
	 * would share a screen and the already-shown check.
	 */
	public static final int LEFT_MENU_BASE = 0;
	public static final int LEFT_MENU_BASE_PEOPLE_INFORMATION = 1;
	public static final int LEFT_MENU_BASE_POLICY_ASSISTANT = 2;
	public static final int LEFT_MENU_BASE_POLICY_CASE = 3;
	public static final int LEFT_MENU_BASE_COMMUNITY_CENTER = 4;

	public static final int LEFT_MENU_COMMUNITY = 16;
	public static final int LEFT_MENU_SYSTEM_SETTING = 17;
	public static final int LEFT_MENU_PRIVACY_POLICY = 18;
	public static final int LEFT_MENU_PRODUCT_DESCRIPTION = 19;
	public static final int LEFT_MENU_EXIT = 20;
	public static final int LEFT_USER_MESSAGE = 21;
	public static final int LEFT_MENU_MY = 8;
	public static final int LEFT_MENU_MY_POLICY = 9;
	public static final int LEFT_MENU_MY_COMMUNITY = 10;
	public static final int LEFT_MENU_MY_FAVORITE = 11;
	public static final int LEFT_MENU_MY_FAVORITE_POLICY_CASE = 12;
	public static final int LEFT_MY_AFFAIR = 23; //我的事务
	public static final int LEFT_MY_APPOINTMENT = 24; //我的预约
	public static final int LEFT_WORK_GUIDE = 25; //工作指南
	public static final int LEFT_TRANSACTION_CENTER = 26; //办理中心
	public static final int LEFT_POLICY_ASSISTANT = 27; //政策助手
	/**
	 * Static, so the value outlives a rebuilt fragment view and is shared by all instances;
	 * because it starts at LEFT_MENU_BASE_COMMUNITY_CENTER, a first tap on that row replaces
	 * nothing, while a first tap on any other wired row does.
	 */
	public static int currentView = LEFT_MENU_BASE_COMMUNITY_CENTER; // 默认显示

	private ImageView iv_usericon;// 用户头像
	private TextView tv_username, tv_login;// 用户姓名
	private RelativeLayout rl_login_in, rl_login_out;
	private MyView my_exit;
	/**
	 * Maps an avatar number to a drawable; initView fills indices 1 to 18 and leaves index 0
	 * unset.
	 */
	private int []user_icon;
	private ImageView iv_login,iv_set;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		this.view = inflater.inflate(R.layout.am990_view_left_menu_list,
				container, false);
		// initView looks everything up through this.view, so it must run after the inflate above.
		initView();
		return view;
	}

	/**
	 * Runs once per created view, so the header matches ConfigParams.isLogin at that moment; a
	 * later logout is applied by the EXIT branch directly, other login changes appear only once
	 * the view is rebuilt.
	 */
	private void initView() {
		// The rebuilt menu already reflects the current user, so the isUserChanged flag is
		// consumed here.
		if(ConfigParams.isUserChanged){
			ConfigParams.isUserChanged=false;
		}
		// Size 19 so that 18, the highest avatar number filled in, is a valid index.
		user_icon = new int[19];
		user_icon[1]=R.drawable.portrait_1;
		user_icon[2]=R.drawable.portrait_2;
		user_icon[3]=R.drawable.portrait_3;
		user_icon[4]=R.drawable.portrait_4;
		user_icon[5]=R.drawable.portrait_5;
		user_icon[6]=R.drawable.portrait_6;
		user_icon[7]=R.drawable.portrait_7;
		user_icon[8]=R.drawable.portrait_8;
		user_icon[9]=R.drawable.portrait_9;
		user_icon[10]=R.drawable.portrait_10;
		user_icon[11]=R.drawable.portrait_11;
		user_icon[12]=R.drawable.portrait_12;
		user_icon[13]=R.drawable.portrait_13;
		user_icon[14]=R.drawable.portrait_14;
		user_icon[15]=R.drawable.portrait_15;
		user_icon[16]=R.drawable.portrait_16;
		user_icon[17]=R.drawable.portrait_17;
		user_icon[18]=R.drawable.icon_018;
		// 主界面跳登陆
		iv_login = (ImageView) view.findViewById(R.id.imageview_login);
		tv_login = (TextView) view.findViewById(R.id.textview_register);
		// 我的宿州登陆后显示 登陆前隐藏
		// 隐藏
		rl_login_in = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_user_login_in);
		// 显示
		rl_login_out = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_user_login_out);

		MyView my_min = (MyView) view.findViewById(R.id.myview_min);
		MyView my_can = (MyView) view.findViewById(R.id.myview_can);
		MyView my_she = (MyView) view.findViewById(R.id.myview_she);
		MyView my_affair = (MyView) view.findViewById(R.id.myview_shiwu);
		MyView my_appointment = (MyView) view.findViewById(R.id.myview_yuyue);

		// 显示用户名
		tv_username = (TextView) view.findViewById(R.id.textView_username);
		//显示用户头像
		iv_usericon = (ImageView) view.findViewById(R.id.imageview_user_icon);
		//设置用户信息
		iv_set = (ImageView) view.findViewById(R.id.imageview_set_user);
		MyView my_myzheng = (MyView) view.findViewById(R.id.myview_myzheng);
		MyView my_myshe = (MyView) view.findViewById(R.id.myview_myshe);
		MyView my_myshou = (MyView) view.findViewById(R.id.myview_myshou);

		MyView my_system = (MyView) view.findViewById(R.id.myview_system);
		MyView my_yin = (MyView) view.findViewById(R.id.myview_yin);
		MyView my_chan = (MyView) view.findViewById(R.id.myview_chan);

		my_exit = (MyView) view.findViewById(R.id.myview_exit);
		// settingUserMessage reads user_icon, tv_username and iv_usericon, all assigned above, so
		// this check has to stay after them.
		if(ConfigParams.isLogin){
			rl_login_in.setVisibility(View.VISIBLE);
			rl_login_out.setVisibility(View.GONE);
			my_exit.setVisibility(View.VISIBLE);
			//设置用户相关信息
			settingUserMessage();
		}else{
			rl_login_in.setVisibility(View.GONE);
			rl_login_out.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the exit row's space in the layout, so the rows
			// around it do not shift between the logged-in and logged-out states.
			my_exit.setVisibility(View.INVISIBLE);
		}
		// Both views route to this class's onClick, which picks the activity to start from the
		// view id.
		iv_login.setOnClickListener(this);
		tv_login.setOnClickListener(this);

		// Each row gets its own listener carrying its menu code; which screen a code opens is
		// decided in LeftMenuItemOnClick.onClick.
		my_min.setOnClickListener(new LeftMenuItemOnClick(
				LEFT_MENU_BASE_PEOPLE_INFORMATION));
		my_can.setOnClickListener(new LeftMenuItemOnClick(
				LEFT_MENU_BASE_POLICY_CASE));
		my_she.setOnClickListener(new LeftMenuItemOnClick(
				LEFT_MENU_BASE_COMMUNITY_CENTER));

		my_myzheng.setOnClickListener(new LeftMenuItemOnClick(
				LEFT_MENU_MY_POLICY));
		my_myshe.setOnClickListener(new LeftMenuItemOnClick(LEFT_MENU_MY_COMMUNITY));
		my_myshou.setOnClickListener(new LeftMenuItemOnClick(LEFT_MENU_MY_FAVORITE));
		my_system.setOnClickListener(new LeftMenuItemOnClick(
				LEFT_MENU_SYSTEM_SETTING));
		my_yin.setOnClickListener(new LeftMenuItemOnClick(
				LEFT_MENU_PRIVACY_POLICY));
		my_chan.setOnClickListener(new LeftMenuItemOnClick(
				LEFT_MENU_PRODUCT_DESCRIPTION));
		my_exit.setOnClickListener(new LeftMenuItemOnClick(LEFT_MENU_EXIT));
		my_affair.setOnClickListener(new LeftMenuItemOnClick(LEFT_MY_AFFAIR));
		my_appointment.setOnClickListener(new LeftMenuItemOnClick(LEFT_MY_APPOINTMENT));
	
		// Opens the user information screen without toggling the drawer, unlike the login and
		// register buttons.
		iv_set.setOnClickListener(new View.OnClickListener() {
			//打开用户信息界面
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),UserMessageActivity.class);
				startActivity(intent);
			}
		});
	

	}
	/**
	 * 设置用户信息
	 */
	private void settingUserMessage(){
		getActivity().getSharedPreferences("userMessage", Activity.MODE_PRIVATE);
		tv_username.setText(ConfigParams.UserName);
		// Integer.valueOf throws NumberFormatException for a null or non-numeric avatar, and a
		// number below 0 or above 18 throws ArrayIndexOutOfBoundsException; both end in the catch
		// and fall back to images_01. For example "5" shows portrait_5, "25" shows images_01, and
		// "0" leaves the background unchanged.
		try {
			if (Integer.valueOf(ConfigParams.avatar) != 0) {
				iv_usericon.setBackgroundResource(user_icon[Integer.valueOf(ConfigParams.avatar)]);
			}
		} catch (Exception e) {
			iv_usericon.setBackgroundResource(R.drawable.images_01);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View vs) {
		// Ids other than the login image and register text fall through to default and still reach
		// the drawer toggle below.
		switch (vs.getId()) {
		case R.id.imageview_login:
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.textview_register:
			Intent intent1 = new Intent(getActivity(), RegisterActivity.class);
			startActivity(intent1);
			break;

		default:
			break;
		}
		((MainActivity) getActivity()).toggle();

	}

	/**
	 * Each instance is bound to one menu code at construction, and onClick compares that code with
	 * the LEFT_ constants.
	 */
	class LeftMenuItemOnClick implements View.OnClickListener {
		int index = 0;

		public LeftMenuItemOnClick(int i) {
			this.index = i;
		}

		/**
		 * For every code the drawer toggle and touch-mode change run before the fragment swap;
		 * only EXIT and LEFT_MENU_BASE_POLICY_ASSISTANT skip the toggle, leaving the drawer as it
		 * is.
		 */
		@Override
		public void onClick(View v) {
			// 设置每一次点击事件之后关闭菜单栏
			if (index != LEFT_MENU_EXIT && index != LEFT_MENU_BASE_POLICY_ASSISTANT) {
				((MainActivity) getActivity()).toggle();
			}

			// 1: 全屏触摸模式
			((MainActivity) getActivity()).getSlidingMenu()
					.setTouchModeAbove(1);

			// Every branch follows one pattern: compare with currentView, and only when it differs
			// record the new code and replace the content with a fresh fragment instance, so a
			// repeated tap on the current screen neither rebuilds nor resets it.
			if (index == LEFT_MENU_BASE_PEOPLE_INFORMATION) {
				if (currentView != LEFT_MENU_BASE_PEOPLE_INFORMATION) {
					currentView = LEFT_MENU_BASE_PEOPLE_INFORMATION;
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content,
									new PeopleInformationFragment()).commit();
				}
			} else if (index == LEFT_WORK_GUIDE){
				if (currentView != LEFT_WORK_GUIDE) {
					currentView = LEFT_WORK_GUIDE;
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content,
									new WorkGuideFragment()).commit();
				}
			} else if (index == LEFT_TRANSACTION_CENTER){
				if (currentView != LEFT_TRANSACTION_CENTER) {
					currentView = LEFT_TRANSACTION_CENTER;
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content,
									new TransacTionFragment()).commit();
				}
			} else if (index == LEFT_POLICY_ASSISTANT){
				if (currentView != LEFT_POLICY_ASSISTANT) {
					currentView = LEFT_POLICY_ASSISTANT;
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content,
									new PolicyAssistantFragment()).commit();
				}
			} else if (index == LEFT_USER_MESSAGE){
				if (currentView != LEFT_USER_MESSAGE) {
					currentView = LEFT_USER_MESSAGE;
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content,
									new UserMessageFragment()).commit();
				}
			} else if (index == LEFT_MENU_BASE_POLICY_CASE) {
				if (currentView != LEFT_MENU_BASE_POLICY_CASE) {
					currentView = LEFT_MENU_BASE_POLICY_CASE;
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content,
									new PolicyCaseFragment()).commit();
				}
			} else if (index == LEFT_MENU_BASE_COMMUNITY_CENTER) {
				// HomeFragment serves the community center code, the same code currentView starts
				// with.
				if (currentView != LEFT_MENU_BASE_COMMUNITY_CENTER) {
					currentView = LEFT_MENU_BASE_COMMUNITY_CENTER;
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content, new HomeFragment())
							.commit();
				}
			}

			else if (index == LEFT_MY_AFFAIR ) {
				// Same pattern as above, putting the MyAffair list in the content area.
				if (currentView != LEFT_MY_AFFAIR) {
					currentView = LEFT_MY_AFFAIR;
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content, new MyAffair())
							.commit();
				}
			}
			else if (index == LEFT_MY_APPOINTMENT) {
				if (currentView != LEFT_MY_APPOINTMENT) {
					currentView = LEFT_MY_APPOINTMENT;
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content, new MyAppointment())
							.commit();
				}
				}
			
			
			else if (index == LEFT_MENU_MY_POLICY) {
				if (currentView != LEFT_MENU_MY_POLICY) {
					currentView = LEFT_MENU_MY_POLICY;
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content, new MyPolicyFragment())
							.commit();
				}
			} else if (index == LEFT_MENU_MY_COMMUNITY) {
				if (currentView != LEFT_MENU_MY_COMMUNITY) {
					currentView = LEFT_MENU_MY_COMMUNITY;
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content, new MyCommunityFragment())
							.commit();
				}
			} else if (index == LEFT_MENU_MY_FAVORITE) {
				if (currentView != LEFT_MENU_MY_FAVORITE) {
					currentView = LEFT_MENU_MY_FAVORITE;
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content, new MyFavoriteFragment())
							.commit();
				}
			} else if (index == LEFT_MENU_SYSTEM_SETTING) {
				// The settings, privacy and product description rows below also follow the
				// compare, record, replace pattern.
				if (currentView != LEFT_MENU_SYSTEM_SETTING) {
					currentView = LEFT_MENU_SYSTEM_SETTING;
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content,
									new SystemSettingFragment()).commit();
				}
			} else if (index == LEFT_MENU_PRIVACY_POLICY) {
				if (currentView != LEFT_MENU_PRIVACY_POLICY) {
					currentView = LEFT_MENU_PRIVACY_POLICY;
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content,
									new PrivayPolicyFragment()).commit();
				}
			} else if (index == LEFT_MENU_PRODUCT_DESCRIPTION) {
				if (currentView != LEFT_MENU_PRODUCT_DESCRIPTION) {
					currentView = LEFT_MENU_PRODUCT_DESCRIPTION;
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content,
									new ProductDescriptionFragment()).commit();
				}
			} else if (index == LEFT_MENU_EXIT) {
				// Logout clears the flags, the stored login (used at start and for the automatic
				// re-login) and the session cookie, and swaps the header views. isUserChanged tells the
				// next initView a change happened, and the drawer stays open because EXIT is
				// excluded from the toggle above.
				getActivity().getSharedPreferences("userMessage", Activity.MODE_PRIVATE).edit().clear().commit();
				// commit() writes synchronously, so both stores are already empty on disk before
				// the header is switched below.
				getActivity().getSharedPreferences("cookies", Activity.MODE_PRIVATE).edit().clear().commit();
				// With isLogin false, a later initView also builds the logged-out header.
				ConfigParams.isLogin = false;
				ConfigParams.isUserChanged = true;
				// These three calls mirror the logged-out branch of initView, so the open drawer
				// updates at once without rebuilding its view.
				my_exit.setVisibility(View.INVISIBLE);
				rl_login_in.setVisibility(View.GONE);
				rl_login_out.setVisibility(View.VISIBLE);
			}

		}
	}
}
