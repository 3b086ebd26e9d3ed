/*
 * Two kinds of user prompt: a short Toast, and a one-message dialog that closes itself after a
 * delay.
 */
package com.zw.express.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.am990.am990.R;

/**
 * 界面提示
 */
public class UiUtil {

	/**
	 * 短时提示
	 */
	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示只有一行信息的提示窗口，ms 毫秒后自动关闭
	 */
	public static void showInfoDialog(Activity activity, String msg, int ms) {
		// Nothing is shown for a missing or finishing activity, since a dialog needs a live
		// window.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		final Dialog dialog = new Dialog(activity, R.style.infodialog);
		dialog.setContentView(R.layout.dialog_layout);
		// The title, the dividers and both buttons are hidden, so only the message line remains.
		dialog.findViewById(R.id.dialog_title_text).setVisibility(View.GONE);
		dialog.findViewById(R.id.dialog_lineV1).setVisibility(View.GONE);
		dialog.findViewById(R.id.dialog_lineV2).setVisibility(View.GONE);
		dialog.findViewById(R.id.dialog_ok_text).setVisibility(View.GONE);
		dialog.findViewById(R.id.dialog_cancel_text).setVisibility(View.GONE);
		TextView msgText = (TextView) dialog.findViewById(R.id.dialog_msg_text);
		msgText.setText(msg);
		// Touching outside the dialog also closes it; the timer below then finds it no longer
		// showing.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The Handler is bound to the calling thread's looper, so this method must be called from
		// a thread that has one, normally the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Checked because the user may already have closed the dialog; any error from
				// dismiss is only logged.
				if (dialog.isShowing()) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, ms);
	}
}
