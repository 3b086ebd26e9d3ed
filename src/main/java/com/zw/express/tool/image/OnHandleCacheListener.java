/*
 * Callbacks for delivering a Bitmap to an ImageView, or for reporting an error for that view.
 */
package com.zw.express.tool.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface OnHandleCacheListener {

	void onSetImage(ImageView imageView, Bitmap bmp);

	void onError(ImageView imageView);
}
