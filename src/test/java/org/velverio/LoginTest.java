/*
 * Tests for login, registration, password reset, automatic re-login and logout, driven from
 * MainActivity's left menu against StubServer. setUp starts logged out with the menu at 社区 and
 * clears ConfigParams' user name, avatar and ORcode, static values that could otherwise carry
 * over. start() builds MainActivity and waits for its home list, and menu() opens the sliding menu
 * when it is shut. overMain() stops MainActivity while screens opened over it run, then restarts
 * it, as the system does when such a screen finishes. remember() stores credentials together with
 * an expired session cookie, so the next request that needs a session must log in again with the
 * stored password.
 */
package org.velverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velverio.Am990.type;
import static org.velverio.Am990.waitToast;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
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
import org.velverio.activity.CS_PassWordActivity;
import org.velverio.activity.LoginActivity;
import org.velverio.activity.MainActivity;
import org.velverio.activity.RegisterActivity;

import stub.server.StubServer;

/** Login, register, forgotten password, the automatic re-login and logout, from the left menu. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Each test's start() replaces this controller with a new MainActivity.
	 */
	private ActivityController<MainActivity> main;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Am990.loggedOutAtCommunity();
		// ConfigParams fields are static, so they are cleared here before each test.
		ConfigParams.UserName = "";
		ConfigParams.avatar = "";
		ConfigParams.ORcode = "";
	}

	private void start() {
		main = Am990.startMain();
	}

	/** A view of the left menu, opening the menu with the title icon first. */
	private View menu(int id) {
		return Am990.menu(main.get(), id);
	}

	/** Runs the screens started over MainActivity, then comes back to it. */
	private void overMain(Runnable screens) {
		main.pause().stop();
		screens.run();
		// After the restart, a short idle lets MainActivity refresh the menu before the test reads
		// it.
		main.restart().resume();
		Ui.idle(100);
	}

	/** The login an earlier LoginActivity stored, with a session the server no longer knows. */
	private void remember(String username, String password) {
		Am990.remember(username, password, "3");
		app.getSharedPreferences("cookies", 0).edit().putString("cookies", "PHPSESSID=expired").commit();
	}

	private boolean menuAvatarIs(int drawable) {
		// Drawables loaded from the same resource share one ConstantState, so comparing them tells
		// which drawable is the background.
		return menu(R.id.imageview_user_icon).getBackground().getConstantState() == app.getDrawable(drawable).getConstantState();
	}

	@Test
	public void login() {
		start();
		menu(R.id.imageview_login).performClick();
		overMain(() -> {
			LoginActivity login = Ui.next(LoginActivity.class);
			type(login, R.id.editText_username, "zhangsan");
			type(login, R.id.editText_password, "123456");
			login.findViewById(R.id.imageview_login).performClick();
			Ui.waitFor(login::isFinishing);
			// The toast is checked inside the runnable, before MainActivity resumes.
			assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		});
		assertEquals("zhangsan", ((TextView) menu(R.id.textView_username)).getText().toString());
		assertTrue(menu(R.id.relativeLayout_user_login_in).isShown());
		// After this login the menu shows portrait_3 as the user's avatar.
		assertTrue(menuAvatarIs(R.drawable.portrait_3));
		// The password is kept in userMessage, where the automatic re-login reads it.
		assertEquals("123456", app.getSharedPreferences("userMessage", 0).getString("password", ""));
	}

	@Test
	public void loginRefusalsShowTheReason() {
		// LoginActivity is started on its own; a refused login needs no MainActivity.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each case is a username, a password and the toast expected for that refusal.
		String[][] cases = { { "zhangsan", "wrong", "账号或密码错误" }, { "nobody-here", "123456", "账号不存在" },
				{ "lockeduser", "123456", "账号不可用" } };
		for (String[] c : cases) {
			type(login, R.id.editText_username, c[0]);
			type(login, R.id.editText_password, c[1]);
			login.findViewById(R.id.imageview_login).performClick();
			// waitToast does not reset the toast, but each case expects a different text, so every
			// wait needs the new toast.
			waitToast(c[2]);
		}
		// After three refusals the login screen must still be open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerThenLoggedIn() throws Exception {
		// The test starts logged in so that, after logout, the menu avatar can be checked as not
		// carried over.
		remember("zhangsan", "123456");
		start();
		menu(R.id.myview_exit).performClick();
		menu(R.id.textview_register).performClick();
		// nanoTime makes the username and the mobile unique per run; the mobile is "13" plus up to
		// 9 digits.
		String username = "reg" + System.nanoTime(), mobile = "13" + System.nanoTime() % 1000000000L;
		overMain(() -> {
			RegisterActivity reg = Ui.next(RegisterActivity.class);
			type(reg, R.id.editText_username_1, username);
			type(reg, R.id.edittext_telephone, mobile);
			reg.findViewById(R.id.textview_fayan).performClick();
			waitToast("验证码发送成功");
			// The code typed is the one the server issued for that mobile.
			type(reg, R.id.edittext_security_code, StubServer.verifyCode(mobile));
			type(reg, R.id.edittext_signin_psw, "secret1");
			type(reg, R.id.editText_agin_psw, "secret1");
			reg.findViewById(R.id.textview_jiaru).performClick();
			// A finished RegisterActivity marks registration as done.
			Ui.waitFor(reg::isFinishing);
		});
		// The server's new user record carries the mobile that was typed.
		assertEquals(mobile, StubServer.user(username).optString("mobile"));
		// Registration also logs in, since the menu shows the new username.
		assertEquals(username, ((TextView) menu(R.id.textView_username)).getText().toString());
		// not the avatar of the user who logged out before
		assertTrue(menuAvatarIs(R.drawable.images_01));
	}

	@Test
	public void forgottenPassword() throws Exception {
		// The user is registered through DataManager, so the account exists before the screens
		// start.
		String username = Am990.register("15", "pw", "oldpass");

		start();
		menu(R.id.imageview_login).performClick();
		LoginActivity login = Ui.next(LoginActivity.class);
		// textview_wju on the login screen opens CS_PassWordActivity.
		login.findViewById(R.id.textview_wju).performClick();
		CS_PassWordActivity cs = Ui.next(CS_PassWordActivity.class);
		type(cs, R.id.editText_username_1, username);
		cs.findViewById(R.id.textview_fayan).performClick();
		waitToast("验证码发送成功");
		// For a password reset, the server's code is looked up by username, not by mobile.
		type(cs, R.id.edittext_security_code, StubServer.verifyCode(username));
		type(cs, R.id.edittext_signin_psw, "newpass");
		type(cs, R.id.editText_agin_psw, "newpass");
		cs.findViewById(R.id.textview_jiaru).performClick();
		waitToast("成功");
		// The server's record must now hold the new password.
		assertEquals("newpass", StubServer.user(username).optString("password"));
	}

	/** Each time the server answers 1005 the stored password logs in again; a wrong one opens LoginActivity. */
	@Test
	public void reloginOnExpiredSession() {
		remember("zhangsan", "123456");
		start();
		menu(R.id.myview_shiwu).performClick();
		// 我的事务 is asked for with the expired cookie; rows appear only after the stored password
		// logs in again.
		Ui.waitFor(() -> ((ListView) main.get().findViewById(R.id.listview_ltv)).getCount() > 0);
		// remember is called again to reset the cookie to the expired one, so 我的社区 meets a second
		// 1005.
		remember("zhangsan", "123456");
		menu(R.id.myview_myshe).performClick();
		Ui.waitFor(() -> ((ListView) main.get().findViewById(R.id.listView_myqa)).getCount() > 2);
		// This time the stored password is refused, so the re-login fails and the app must start
		// LoginActivity.
		remember("zhangsan", "changed-elsewhere");
		menu(R.id.myview_shiwu).performClick();
		Ui.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutLasts() {
		remember("zhangsan", "123456");
		// The stored login shows the logged-in block of the menu at start.
		start();
		assertTrue(menu(R.id.relativeLayout_user_login_in).isShown());
		menu(R.id.myview_exit).performClick();
		assertTrue(menu(R.id.relativeLayout_user_login_out).isShown());
		// the next start of the app
		start();
		// A new MainActivity, with the same stored preferences, must still show the logged-out
		// block.
		assertTrue(menu(R.id.relativeLayout_user_login_out).isShown());
		assertFalse(ConfigParams.isLogin);
	}
}
