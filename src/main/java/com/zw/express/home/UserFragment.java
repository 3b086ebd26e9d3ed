/*
 * Draws the user tab from stored login data and routes each row to a screen, most of them only
 * while logged in. The "islogin" flag, "username" and "userface" values read through SPHelper are
 * the shared state. initData redraws the header and exit row from them, and it runs again on
 * resume, on being shown, after exit and after the login or profile screen returns. Row handlers
 * read the flag at tap time; a logged-out tap shows a toast instead.
 */
package com.zw.express.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zw.express.data.SPHelper;
import com.zw.express.tool.UiUtil;
import com.zw.express.tool.Util;
import com.zw.express.user.LoginActivity;
import com.zw.express.user.MyDealActivity;
import com.zw.express.user.MyStreetActivity;
import com.zw.express.user.MybaseActivity;
import com.zw.express.user.SettingActivity;
import com.zw.express.user.UserinfoMainActivity;

import org.am990.am990.R;

public class UserFragment extends HomeFragment{

	/**
	 * Request codes for startActivityForResult; onActivityResult redraws for both and passes any
	 * other code to the superclass.
	 */
	private static final int REQTYPE_LOGIN = 0; 
	private static final int REQTYPE_USERFACE = 1;
	/**
	 * Sent with a title as the "type" and "title" extras, so one MybaseActivity screen serves all
	 * four lists.
	 */
	public static final int TYPE_MYASK = 0;
	public static final int TYPE_MYANSWER = 1;
	public static final int TYPE_MYFAVQUE = 2;
	public static final int TYPE_MYFAVCON = 3;

