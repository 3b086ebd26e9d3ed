/*
 * Drives the main shell through the splash screen, the home community list, the sliding left menu
 * and its sections, the font-size setting, the policy questionnaire and the back key. setUp starts
 * the server and resets the static ConfigParams and LeftMenuFragment fields, since statics keep
 * their values between tests in one process. The helpers build a MainActivity and wait for the
 * home list's pinned question, or open a section through the title's menu icon. Others build an
 * activity the app asked to start from the application's next recorded intent. Questionnaire
 * options and their icons are found by resource names made from the question and option numbers.
 */
package org.velverio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.am990.am990.R;
import org.am990.am990.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.velverio.ConfigParams;
import org.velverio.fragment.LeftMenuFragment;

import stub.server.StubServer;

/** The am990 shell: splash, home list, left menu and its sections, settings, questionnaire, back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Application app;

	@Before
	public void setUp() {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		ConfigParams.isLogin = false;
		ConfigParams.isUserChanged = false;
		ConfigParams.isZheng = false;
		// 17 and 14 are the default sizes. The font test puts them back before checking that
		// LoadingActivity reads the stored values.
		ConfigParams.TitleSize = 17;
		ConfigParams.ContenSize = 14;
		LeftMenuFragment.currentView = LeftMenuFragment.LEFT_MENU_BASE_COMMUNITY_CENTER;
	}

	@Test
	public void splashThenHomeListAndEveryMenuItemShowsItsSection() {
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertTrue(Ui.texts(splash).contains("欢迎使用"));
		// The splash finishes on its own, and only after that is the MainActivity it started
		// picked up.
		Ui.waitFor(splash::isFinishing);
		MainActivity a = Ui.next(MainActivity.class);
		homeListShown(a);
		// The menu icon toggles: the first tap shows the menu and the second hides it.
		openMenu(a);
		assertTrue(a.getSlidingMenu().isMenuShowing());
		openMenu(a);
		assertFalse(a.getSlidingMenu().isMenuShowing());
		// items and titles are parallel arrays, so entry i of one belongs with entry i of the
		// other.
		int[] items = { R.id.myview_min, R.id.myview_can, R.id.myview_shiwu, R.id.myview_yuyue, R.id.myview_myzheng,
				R.id.myview_myshe, R.id.myview_myshou, R.id.myview_system, R.id.myview_yin, R.id.myview_chan,
				R.id.myview_she };
		String[] titles = { "民生资讯", "参考案例", "我的事务", "我的预约", "我的政策", "我的社区", "我的收藏", "系统设置", "隐私条款",
				"产品说明", "社区论坛" };
		for (int i = 0; i < items.length; i++) {
			// Each item click closes the menu, so the menu is opened again before the next item
			// can be shown and clicked.
			openMenu(a);
			assertTrue(a.findViewById(items[i]).isShown());
			a.findViewById(items[i]).performClick();
			assertFalse(a.getSlidingMenu().isMenuShowing());
			// The title is copied into a local variable because the lambda can only capture an
			// effectively final value. For i 0 the content must start with "菜单\n民生资讯\n".
			String title = titles[i];
			Ui.waitFor(() -> content(a).startsWith("菜单\n" + title + "\n"));
		}
	}

	@Test
	public void fontSizeCyclesIsStoredAndReadAtStart_aboutLeadsToPrivacy() {
		MainActivity a = section(R.id.myview_system);
		TextView size = a.findViewById(R.id.textView_zit);
		// The first letter is the size before any tap. Five taps then give 中大小中大, which shows a
		// three-step cycle ending at 大.
		StringBuilder seen = new StringBuilder(size.getText());
		for (int i = 0; i < 5; i++) {
			a.findViewById(R.id.relativeLayout_ziti).performClick();
			seen.append(size.getText());
		}
		assertEquals("小中大小中大", seen.toString());

		a.findViewById(R.id.relativeLayout_about).performClick();
		AboutAm990Activity about = Ui.next(AboutAm990Activity.class);
		about.findViewById(R.id.textview_private_tiao).performClick();
		PrivateCaseActivity privacy = Ui.next(PrivateCaseActivity.class);
		assertTrue(Ui.texts(privacy).contains("我们重视您的隐私"));
		privacy.findViewById(R.id.imageview_title).performClick();
		assertTrue(privacy.isFinishing());

		// leaving the section stores the size
		openMenu(a);
		// The size is written to preferences when the settings section is left, so this leaves
		// through 社区论坛.
		a.findViewById(R.id.myview_she).performClick();
		homeListShown(a);
		SharedPreferences sp = app.getSharedPreferences("settingText", 0);
		// After five taps the sizes stand two above the defaults: 17 and 14 become 19 and 16.
		assertEquals(19, sp.getInt("TitleSize", 0));
		assertEquals(16, sp.getInt("ContentSize", 0));

		// The statics are reset first, so the assertions after the splash show it read the stored
		// preferences and not leftover values.
		ConfigParams.TitleSize = 17;
		ConfigParams.ContenSize = 14;
		Robolectric.buildActivity(LoadingActivity.class).setup();
		assertEquals(19, ConfigParams.TitleSize);
		assertEquals(16, ConfigParams.ContenSize);
		assertEquals("大", ((TextView) section(R.id.myview_system).findViewById(R.id.textView_zit)).getText().toString());
	}

	@Test
	public void privacyTermsAndProductDescriptionWithVersion() {
		assertTrue(content(section(R.id.myview_yin)).contains("我们重视您的隐私"));
		assertTrue(content(section(R.id.myview_chan)).contains("版本1.0"));
	}

	@Test
	public void policyQuestionnaireFromUserSettingsIsStoredAndShownAgain() {
		app.getSharedPreferences("userMessage", 0).edit().putString("UserName", "zhangsan")
				.putString("UserAvatar", "3").commit();
		MainActivity a = main();
		UserMessageActivity user = personalPage(a);
		assertEquals("未设定", status(user));

		user.findViewById(R.id.relativeLatyou_rl_ll).performClick();
		ActivityController<MatchGovernmentActivity> c = started(MatchGovernmentActivity.class);
		// Tapping the same option twice deselects it, and only the final choice, 1-2, is stored.
		option(c.get(), 1, 1).performClick();
		assertTrue(selected(c.get(), 1, 1));
		option(c.get(), 1, 1).performClick();
		assertFalse(selected(c.get(), 1, 1));
		option(c.get(), 1, 2).performClick();
		leave(c);
		SharedPreferences sp = app.getSharedPreferences("mypolicy", 0);
		// The answer is stored twice, as its code string and as the option number.
		assertEquals("1-2", sp.getString("huji", null));
		assertEquals(2, sp.getInt("huji_i", 0));

		user.findViewById(R.id.relativeLatyou_rl_ll).performClick();
		c = started(MatchGovernmentActivity.class);
		// Reopening the questionnaire marks the stored option and not the one that was deselected.
		assertTrue(selected(c.get(), 1, 2));
		assertFalse(selected(c.get(), 1, 1));
		// Questions 2 to 11 each get option 1, and afterwards znsl holds 13-1.
		for (int q = 2; q <= 11; q++) {
			option(c.get(), q, 1).performClick();
		}
		leave(c);
		assertEquals("13-1", sp.getString("znsl", null));

		user.findViewById(R.id.imageview_title).performClick();
		assertTrue(user.isFinishing());
		// A new personal page reads 已设定 once answers are stored.
		assertEquals("已设定", status(personalPage(a)));
	}

	@Test
	public void backFromSectionReturnsHomeAndTwiceOnHomeExits() {
		// From a section, back returns home. On home, the first back only shows a toast, and a
		// second one finishes the activity.
		MainActivity a = section(R.id.myview_system);
		back(a);
		homeListShown(a);
		assertFalse(a.isFinishing());
		back(a);
		assertEquals("在按一次返回,退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		back(a);
		assertTrue(a.isFinishing());
	}

	private static MainActivity main() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		homeListShown(a);
		return a;
	}

	/** The community list has come from the server (the pinned question leads it). */
	private static void homeListShown(MainActivity a) {
		// The pinned question appears only after the server's list has filled the content.
		Ui.waitFor(() -> content(a).contains("居住证办下来要多长时间？"));
	}

	/** A new MainActivity showing the section of that menu item. */
	private static MainActivity section(int item) {
		MainActivity a = main();
		openMenu(a);
		a.findViewById(item).performClick();
		// The pause lets the clicked section replace the content before the activity is returned.
		Ui.idle(100);
		return a;
	}

	/** Taps the menu icon in the title of the shown section. */
	private static void openMenu(MainActivity a) {
		a.findViewById(R.id.fragment_content).findViewById(R.id.imageview_title).performClick();
	}

	private static String content(MainActivity a) {
		return Ui.texts(a.findViewById(R.id.fragment_content));
	}

	/** The left menu's settings icon, then the 个性定制 tab. */
	private static UserMessageActivity personalPage(MainActivity a) {
		openMenu(a);
		a.findViewById(R.id.imageview_set_user).performClick();
		UserMessageActivity user = Ui.next(UserMessageActivity.class);
		user.findViewById(R.id.textview_tab_2).performClick();
		Ui.idle(50);
		return user;
	}

	private static String status(Activity a) {
		return ((TextView) a.findViewById(R.id.textView_ssss_d)).getText().toString();
	}

	/**
	 * The assert makes sure the recorded intent is for the expected screen. Building with that
	 * intent passes its extras to the new activity.
	 */
	private static <T extends Activity> ActivityController<T> started(Class<T> type) {
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(type, it).setup();
	}

	private static View option(Activity a, int question, int option) {
		return a.findViewById(id(a, "linearLayout_question_" + question + "_" + option));
	}

	private static boolean selected(Activity a, int question, int option) {
		ImageView icon = a.findViewById(id(a, "imageview_question_" + question + "_" + option));
		// A background of null means no icon was set. Otherwise, matching icon_005's constant
		// state marks the option as selected.
		return icon.getBackground() != null
				&& icon.getBackground().getConstantState() == a.getDrawable(R.drawable.icon_005).getConstantState();
	}

	private static int id(Activity a, String name) {
		// The view id is looked up at run time from the name, so a question and option number pair
		// picks its view without fixed constants.
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	/** Back key, then the screen goes away. */
	private static void leave(ActivityController<? extends Activity> c) {
		back(c.get());
		assertTrue(c.get().isFinishing());
		// The screen is taken through pause, stop and destroy, as a finished activity would be,
		// before the next one is started.
		c.pause().stop().destroy();
	}

	private static void back(Activity a) {
		// A full press is sent, down then up, as a real key would produce, so a handler on either
		// event receives it.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
