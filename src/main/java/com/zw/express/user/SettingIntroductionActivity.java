/*
 * Shows a fixed introduction screen from its layout, with a title-bar back button that closes it.
 */
package com.zw.express.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;

import org.am990.am990.R;

public class SettingIntroductionActivity extends ActivityBase {

	private ImageView mBackImg;
	private TextView mTitleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_introduction_view);

		initData();
		initView();
	}

	@Override
	public void initView() {
		// These are the same title-bar view ids used by the other screens in this package.
		mBackImg = (ImageView) findViewById(R.id.title_back_img);
		mBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onFinish();
			}
		});
		mTitleText = (TextView) findViewById(R.id.title_text);
	}
	
	@Override
	public void initData() {

	}
	
	@Override
	public void onFinish() {
		finish();
		super.onFinish();
	}

}
