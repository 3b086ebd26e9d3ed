package org.velverio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.am990.am990.R;
import org.am990.am990.Ui;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.velverio.activity.LoadingActivity;
import org.velverio.activity.LoginActivity;
import org.velverio.activity.MainActivity;
import org.velverio.dao.DataManager;
import org.velverio.fragment.LeftMenuFragment;

import stub.server.StubServer;

/** Test support shared by the am990 tests: starting the app, the left menu, logins, lists, the server's rows. */
final class Am990 {

	/** A logged-out start: the server up, no login of this run. */
	static void loggedOut() {
		// ConfigParams fields are static, so these are set here rather than left at whatever an
		// earlier test in the same run left them.
		StubServer.start();
		ConfigParams.isLogin = false;
		ConfigParams.isUserChanged = false;
	}

	/** A logged-out start whose left menu begins at 社区. */
	static void loggedOutAtCommunity() {
		loggedOut();
		LeftMenuFragment.currentView = LeftMenuFragment.LEFT_MENU_BASE_COMMUNITY_CENTER;
	}

	/** A logged-out start where the user works the screen by touch; undo with {@link #endTouch()}. */
	static void byTouch() {
		loggedOut();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // the user works the screen by touch
	}

	/**
	 * Touch mode belongs to the whole instrumentation, so it must be switched off after each test
	 * that used byTouch().
	 */
	static void endTouch() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
	}

	/** Stores the login of an earlier start, as LoginActivity does. */
	static void remember(String username, String password, String avatar) {
		// commit() writes at once, so the app sees this login as soon as it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("userMessage", 0).edit().putString("username", username)
				.putString("password", password).putString("UserName", username).putString("UserAvatar", avatar).commit();
	}

	/** Registers a fresh user through the app's own calls (mobile and name made unique); returns the username. */
	static String register(String mobilePrefix, String namePrefix, String password) {
		Context app = RuntimeEnvironment.getApplication();
		// The remainder keeps at most 9 digits and drops leading zeros. For example "15" +
		// 123456789 gives mobile "15123456789", and namePrefix "pw" gives username
		// "pw15123456789".
		String mobile = mobilePrefix + System.nanoTime() % 1000000000L, username = namePrefix + mobile;
		Map<String, String> p = new HashMap<String, String>();
		p.put("mobile", mobile);
		// The code must be sent before StubServer.verifyCode(mobile) is read below, or there is no
		// code to read.
		DataManager.getData(RequestType.SENDVERIFYCODE, app, p);
		p.put("username", username);
		p.put("password", password);
		p.put("verify_code", StubServer.verifyCode(mobile));
		// Fails here, not at a later login, if the server refused the registration.
		assertEquals(ResultTypeCode.SUCCESS, DataManager.getData(RequestType.REGISTER, app, p).getCode());
		return username;
	}

	/** Starts MainActivity and waits for its home list. */
	static ActivityController<MainActivity> startMain() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Above 2 means at least one row besides the refresh header and the footer.
		Ui.waitFor(() -> ((ListView) main.get().findViewById(R.id.listview_reference)).getCount() > 2); // the home list loaded
		return main;
	}

	/** A view of the left menu, opening the menu with the title icon first. */
	static View menu(MainActivity main, int id) {
		// Clicks only while the menu is hidden, so a second call leaves an open menu as it is.
		if (!main.getSlidingMenu().isMenuShowing())
			main.findViewById(R.id.fragment_content).findViewById(R.id.imageview_title).performClick();
		// The menu's views belong to the fragment in menu_frame, not to the content view.
		return main.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView().findViewById(id);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitToast(String text) {
		Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void toast(String text) {
		waitToast(text);
		// Cleared so that a later wait for the same text needs a new toast, not this one.
		ShadowToast.reset();
	}

	/** Launcher -> MainActivity, which shows 社区 (HomeFragment) with its first questions. */
	static MainActivity home() {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// Runs the looper long enough for LoadingActivity to start MainActivity before it is
		// taken.
		Ui.idle(3200);
		MainActivity main = Ui.next(MainActivity.class);
		ListView list = main.findViewById(R.id.listview_reference);
		Ui.waitFor(() -> list.getAdapter().getCount() > 2);
		return main;
	}

	/** On the LoginActivity the app has just opened (code 3003), zhangsan logs in. */
	static void login() {
		// peek leaves the started intent in Robolectric's queue.
		Ui.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		LoginActivity login = Ui.next(LoginActivity.class);
		type(login, R.id.editText_username, "zhangsan");
		type(login, R.id.editText_password, "123456");
		login.findViewById(R.id.imageview_login).performClick();
		Ui.waitFor(login::isFinishing);
	}

	/** The server's rows of a table whose key holds that value. */
	static List<JSONObject> records(String table, String key, long value) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = StubServer.records(table);
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getLong(key) == value) rows.add(all.getJSONObject(i));
		return rows;
	}

	/** The list position of the row whose title is that text, or -1. */
	static int row(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView builds a fresh row. The header and footer rows have no
			// textview_title, so tv is null for them.
			TextView tv = list.getAdapter().getView(i, null, list).findViewById(R.id.textview_title);
			if (tv != null && title.contentEquals(tv.getText())) return i;
		}
		return -1;
	}

	static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/** Taps a row: it opens that screen with that id. */
	static void opens(ListView list, int position, Class<?> type, String extra, String id) {
		click(list, position);
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), it.getComponent().getClassName());
		assertEquals(id, it.getStringExtra(extra));
	}

	/** Taps "点击加载更多" in the list's footer. */
	static void footer(ListView list) {
		// The last adapter position is the footer.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.linearLayout_loading_more)
				.performClick();
	}

	/** Taps "点击加载更多" while the phone is offline, so that page fails; the phone is online again after. */
	static void footerOffline(ListView list) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With a null active network the phone counts as offline for this one tap. The saved value
		// is put back below.
		shadowOf(cm).setActiveNetworkInfo(null);
		footer(list);
		// Waits until the footer shows "点击加载更多" again, which means the failed request has ended.
		// Restoring the network before that could let the page load.
		Ui.waitFor(() -> "点击加载更多".equals(Ui.text(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list),
				R.id.textView_loading_more)));
		shadowOf(cm).setActiveNetworkInfo(online);
	}

	/** The title of the row at that list position. */
	static String title(ListView list, int position) {
		return Ui.text(list.getAdapter().getView(position, null, list), R.id.textview_title);
	}

	/** Pulls the list down from its top and lets go. */
	static void pull(ListView list) {
		// All three events share one down time. The drag goes from y 10 to y 700 (690 px) at x
		// 100, in steps of 100 ms.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 700, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 700, 0));
	}
}
