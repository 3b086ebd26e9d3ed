/*
 * Exercises the user settings screen that the left menu's settings icon opens: picking an avatar,
 * changing the password, and answering the 定制政策 questionnaire. The avatar and password tests
 * register a fresh user and store its login, so the server's record for that name can be read back
 * afterwards. The questionnaire test writes zhangsan's login into the userMessage preferences
 * instead. openSettings keeps the MainActivity controller in a field, paused and stopped behind
 * the settings screen. pickAvatar can then restart it and read the menu icon once settings is
 * finished.
 */
package org.velverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velverio.Am990.type;
import static org.velverio.Am990.waitToast;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowDialog;
import org.velverio.activity.ChangePasswordActivity;
import org.velverio.activity.MainActivity;
import org.velverio.activity.MatchGovernmentActivity;
import org.velverio.activity.UserMessageActivity;

import stub.server.StubServer;

/** The user's settings (left menu, settings icon): avatar, password, 定制政策. */
@RunWith(RobolectricTestRunner.class)
public class UserMessageTest {
	/**
	 * This is set by openSettings and reused by pickAvatar to bring the main activity back.
	 */
	private ActivityController<MainActivity> main;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Am990.loggedOutAtCommunity();
		ConfigParams.isZheng = false;
	}

	/** A fresh user, registered through the app's own calls, logged in on an earlier start. */
	private String freshUser(String password) {
		String username = Am990.register("18", "um", password);
		Am990.remember(username, password, "0");
		return username;
	}

	/** Starts the app and opens the user's settings from the left menu. */
	private UserMessageActivity openSettings() {
		// setup takes the activity through create, start and resume before the menu is used.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		Am990.menu(main.get(), R.id.imageview_set_user).performClick();
		// Pausing and stopping puts the main activity in the state it would have behind the
		// settings screen, so it can be restarted later.
		main.pause().stop();
		return Ui.next(UserMessageActivity.class);
	}

	@Test
	public void pickAvatar() throws Exception {
		String username = freshUser("secret1");
		UserMessageActivity um = openSettings();
		um.findViewById(R.id.relativeLayout_rl_tou).performClick();
		// The avatar grid lives in a dialog, not in the activity, so it is found through the most
		// recent dialog.
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView_gv);
		Ui.idle(50);
		// 48 px is the lower bound for a column width that shows the portraits at their size.
		assertTrue(grid.getColumnWidth() >= 48); // the portraits show at their size, not as slivers
		// Adapter positions count from 0 and the stored avatar from 1: position 4 is saved as 5
		// and drawn as portrait_5.
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 0);
		waitToast("修改成功");
		assertEquals(5, StubServer.user(username).optInt("avatar"));
		um.finish();
		// Restarting and resuming the main activity gives the left menu its chance to show the new
		// avatar.
		main.restart().resume();
		Ui.idle(100);
		View icon = main.get().getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView()
				.findViewById(R.id.imageview_user_icon);
		// Drawables loaded from one resource share a constant state, so equal states mean the icon
		// shows portrait_5.
		assertTrue(icon.getBackground().getConstantState() == app.getDrawable(R.drawable.portrait_5).getConstantState());
	}

	@Test
	public void changePassword() throws Exception {
		String username = freshUser("secret1");
		openSettings().findViewById(R.id.relativelayout_change_password).performClick();
		ChangePasswordActivity cp = Ui.next(ChangePasswordActivity.class);
		// editText_username_1 takes the current password. A wrong one first gives 账号或密码错误, and
		// then secret1 is accepted.
		type(cp, R.id.editText_username_1, "not-mine");
		type(cp, R.id.edittext_signin_psw, "secret2");
		type(cp, R.id.editText_agin_psw, "secret2");
		cp.findViewById(R.id.textview_jiaru).performClick();
		waitToast("账号或密码错误");
		type(cp, R.id.editText_username_1, "secret1");
		cp.findViewById(R.id.textview_jiaru).performClick();
		waitToast("密码修改成功");
		// The server record now holds the new password, not just a toast.
		assertEquals("secret2", StubServer.user(username).optString("password"));
	}

	/** 个性定制 -> 定制政策: the answers pick the policies 我的政策 then lists. */
	@Test
	public void customPolicies() {
		// Only zhangsan's login is stored here, with no registration, because the test reads that
		// user's policies.
		app.getSharedPreferences("userMessage", 0).edit().putString("username", "zhangsan").putString("password", "123456")
				.putString("UserName", "zhangsan").commit();
		UserMessageActivity um = openSettings();
		um.findViewById(R.id.textview_tab_2).performClick();
		// 未设定 is shown while no questionnaire answer has been stored.
		assertEquals("未设定", ((TextView) um.findViewById(R.id.textView_ssss_d)).getText().toString());
		um.findViewById(R.id.relativeLatyou_rl_ll).performClick();
		// Robolectric only records intents for started activities, so the questionnaire is built
		// from the recorded intent.
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<MatchGovernmentActivity> mg = Robolectric.buildActivity(MatchGovernmentActivity.class, it).setup();
		mg.get().findViewById(R.id.linearLayout_question_1_1).performClick(); // 户籍: 1-1
		mg.get().findViewById(R.id.linearLayout_question_5_5).performClick(); // 年龄: 5-3
		mg.get().findViewById(R.id.linearLayout_question_8_1).performClick(); // 是否伤残 是: 7-1
		mg.get().findViewById(R.id.relativelayout_my_policy).performClick();
		// Tapping relativelayout_my_policy finishes the questionnaire, and its controller is torn
		// down before the next screen is taken.
		assertTrue(mg.get().isFinishing());
		mg.pause().stop().destroy();
		MainActivity policies = Ui.next(MainActivity.class);
		Ui.waitFor(() -> Ui.texts(policies).contains("老年综合津贴"));
		String shown = Ui.texts(policies.findViewById(R.id.listview_my_policy));
		assertTrue(shown.contains("【社保】") && shown.contains("城乡居民基本医疗保险") && shown.contains("残疾人护理补贴"));
		// Policies that do not match the answers stay out of the list.
		assertFalse(shown.contains("公共租赁住房") || shown.contains("创业担保贷款"));
	}
}
