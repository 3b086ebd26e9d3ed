/*
 * Keeps at most one progress dialog for network requests. showProgressDialog creates and shows a
 * dialog only when none is held. dismissProgressDialog drops the held reference at once and closes
 * that dialog later on the main thread.
 */
package com.zw.express.tool.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 网络工具基类：保存上下文，负责请求时的等待窗口
 */
public class NetWorkToolBase {

	protected Context context;

	private ProgressDialog mProgressDialog;

	/**
	 * Bound to the main looper, so the dismiss posted below runs on the UI thread whichever thread
	 * calls dismissProgressDialog.
	 */
	private Handler mUiHandler = new Handler(Looper.getMainLooper());

	/**
	 * 显示等待窗口
	 * @param context 窗口所属的界面
	 * @param isShow 是否显示
	 */
	public void showProgressDialog(Context context, boolean isShow) {
		if (isShow && mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage("数据加载中...");
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}
	}

	/**
	 * 关闭等待窗口（可在任意线程调用）
	 * @param isDismiss 是否关闭
	 * @return 是否关闭了一个窗口
	 */
	public boolean dismissProgressDialog(boolean isDismiss) {
		if (isDismiss && mProgressDialog != null) {
			final ProgressDialog dialog = mProgressDialog;
			// The field is cleared before the post, so a show call that comes before the queued
			// dismiss runs builds a fresh dialog and does not reuse the closing one.
			mProgressDialog = null;
			mUiHandler.post(new Runnable() {
				@Override
				public void run() {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			return true;
		}
		return false;
	}
}
