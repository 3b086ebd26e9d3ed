/*
 * Lets the user pick one of six font sizes (12, 14, 16, 18, 19, 20). The chosen label is
 * highlighted and the value is stored in SPHelper under "fontsize". Each label's click handler
 * sets fontsize and calls refreshView. refreshView both recolours the labels and saves the value,
 * so every tap is saved at once. initView must run before refreshView, because refreshView touches
 * all six labels.
 */
package com.zw.express.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.data.SPHelper;

import org.am990.am990.R;

public class SettingFontActivity extends ActivityBase {

	private ImageView mBackImg;
	private TextView  mTitleText;
	private TextView mFont12Text,mFont14Text,mFont16Text,mFont18Text,mFont19Text,mFont20Text;
	/**
	 * Holds the currently chosen size; every refreshView call writes it back to SPHelper.
	 */
	private int fontsize;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_font_view);
		
		initView();
		initData();
		refreshView();
	}

	@Override
	public void initView() {
		mBackImg = (ImageView) findViewById(R.id.title_back_img);
		mBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onFinish();
			}
		});
		mTitleText = (TextView) findViewById(R.id.title_text);
		mFont12Text = (TextView) findViewById(R.id.font_12_text);
		mFont12Text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fontsize = 12;
				refreshView();
			}
		});
		mFont14Text = (TextView) findViewById(R.id.font_14_text);
		mFont14Text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fontsize = 14;
				refreshView();
			}
		});
		mFont16Text = (TextView) findViewById(R.id.font_16_text);
		mFont16Text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fontsize = 16;
				refreshView();
			}
		});
		mFont18Text = (TextView) findViewById(R.id.font_18_text);
		mFont18Text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fontsize = 18;
				refreshView();
			}
		});
		mFont19Text = (TextView) findViewById(R.id.font_19_text);
		mFont19Text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fontsize = 19;
				refreshView();
			}
		});
		mFont20Text = (TextView) findViewById(R.id.font_20_text);
		mFont20Text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fontsize = 20;
				refreshView();
			}
		});
	}
	
	@Override
	public void initData() {
		fontsize = SPHelper.getInstance().getDataInt("fontsize");
		
		// A negative stored value falls back to 18. Any other value outside the six sizes, such as
		// 0, is kept and leaves every label grey.
		if (fontsize < 0) {
			fontsize = 18;
		}
	}
	
	@Override
	public void refreshView() {
		
		// Every label is reset to grey first, so after the switch exactly one label is blue when
		// fontsize matches a size, and none otherwise.
		mFont12Text.setTextColor(0xff666666);
		mFont14Text.setTextColor(0xff666666);
		mFont16Text.setTextColor(0xff666666);
		mFont18Text.setTextColor(0xff666666);
		mFont19Text.setTextColor(0xff666666);
		mFont20Text.setTextColor(0xff666666);
		switch (fontsize) {
		case 12:
			mFont12Text.setTextColor(0xff0e5b91);
			break;
		case 14:
			mFont14Text.setTextColor(0xff0e5b91);
			break;
		case 16:
			mFont16Text.setTextColor(0xff0e5b91);
			break;
		case 18:
			mFont18Text.setTextColor(0xff0e5b91);
			break;
		case 19:
			mFont19Text.setTextColor(0xff0e5b91);
			break;
		case 20:
			mFont20Text.setTextColor(0xff0e5b91);
			break;
		default:
			break;
		}
		
		// This runs even when nothing changed, including the first call from onCreate, which
		// writes back the loaded or fallback value.
		SPHelper.getInstance().addData("fontsize", fontsize);
	}

	@Override
	public void onFinish() {
        finish();
        super.onFinish();
	}
}
