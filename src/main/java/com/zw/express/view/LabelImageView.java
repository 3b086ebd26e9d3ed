/*
 * Draws the contentDescription text as white 11sp text, centred on top of the normal image, and
 * draws nothing extra when that text is null or empty.
 */
package com.zw.express.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 图片按钮：在图片中央写出 contentDescription 中的文字（如"返回"），让只有图标的按钮也能看懂
 */
public class LabelImageView extends ImageView {

	private Paint mPaint;

	public LabelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(0xFFFFFFFF);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// The 11sp size is turned into pixels with the display metrics, so the label follows
		// screen density and the user's font scale.
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
				getResources().getDisplayMetrics()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence label = getContentDescription();
		if (label != null && label.length() > 0) {
			// Ascent is negative and descent positive, so the text's middle sits at the baseline
			// plus their mean. For example, height 40, ascent -10 and descent 3 give y = 20 + 3.5
			// = 23.5.
			float y = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
			canvas.drawText(label.toString(), getWidth() / 2f, y, mPaint);
		}
	}
}
