/*
 * Shows the fixed privacy policy layout, whose back image finishes the activity; nothing is loaded
 * or registered.
 */
package org.velverio.activity;

import android.view.View;
import android.widget.ImageView;

import org.am990.am990.R;

/**
 * 隐私政策页面
 * 
 */
public class PrivateCaseActivity extends BaseActivity {

	/**
	 * No view is registered with this listener, because the back image gets its own in
	 * initControl.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.am990_act_private_policy);
	}

	@Override
	protected void initControl() {
		ImageView iv_back = (ImageView) findViewById(R.id.imageview_title);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void initOnClick() {

	}

}
