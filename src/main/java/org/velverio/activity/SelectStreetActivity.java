/*
 * Placeholder street-picker screen whose back image and single street row both just close it. Its
 * listeners are set in initControl, so onClick and initOnClick stay empty.
 */
package org.velverio.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.am990.am990.R;

/**
 * 选择社区
 */
public class SelectStreetActivity extends BaseActivity {

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.am990_act_select_street);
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

		LinearLayout ll_street = (LinearLayout) findViewById(R.id.linearLayout_street);
		// Tapping the row closes the screen without handing any choice back to the caller.
		ll_street.setOnClickListener(new View.OnClickListener() {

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