	private LinearLayout mUserfacenameLayout, mMyaskLayout, mMyanswerLayout,
			mMyfavaskLayout, mMyfavanswerLayout, mMysysexitLayout,
			mMysyssettingLayout, mMyStreetLayout, mMyDealLayout;
	private ImageView mUserfaceImg;
	private TextView mUsernameText;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_user_layout, null);
		initView();
		// initData runs after initView because it writes into the header views and exit row found
		// there.
		initData();
		return view;
	}
		
	public void initView(){
		mUserfacenameLayout = (LinearLayout) view.findViewById(R.id.homeuser_userfacename_layout);
		// When logged in this opens the profile screen, otherwise the login screen; both return
		// through onActivityResult.
		mUserfacenameLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(SPHelper.getInstance().getDataBoolean("islogin")){
					startUserinfoActivity();
				}else{
					startLoginActivity();
				}
			}
		});
		mUserfaceImg = (ImageView) view.findViewById(R.id.homeuser_userface_img);
		mUsernameText = (TextView) view.findViewById(R.id.homeuser_username_text);
		mMyaskLayout = (LinearLayout) view.findViewById(R.id.homeuser_myask_layout);
		mMyaskLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startMyBaseActivity("我的问", TYPE_MYASK);
			}
		});
		mMyanswerLayout = (LinearLayout) view.findViewById(R.id.homeuser_myanswer_layout);
		mMyanswerLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startMyBaseActivity("我的答", TYPE_MYANSWER);
			}
		});
		mMyfavaskLayout = (LinearLayout) view.findViewById(R.id.homeuser_myfavask_layout);
		mMyfavaskLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startMyBaseActivity("我的收藏的问答", TYPE_MYFAVQUE);
			}
		});
		mMyfavanswerLayout = (LinearLayout) view.findViewById(R.id.homeuser_myfavanswer_layout);
		mMyfavanswerLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startMyBaseActivity("我的收藏的内容", TYPE_MYFAVCON);
			}
		});
		mMysyssettingLayout = (LinearLayout) view.findViewById(R.id.homeuser_syssetting_layout);
		mMysyssettingLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent it = new Intent(getActivity(), SettingActivity.class);
				startActivity(it);
			}
		});
		mMysysexitLayout = (LinearLayout) view.findViewById(R.id.homeuser_sysexit_layout);
		mMysysexitLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				exit();
			}
		});
		mMyStreetLayout = (LinearLayout) view.findViewById(R.id.homeuser_mystreet_layout);
		mMyStreetLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startMyStreetActivity();
			}
		});
		mMyDealLayout = (LinearLayout) view.findViewById(R.id.homeuser_mydeal_layout);
		mMyDealLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startMyDealActivity();
			}
		});
	}

	public void initData(){
		if(SPHelper.getInstance().getDataBoolean("islogin")){
			mMysysexitLayout.setVisibility(View.VISIBLE);
			String username = SPHelper.getInstance().getDataString("username");
			// An empty or missing name leaves whatever text the view already holds.
			if(username != null && username.length() > 0){
				mUsernameText.setText(username);
			}
			String userfaceno = SPHelper.getInstance().getDataString("userface");
			if(userfaceno != null && userfaceno.length() > 0){
				// The stored face is a number kept as a string, so "3" becomes 3 before it is
				// given to Util.getFaceDefault. An empty or missing value keeps the current image.
				mUserfaceImg.setImageDrawable(Util.getFaceDefault(getActivity(), Integer.valueOf(userfaceno)));
			}
		}else{
			// INVISIBLE keeps the row's space in the layout, unlike GONE.
			mMysysexitLayout.setVisibility(View.INVISIBLE);
			mUsernameText.setText("");
			mUsernameText.setHint("点击头像登录");
			mUserfaceImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.homeuser_face_default));
		}
	}
		
	@Override
	public void onResume() {
		// A login reached through 注册 gives no result here, so the tab is redrawn when it is seen again.
		super.onResume();
		initData();
	}

	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			initData();
		}
	}

	private void startLoginActivity() {
		Intent it = new Intent(getActivity(), LoginActivity.class);
		startActivityForResult(it, REQTYPE_LOGIN);
	}

	private void startUserinfoActivity() {
		// On a false flag only a toast is shown and no screen opens.
		if (SPHelper.getInstance().getDataBoolean("islogin")) {
			Intent it = new Intent(getActivity(), UserinfoMainActivity.class);
			startActivityForResult(it, REQTYPE_USERFACE);
		} else {
			UiUtil.show(getActivity(), "登录信息已失效,请重新登录");
		}
	}
	
	private void startMyBaseActivity(String title, int type){
		if(SPHelper.getInstance().getDataBoolean("islogin")){
			Intent it = new Intent(getActivity(), MybaseActivity.class);
			it.putExtra("type", type);
			it.putExtra("title", title);
			startActivity(it);
		}else{
			UiUtil.show(getActivity(), "您尚未登录，请登录...");
		}
	}
	
	private void startMyStreetActivity(){
		if(SPHelper.getInstance().getDataBoolean("islogin")){
			Intent it = new Intent(getActivity(), MyStreetActivity.class);
			startActivity(it);
		}else{
			UiUtil.show(getActivity(), "您尚未登录，请登录...");
		}
	}
	
	private void startMyDealActivity(){
		if(SPHelper.getInstance().getDataBoolean("islogin")){
			Intent it = new Intent(getActivity(), MyDealActivity.class);
			startActivity(it);
		}else{
			UiUtil.show(getActivity(), "您尚未登录，请登录...");
		}
	}
	
	private void exit(){
		// Logout clears only the stored cookie and the flag. The username and face stay stored,
		// but initData no longer reads them while the flag is false.
		SPHelper.getInstance().addData("cookie", "");
		SPHelper.getInstance().addData("islogin", false);
		UiUtil.show(getActivity(), "退出成功");
		initData();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked, so a cancelled login or profile edit also triggers a
		// redraw, which just reflects whatever is stored.
		switch(requestCode){
		case REQTYPE_LOGIN:
			initData();
			break;
		case REQTYPE_USERFACE:
			initData();
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
}
