/*
 * Callback contract for a download: start, progress updates, the finished File, or an error.
 */
package com.zw.express.tool.image;

import java.io.File;

public interface OnDownloadListener {

	public abstract void onStart();

	public abstract void onProgress(int progress);

	public abstract void onFinish(File dst);

	public abstract void onError();
}
