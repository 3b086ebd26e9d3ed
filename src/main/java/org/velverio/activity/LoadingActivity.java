/*
 * Splash screen that replaces itself with MainActivity three seconds after each onStart. A Timer
 * thread waits out the delay and posts message 0 to a Handler made with the activity, which does
 * the switch. initOnClick meanwhile copies any saved font sizes into ConfigParams.
 */
package org.velverio.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

import org.am990.am990.R;
import org.velverio.ConfigParams;

/**
 * 加载界面
 *
 */
public class LoadingActivity extends BaseActivity{

	/**
	 * Created as an instance field while the activity is built, so its messages run on the main
	 * thread, where starting an activity happens.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadMainUI();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onStart() {
		super.onStart();
		Timer mTimer = new Timer();
		// Each onStart schedules a new one-shot 3000 ms task.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 3000);
	}

	/**
	 * 使用Handler跳转到MainActivity
	 */
	protected void loadMainUI() {
		Intent intent = new Intent(this, MainActivity.class);
		// Finishing first drops the splash from the back stack; the launch below still proceeds.
		this.finish();
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initLayout() {
		this.setContentView(R.layout.am990_act_loading);
	}

	@Override
	protected void initControl() {
		ImageView view=(ImageView) this.findViewById(R.id.imageview_iv_ll);
	}

	@Override
	protected void initOnClick() {
		//获取字体设置
		SharedPreferences sp = getSharedPreferences("settingText", MODE_PRIVATE);
		// 0 is the fallback when no size was saved, so only stored non-zero sizes replace the
		// ConfigParams values.
		int title = sp.getInt("TitleSize",0);
		int conten = sp.getInt("ContentSize", 0);
		if (title != 0) {
			ConfigParams.TitleSize=title;
		}
		if (conten != 0) {
			ConfigParams.ContenSize=conten;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

}
