/*
 * One tab of the switch menu: a label stacked over a thin underline, both drawn in the brief
 * colour and switched together to the highlight colour when selected. Padding and underline
 * thickness come from the HEAD_0 pixel size of the normal set, so they ignore the user's chosen
 * size, while the label's font size is reapplied from the current set on every measure.
 */
package com.zw.express.tools.houseloan.controllor;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zw.express.tools.houseloan.entity.MenuValue;

import org.am990.am990.R;

class SwitchMenuItemView2 extends LinearLayout {
	private Context context;
	private TextView labelView;
	private ImageView lineView;
	private boolean selected = false;
	
	public SwitchMenuItemView2(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		labelView = new TextView(context);
		labelView.setIncludeFontPadding(false);
		labelView.setGravity(Gravity.CENTER);
		labelView.setLineSpacing(0, 1f);
		// With HEAD_0 at 17 dp and density 2, the size is 34 px, giving top padding
		// (int)(34*0.68)=23 and bottom (int)(34*0.55)=18.
		labelView.setPadding(0, 
				(int)(TextSizeManager.getInstance(context).getTextSizePX(TextSizeManager.TEXT_TYPE_HEAD_0, TextSizeManager.TEXT_SIZE_SET_NORMAL) * 0.68f),
				0,
				(int)(TextSizeManager.getInstance(context).getTextSizePX(TextSizeManager.TEXT_TYPE_HEAD_0, TextSizeManager.TEXT_SIZE_SET_NORMAL) * 0.55f));
		labelView.setTextColor(getResources().getColor(R.color.color_text_brief));
		addView(labelView);
		
		lineView = new ImageView(context);
		lineView.setBackgroundColor(getResources().getColor(R.color.color_text_brief));
		LayoutParams lp0 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Same 34 px example gives a 3 px line.
		lp0.height = (int)(TextSizeManager.getInstance(context).getTextSizePX(TextSizeManager.TEXT_TYPE_HEAD_0, TextSizeManager.TEXT_SIZE_SET_NORMAL) * 0.1f);
		// A size under 10 px, including 0 when the manager's context is gone, truncates to 0;
		// forcing 1 keeps the underline visible.
		if (lp0.height == 0) {
			lp0.height = 1;
		}
		addView(lineView, lp0);
	}
	
	public void setSelected(boolean selected) {
		// Skips work when unchanged; the field starts false, matching the brief colours set in the
		// constructor.
		if (this.selected != selected) {
			this.selected = selected;
			labelView.setTextColor(
					getResources().getColor(selected ? R.color.color_text_highlight : R.color.color_text_brief));
			
			lineView.setBackgroundColor(getResources().getColor(
					selected ? R.color.color_text_highlight : R.color.color_text_brief));
		}
	}

	public void setMenuValue(MenuValue menuValue) {
		labelView.setText(menuValue.title);
	}
	
	private void resetLayout() {
		// TextView.setTextSize(float) takes scaled pixels, so the dp-based value from the manager
		// is passed unconverted.
		labelView.setTextSize(TextSizeManager.getInstance(context).getTextSize(TextSizeManager.TEXT_TYPE_HEAD_0));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Applied before super.onMeasure so the label is measured at the current text size.
		resetLayout();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
