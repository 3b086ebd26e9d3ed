/*
 * Compound menu row that inflates a left-menu item layout into itself. When built from XML, it
 * sets the icon, label and trailing arrow from styled attributes. The one-argument constructor
 * only inflates, so its three child fields stay null.
 */
package org.velverio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.am990.am990.R;

public class MyView extends RelativeLayout {

	private View view;
	private ImageView iv_title;
	private TextView tv_test;
	private ImageView iv_more;

	
	public MyView(Context context) {
		super(context);
		  view = View.inflate(context, R.layout.am990_view_left_menu_item,
		  this);
	}

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = View.inflate(context, R.layout.am990_view_left_menu_item, this);
		iv_title = (ImageView) view
				.findViewById(R.id.imageview_title_icon);
		tv_test = (TextView) view.findViewById(R.id.textview_title_test);
		iv_more = (ImageView) view.findViewById(R.id.imageview_more);
			
		TypedArray typedarray = context.obtainStyledAttributes(attrs,
				R.styleable.myview);

		// attribute indices within R.styleable.myview
		String test = typedarray.getString(1);
		// Missing attributes fall back: no text gives null, the arrow stays visible, and the icon
		// defaults to icon_01.
		boolean falg = typedarray.getBoolean(2, true);
		int backgroup = typedarray.getResourceId(0, R.drawable.icon_01);
		// Recycled after all three values are read, since a TypedArray must not be used once
		// recycled.
		typedarray.recycle();

		iv_title.setBackgroundResource(backgroup);
		tv_test.setText(test);
		if (!falg) {
			iv_more.setVisibility(View.INVISIBLE);
		}
	}
}
