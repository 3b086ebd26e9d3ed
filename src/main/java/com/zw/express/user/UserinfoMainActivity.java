/*
 * Shows a two-page user-info screen: a ViewPager holds a user page and a policy page, and two menu
 * labels above it pick the page and mirror the selection in their styling. mIndex is the shared
 * page index: menu clicks write it and call setCurrentItem, and the page-change listener writes it
 * back and restyles the labels through loadView. The user page fills its name, face image and
 * tongxf text from SPHelper, and refills them when the face-selection screen returns.
 */
package com.zw.express.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.data.SPHelper;
import com.zw.express.deal.MyPagerAdapter;
import com.zw.express.tool.Util;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;

public class UserinfoMainActivity extends ActivityBase {

	/**
	 * Request codes for startActivityForResult; onActivityResult refreshes only for
	 * REQTYPE_USERFACE and hands every other code to the base class.
	 */
	private static final int REQTYPE_USERFACE = 1;
	private static final int REQTYPE_RESETPASS = 2;
	
	private TextView mTitleText;

	private ImageView mBackImg;

	private TextView mMenuText1;
	private TextView mMenuText2;
	private ViewPager mViewPaper;
	private List<View> listViews = null;
	/**
	 * Page index, 0 for the user page and 1 for the policy page; loadView styles the labels from
	 * it, so it has to match the pager's current item.
	 */
	private int mIndex = 0;
	private RelativeLayout mUserfaceLayout;
	private RelativeLayout mPasswordLayout;
	private TextView mUsernameText;
	private ImageView mUserfaceImg;
	private TextView mTongxfText;
	private RelativeLayout mPolicyMatcherLayout;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initView finds mViewPaper, which setViewPager needs, and setViewPager
		// inflates the user page whose views initData fills.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_main_view);
		initView();
		setViewPager();
		initData();
	}

	@Override
	public void initView() {
		mBackImg = (ImageView)findViewById(R.id.title_back_img);
		mBackImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
				onFinish();
            }
        });
		mTitleText = (TextView) findViewById(R.id.title_text);
		
		mMenuText1 = (TextView) findViewById(R.id.userinfo_menu1_text);
		mMenuText1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mIndex is set before paging, so it stays correct even if no page-change callback
				// follows.
				mIndex = 0;
				mViewPaper.setCurrentItem(mIndex);
			}
		});
		mMenuText2 = (TextView) findViewById(R.id.userinfo_menu2_text);
		mMenuText2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIndex = 1;
				mViewPaper.setCurrentItem(mIndex);
			}
		});
		mViewPaper = (ViewPager) findViewById(R.id.userinfo_viewpaper);
	}

	@Override
	public void initData() {
		// Nothing is filled unless the stored islogin flag is true; a null or empty stored value
		// leaves its view as inflated.
		boolean islogin = SPHelper.getInstance().getDataBoolean("islogin");
    	if (islogin) {
    		String username = SPHelper.getInstance().getDataString("username");
			if (username != null && username.length() > 0) {
				mUsernameText.setText(username);
			}

    		String userfaceno = SPHelper.getInstance().getDataString("userface");
			// The stored face value has to be a numeric string, because Integer.valueOf throws
			// NumberFormatException otherwise; for example "3" passes 3 to Util.getFaceDefault.
			if (userfaceno != null && userfaceno.length() > 0) {
				mUserfaceImg.setImageDrawable(Util.getFaceDefault(UserinfoMainActivity.this, Integer.valueOf(userfaceno)));
			}

    		String tongxf = SPHelper.getInstance().getDataString("tongxf");
			if (tongxf != null && tongxf.length() > 0) {
				mTongxfText.setText(tongxf);
			}
    	}
	}

	private void clearMenuStatus() {
		// Both labels share one LayoutParams with weight 1.0, so they split the row evenly at 16sp
		// with no bottom margin.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		mMenuText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mMenuText1.setLayoutParams(llp);
		mMenuText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mMenuText2.setLayoutParams(llp);
	}
	
    private void setViewPager() {
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        View userView = mInflater.inflate(R.layout.userinfo_user_layout, null);
        mUsernameText = (TextView) userView.findViewById(R.id.userinfo_username_text);
        mUserfaceImg = (ImageView) userView.findViewById(R.id.userinfo_face_img);
        mTongxfText = (TextView) userView.findViewById(R.id.userinfo_tongxf_text);
        mUserfaceLayout = (RelativeLayout) userView.findViewById(R.id.userinfo_face_layout);
        mUserfaceLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(UserinfoMainActivity.this, UserfaceSelectActivity.class);
				startActivityForResult(it, REQTYPE_USERFACE);
			}
		});
        
        mPasswordLayout = (RelativeLayout) userView.findViewById(R.id.userinfo_password_layout);
        mPasswordLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(UserinfoMainActivity.this, ResetPasswordActivity.class);
				startActivityForResult(it, REQTYPE_RESETPASS);
			}
		});
        
        // The order of listViews fixes the user page at index 0 and the policy page at index 1, as
        // mIndex assumes.
        listViews.add(userView);
        
        View policyView = mInflater.inflate(R.layout.userinfo_policy_layout, null);
        mPolicyMatcherLayout = (RelativeLayout) policyView.findViewById(R.id.userinfo_policymatcher_layout);
        mPolicyMatcherLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(UserinfoMainActivity.this, PolicyMatcherActivity.class);
				startActivityForResult(it, REQTYPE_RESETPASS);
			}
		});
        listViews.add(policyView);
        
        mViewPaper.setAdapter(new MyPagerAdapter(listViews));
        mViewPaper.setOnPageChangeListener(new MyOnPageChangeListener());
        mViewPaper.setCurrentItem(mIndex);
        
        // Called directly, so the first label styling is in place without waiting for a
        // page-change callback.
        loadView();
    }
    //title的样式
 	private void loadView() {
 		// Both labels are reset first, and then only the selected one gets 18sp and a 1dp bottom
 		// margin; for example, mIndex 1 leaves label 1 at 16sp and enlarges label 2, and an index
 		// outside 0..1 leaves both reset.
 		clearMenuStatus();
 		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                 LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
 		llp.bottomMargin = Util.dp2px(UserinfoMainActivity.this, 1.0f);
 		if (mIndex == 0) {
 			mMenuText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
 			mMenuText1.setLayoutParams(llp);
 		} else if (mIndex == 1) {
 			mMenuText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
 			mMenuText2.setLayoutParams(llp);
 		}
 	}

 	//页卡切换监听
 	public class MyOnPageChangeListener implements OnPageChangeListener {

 		@Override
 		public void onPageSelected(int pageIndex) {
 			// Swipes and setCurrentItem calls both end here, which keeps mIndex and the label
 			// styling in step with the page shown.
 			mIndex = pageIndex;
 			loadView();
 		}

 		@Override
 		public void onPageScrolled(int arg0, float arg1, int arg2) {

 		}

 		@Override
 		public void onPageScrollStateChanged(int arg0) {

 		}
 	}

 	@Override
     public void onFinish() {
 	    finish();
     	super.onFinish();
     }

 	@Override
 	public void onActivityResult(int requestCode, int resultCode, Intent data) {
 		// resultCode is not checked, so every return from the face-selection screen rereads the
 		// stored values, even when nothing changed.
 		switch (requestCode) {
 	        case REQTYPE_USERFACE:
 	        	initData();
 	            break;
 	        default:
 	        	super.onActivityResult(requestCode, resultCode, data);
 	            break;
 		}
 	}
}
