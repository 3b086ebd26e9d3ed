/*
 * Shows the settings menu: three text rows each open their own screen, and a back image closes
 * this one. onCreate sets the setting_view layout before initView, because the findViewById calls
 * in initView need the inflated layout. initData runs first but does nothing.
 */
package com.zw.express.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;

import org.am990.am990.R;

/**
 * Settings menu: font size, introduction and the user agreement, each on its own screen.
 */
public class SettingActivity extends ActivityBase {

	private ImageView mBackImg;
	private TextView mTitleText;
	private TextView mFontsizeText;
	private TextView mInstructionText;
	private TextView mPrivacyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_view);
		initData();
		initView();
	}

	@Override
	public void initView() {
		mBackImg = (ImageView) findViewById(R.id.title_back_img);
		// The back image and onFinish share one path, so any closing work added to onFinish also
		// runs on a back tap.
		mBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFinish();
			}
		});
		mTitleText = (TextView) findViewById(R.id.title_text);
		mFontsizeText = (TextView) findViewById(R.id.setting_fontsize_text);
		// Each row starts a new activity on top of this one, so returning from it comes back to
		// this menu.
		mFontsizeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, SettingFontActivity.class));
			}
		});
		mInstructionText = (TextView) findViewById(R.id.setting_instruction_text);
		mInstructionText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, SettingIntroductionActivity.class));
			}
		});
		mPrivacyText = (TextView) findViewById(R.id.setting_privacy_text);
		mPrivacyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, PrivacyActivity.class));
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void onFinish() {
		// Closes this activity first, then runs ActivityBase's own onFinish.
		finish();
		super.onFinish();
	}
}
