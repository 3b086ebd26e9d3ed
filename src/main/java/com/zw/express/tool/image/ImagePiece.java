/*
 * Holds one bitmap with an integer index; both fields are public and mutable, defaulting to 0 and
 * null.
 */
package com.zw.express.tool.image;

import android.graphics.Bitmap;

public class ImagePiece {

	public int index = 0;
	public Bitmap bitmap = null;

	public ImagePiece() {
	}

}
