package org.velverio.utils;

import android.content.Context;

/**
 * 屏幕尺寸单位换算
 */
public class DisplayUtil {

	/**
	 * 把 px 值换算为 dip 值
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// +0.5f rounds to nearest: 100px at density 1.5 gives 66.67 + 0.5, cast to 67.
		return (int) (pxValue / scale + 0.5f);
	}
}
