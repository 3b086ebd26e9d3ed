/*
 * Checks the settings pages reached from the 我 tab. A chosen font size is highlighted on the font
 * page and is then read by a document detail page. The introduction and privacy pages open, and
 * close on their back image. Each test starts logged out with the stored font size cleared.
 * openSetting steps through the launcher, the tab and the settings row in the order that the guide
 * delay requires.
 */
package com.zw.express.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;

import com.zw.express.common.FragmentActivityBase;
import com.zw.express.data.SPHelper;
import com.zw.express.info.InfoDetailActivity;

import java.time.Duration;

import org.am990.am990.ExpressActivity;
import org.am990.am990.R;
import org.am990.am990.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我 tab -> 设置 and its three pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Before
	public void setUp() {
		Ui.expressLoggedOut();
		// netTool is a static field shared by every activity in the process, so it is cleared to
		// keep a tool set by another test out of this one.
		FragmentActivityBase.netTool = null;
		// A value of -1 stands for no choice, so the font page falls back to its default, the 18
		// entry checked below.
		SPHelper.getInstance().addData("fontsize", -1); // as never set
	}

	@Test
	public void fontSizeIsReadByDetailPage() {
		openSetting().findViewById(R.id.setting_fontsize_text).performClick();
		SettingFontActivity f = Ui.next(SettingFontActivity.class);
		// The selected size is drawn in 0xff0e5b91 and the others in 0xff666666, as the checks
		// after tapping 20 confirm.
		assertEquals(0xff0e5b91, color(f, R.id.font_18_text)); // the default
		f.findViewById(R.id.font_20_text).performClick();
		assertEquals(0xff0e5b91, color(f, R.id.font_20_text));
		assertEquals(0xff666666, color(f, R.id.font_18_text));

		// a document's detail page (as the 资讯 tab opens it) shows its text at that size
		InfoDetailActivity d = Robolectric.buildActivity(InfoDetailActivity.class,
				new Intent(f, InfoDetailActivity.class).putExtra("id", "1").putExtra("type", 0)).setup().get();
		// The detail page fills its content after the looper runs, so the text view is polled for
		// rather than read at once.
		Ui.waitFor(() -> d.findViewById(R.id.infodetail_contentmain_text) != null);
		// The expected size is 20 sp converted with the device's scaled density, and getTextSize
		// returns pixels; at a scaled density of 1.5, for example, that is 30 px. The 0.01
		// tolerance absorbs float rounding.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, f.getResources().getDisplayMetrics());
		assertEquals(px, ((TextView) d.findViewById(R.id.infodetail_contentmain_text)).getTextSize(), 0.01);
	}

	@Test
	public void introductionAndAgreementOpen() {
		SettingActivity s = openSetting();
		s.findViewById(R.id.setting_instruction_text).performClick();
		Activity i = Ui.next(SettingIntroductionActivity.class);
		assertTrue(Ui.texts(i).contains("房贷计算、房产交易税费、四金个税计算。"));
		i.findViewById(R.id.title_back_img).performClick();
		// isFinishing shows that the back image finished the page rather than only hiding it.
		assertTrue(i.isFinishing());

		s.findViewById(R.id.setting_privacy_text).performClick();
		Activity p = Ui.next(PrivacyActivity.class);
		assertTrue(Ui.texts(p).contains("二、隐私保护"));
		p.findViewById(R.id.title_back_img).performClick();
		assertTrue(p.isFinishing());
	}

	/** Launcher -> 我 tab (after the 3 s guide) -> 设置. */
	private static SettingActivity openSetting() {
		ExpressActivity home = Robolectric.buildActivity(ExpressActivity.class).setup().get();
		// The guide overlay covers the tabs for 3 s, so the main looper's clock is moved past that
		// before the 我 tab is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		home.findViewById(R.id.user_layout).performClick();
		// Gives the 我 fragment time to attach before its settings row is looked up.
		Ui.idle(50);
		home.findViewById(R.id.homeuser_syssetting_layout).performClick();
		return Ui.next(SettingActivity.class);
	}

	private static int color(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}
}
