/*
 * Runs the system settings screen, with a title image that toggles MainActivity's side menu, a
 * font-size row that cycles a label through 小, 中 and 大, and a row that opens AboutAm990Activity.
 * When the view is built, the label is seeded from the "TitleSize" int in the "settingText"
 * preferences. Taps change only the label in memory, and SaveTextSize, called from onPause, turns
 * it into sizes stored both in preferences and in ConfigParams. onResume and onPause also report
 * this page to MobclickAgent.
 */
package org.velverio.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.am990.am990.R;
import org.velverio.ConfigParams;
import org.velverio.activity.AboutAm990Activity;
import org.velverio.activity.MainActivity;

/* 系统设置Fragment */
public class SystemSettingFragment extends Fragment {
	private View view;
	private TextView tv_ziti;
	private RelativeLayout rl_ziti;
	/* 首选项 */
	private SharedPreferences sp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.am990_fragment_system_setting,
				container, false);
		initView();
		return view;
	}

	private void initView() {
		/* 侧滑 */
		ImageView iv_lan = (ImageView) view.findViewById(R.id.imageview_title);
		iv_lan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).toggle();
			}
		});
		/* 字体设置 */
		rl_ziti = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_ziti);
		tv_ziti = (TextView) view.findViewById(R.id.textView_zit);
		sp = getActivity().getSharedPreferences("settingText", Context.MODE_PRIVATE);
		// With nothing saved the default 0 matches none of the three sizes and the label keeps its
		// layout text; a saved 18, for example, shows 中.
		int tl_size = sp.getInt("TitleSize", 0);
		if(tl_size == 17){
			tv_ziti.setText("小");
		}
		if(tl_size == 18){
			tv_ziti.setText("中");
		}
		if(tl_size == 19){
			tv_ziti.setText("大");
		}
		rl_ziti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap moves one step, 大 to 小 to 中 to 大; every check compares the text read
				// before any change, so only one branch fires per tap.
				String str = tv_ziti.getText().toString().trim();
				if ("大".equals(str)) {
					tv_ziti.setText("小");
				}
				if ("小".equals(str)) {
					tv_ziti.setText("中");
				}
				if ("中".equals(str)) {
					tv_ziti.setText("大");
				}
			}
		});
		/* 关于am990 */
		RelativeLayout rl = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_about);
		rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						AboutAm990Activity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart("系统设置");
		MobclickAgent.onResume(getActivity());
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("系统设置");
		MobclickAgent.onPause(getActivity());
		// Saving on pause makes a size picked here reach preferences and ConfigParams whenever the
		// screen leaves the foreground.
		SaveTextSize();
		super.onPause();
	}

	/* 保存字体大小设置 */
	private void SaveTextSize() {
		// Maps the label to a title/content size pair: 大 gives 19/16, 小 gives 17/14 and 中 gives
		// 18/15. Any other text writes nothing, though commit still runs.
		SharedPreferences.Editor edit = sp.edit();
		String str = tv_ziti.getText().toString().trim();
		if ("大".equals(str)) {
			edit.putInt("TitleSize", 19);
			edit.putInt("ContentSize", 16);
			ConfigParams.TitleSize = 19;
			ConfigParams.ContenSize = 16;
		}
		if ("小".equals(str)) {
			edit.putInt("TitleSize", 17);
			edit.putInt("ContentSize", 14);
			ConfigParams.TitleSize = 17;
			ConfigParams.ContenSize = 14;
		}
		if ("中".equals(str)) {
			edit.putInt("TitleSize", 18);
			edit.putInt("ContentSize", 15);
			ConfigParams.TitleSize = 18;
			ConfigParams.ContenSize = 15;
		}
		edit.commit();
	}
}
