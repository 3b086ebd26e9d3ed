/*
 * Shows one policy passed in through the intent extras "policyType", "title" and "text". The type
 * is wrapped in 【】 brackets, and the back image finishes the activity through onClick.
 */
package org.velverio.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.am990.am990.R;

/**
 *   我的政策详情
 *
 */
public class MyPolicyMessageAcitivity extends BaseActivity {
	private ImageView iv_back; //返回按钮
	private TextView tv_type,tv_title,tv_content; //政策类型,政策标题,政策内容

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_title: //返回按钮,关闭此活动页面
			finish();
			break;
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.am990_act_my_policy_message);
	}

	//初始化视图控件
	@Override
	protected void initControl() {
		iv_back = (ImageView)findViewById(R.id.imageview_title);
		tv_type = (TextView)findViewById(R.id.textview_type);
		// The title goes into textview_content and the body into textview_counit.
		tv_title =(TextView)findViewById(R.id.textview_content);
		tv_content=(TextView)findViewById(R.id.textview_counit);
		Intent intent = getIntent();  //获取上一活动页面----我的政策传输过来的政策详情内容
		// If the extra is absent, string concatenation shows "【null】".
		tv_type.setText("【"+intent.getStringExtra("policyType")+"】"); //更新政策类型信息
		tv_title.setText(intent.getStringExtra("title")); //更新政策标题信息
		tv_content.setText(intent.getStringExtra("text")); //更新政策详情
	}

	// 监听事件
	@Override
	protected void initOnClick() {
		// The activity itself is the listener, and onClick routes by view id.
		iv_back.setOnClickListener(this);
	}
	
	 // 启动统计分析计算 
	@Override
	public void onResume() {
		MobclickAgent.onPageStart("我的政策");
		MobclickAgent.onResume(this);
		super.onResume();
	}
	 // 结束统计分析计算 
	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("我的政策");
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
