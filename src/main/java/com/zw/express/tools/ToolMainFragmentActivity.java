/*
 * Hosts one calculator screen, chosen by the intent extra "type", and keeps a title bar in step
 * with the fragments shown in R.id.toolmain_view. onCreate reads the type, binds the back arrow
 * and title, then installs the matching fragment as root with an empty back stack. Fragments
 * navigate through the NavigateCallback methods: pushFragment replaces the content and adds a
 * back-stack entry, and popFragment goes back one step and restores the root title. The back arrow
 * pops while the stack has entries and closes the activity once the stack is empty.
 */
package com.zw.express.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zw.express.common.FragmentActivityBase;
import com.zw.express.home.ToolFragment;
import com.zw.express.tools.fund.TaxCalculationFragment;
import com.zw.express.tools.houseloan.HouseLoanFragment;
import com.zw.express.tools.housetax.HouseTaxFragment;
import com.zw.express.tools.housetax.callback.NavigateCallback;

import org.am990.am990.R;

public class ToolMainFragmentActivity extends FragmentActivityBase 
	implements NavigateCallback{
	private ImageView  mBacImg;  
	private TextView   mTitleText;  
	private int   type = ToolFragment.TOOLTYPE_HOUSELOAN; //1 房贷计算 2 房产交易税费 3 四金个税计算
	private FragmentManager mFragmentManager;
	private String mRootTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolmain_view);
		// initData must run before loadView, which switches on type, and initView must run before
		// it too, because setRootFragment writes to mTitleText.
		initData();
		initView();
		loadView(); // 加载界面请求
		
	}
	/**
	 * 读取页面类型并获取FragmentManager
	 */
	@Override
	public void initData() {
		type = getIntent().getIntExtra("type", ToolFragment.TOOLTYPE_HOUSELOAN);
		mFragmentManager = getSupportFragmentManager();
	}
	/**
	 * 各个布局中控件的初始定位
	 */
	@Override
	public void initView() {
		mBacImg = (ImageView) findViewById(R.id.title_back_img);
		
		mBacImg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onFinish(); // 关闭界面
			}
		});
		
		mTitleText = (TextView) findViewById(R.id.title_text);
		
	}
	
	/**
	 * 根据类型加载对应的fragment
	 */
	private void loadView(){
		/**
		 * 1	房贷计算
		 * 2	房产交易税费
		 * 3	四金个税计算
		 */
		Fragment fragment = null;
		String title = null;
		// A type that matches none of the three constants leaves fragment null, so nothing is
		// loaded and the title keeps the layout's text.
		switch(type){
			case ToolFragment.TOOLTYPE_HOUSELOAN:
				fragment = new HouseLoanFragment();
				title = "房贷计算";
				break;
			case ToolFragment.TOOLTYPE_HOUSETAX:
				fragment = new HouseTaxFragment();
				title = "房产交易税费";
				break;
			case ToolFragment.TOOLTYPE_FUND:
				fragment = new TaxCalculationFragment();
				title = "四金个税计算";
				break;
		}
		if(fragment!=null){
			setRootFragment(fragment,title);
		}
		
	}
	
	
	/**
	 * 回退按钮 回退上一页面 或者关闭整个界面
	 */
	@Override
	public void onFinish() {
		// 判断fragment 如果fragmen的栈的大小大于0就表示需要回退
		if(mFragmentManager.getBackStackEntryCount()>0){
			popFragment();  // 回退
		}else{
			finish();  // 关闭界面
			super.onFinish(); // 关闭界面其他的一些方法
		}
		
	}
	
	
	/**
	 * Empty: titles are set only by pushFragment, setRootFragment and popFragment.
	 */
	@Override
	public void setFragmentTitle(Fragment fragment, String title) {
		
		
	}
	/**
	 * 以fragment的类名作为回退栈名称加入栈中
	 */
	@Override
	public void pushFragment(Fragment fragment,String title) {
		// The class name becomes the back-stack entry name, so two pushes of the same fragment
		// class produce entries with the same name.
		String fragmentTagName = fragment.getClass().getName();
		pushFragment(fragment,title,fragmentTagName);
		
	}


	/**
	 * 添加历史记录，将当前fragment加进栈中
	 */
	public void pushFragment(Fragment fragment, String title,
			String fragmentTagName) {
		mTitleText.setText(title);
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.replace(R.id.toolmain_view, fragment);
		ft.addToBackStack(fragmentTagName);  
		ft.commit();
		// Runs the commit at once, so the new fragment is attached before this method returns
		// rather than on a later pass of the main loop.
		mFragmentManager.executePendingTransactions();
		
	}
	
	@Override
	public void setRootFragment(Fragment fragment,String title) {
		// set root fragment
		mRootTitle = title;
		mTitleText.setText(title);
		// remove all previous fragment from stack
		if ( mFragmentManager.getBackStackEntryCount() > 0 ) {
		  
		  // Popping inclusively from the first entry removes every entry, so three pushed pages
		  // leave zero and the new root replaces the content on an empty stack.
		  FragmentManager.BackStackEntry backStackEntry = mFragmentManager.getBackStackEntryAt(0);
		  mFragmentManager.popBackStackImmediate( backStackEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.replace(R.id.toolmain_view, fragment);
		ft.show(fragment); 
		ft.commit();	
		mFragmentManager.executePendingTransactions();
		
	}
	
	@Override
	public void popFragment() {
		// pop fragment from stack; only the result page is ever pushed, so the root's title returns
		mFragmentManager.popBackStack();
		// The title is set right away, while popBackStack only queues the pop, so the text changes
		// before the previous fragment reappears.
		mTitleText.setText(mRootTitle);
	}




}
