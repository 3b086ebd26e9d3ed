/*
 * A static information screen: its back image finishes the activity, and a text link opens
 * PrivateCaseActivity.
 */
package org.velverio.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import org.am990.am990.R;

public class AboutAm990Activity extends BaseActivity {
	

	/**
	 * Left empty because both listeners are anonymous classes attached in initControl, not this
	 * activity.
	 */
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.am990_act_product_description);

	}

	@Override
	protected void initControl() {
		// The layout set in initLayout must contain this id, or findViewById returns null and the
		// next call throws.
		ImageView iv_back = (ImageView) findViewById(R.id.imageview_title);
		
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_yin = (TextView) findViewById(R.id.textview_private_tiao);
		tv_yin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutAm990Activity.this, PrivateCaseActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Empty, since initControl attaches both listeners itself.
	 */
	@Override
	protected void initOnClick() {

	}

}
