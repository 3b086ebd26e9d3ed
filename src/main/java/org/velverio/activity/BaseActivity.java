/*
 * Gives every subclass screen a fixed creation order. onCreate removes the title bar and caches
 * the application object, then calls initLayout, initControl and initOnClick in turn. Views are
 * therefore looked up only after the content view is set, and listeners are wired last.
 */
package org.velverio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import org.velverio.MyApplication;
import org.velverio.utils.NetUtil;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

	private static boolean ischeckNetWork;

	private MyApplication mApplication;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initLayout, because Android requires requestWindowFeature before
		// setContentView.
		setWindowStyle();
		initAppLication();
		initLayout();
		initControl();
		initOnClick();
	}
	private boolean checkNetWork() {
		return NetUtil.checkNetwork(getApplicationContext());
	}

	private void initAppLication() {
		// The cast needs the manifest to declare MyApplication as the application class.
		if (mApplication == null)
			mApplication = (MyApplication) getApplication();
	}

	private void setWindowStyle() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected abstract void initLayout();

	protected abstract void initControl();

	protected abstract void initOnClick();

}
