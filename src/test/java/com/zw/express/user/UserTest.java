/*
 * Exercises the 我 tab and the screens it opens against StubServer. It covers login success and
 * failure, automatic login at start, registration, password reset and change, the avatar and
 * street choices, the four personal lists, the deal lists and logout. reset starts the server and
 * clears the stored login state, so each test begins logged out. openLogin builds ExpressActivity
 * and stores its controller in home and the activity in ex, and the later helpers read those
 * fields. Started screens are followed with Ui.next, and a finished activity's result is handed
 * back to ex with receiveResult.
 */
package com.zw.express.user;

import static org.am990.am990.Ui.text;
import static org.am990.am990.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zw.express.common.FragmentActivityBase;
import com.zw.express.data.SPHelper;
import com.zw.express.info.InfoDetailActivity;
import com.zw.express.model.Document;
import com.zw.express.model.Question;
import com.zw.express.tool.net.NetworkTool;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.am990.am990.ExpressActivity;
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

import stub.server.StubServer;

/** The Express 我 (user) tab and the screens it opens, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

	/**
	 * Controller of the ExpressActivity that openLogin builds. register pauses it while the login
	 * and register pages are in front and resumes it afterwards.
	 */
	private ActivityController<ExpressActivity> home;
	/**
	 * The launcher activity whose 我 tab is under test. It is set by openLogin, or directly in
	 * autoLoginAtStart, and userTab, logIn and the assertions all read views from it.
	 */
	private ExpressActivity ex;

	@Before
	public void reset() {
		StubServer.start();
		SPHelper sp = SPHelper.getInstance();
		// The store is bound to the application before any key is written.
		sp.init(RuntimeEnvironment.getApplication());
		// Booleans and strings are reset in separate loops so each key keeps the type the app
		// reads it with.
		for (String k : new String[] { "islogin", "isAutologin", "isAutoSave" }) sp.addData(k, false);
		for (String k : new String[] { "username", "password", "cookie", "userface", "tongxf" }) sp.addData(k, "");
	}

	@Test
	public void loginFromUserTab() throws Exception {
		LoginActivity l = openLogin();
		type(l, R.id.login_user_edit, "zhangsan");
		type(l, R.id.login_pass_edit, "654321");
		// The first attempt uses a wrong password. The refusal arrives as a toast once the
		// request's reply is handled, so it is waited for.
		click(l, R.id.login_login_layout);
		Ui.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Both toggles are set before the successful login, so that login stores the password and
		// the auto-login flag checked below.
		click(l, R.id.login_savepwd_text);
		click(l, R.id.login_auto_layout);
		logIn(l, "zhangsan", "123456");
		assertEquals("zhangsan", text(ex, R.id.homeuser_username_text));
		assertEquals(View.VISIBLE, ex.findViewById(R.id.homeuser_sysexit_layout).getVisibility());
		SPHelper sp = SPHelper.getInstance();
		assertTrue(sp.getDataBoolean("isAutologin") && sp.getDataBoolean("isAutoSave"));
		assertEquals("123456", sp.getDataString("password"));
		// tongxf holds the server's point count for the user as a string.
		assertEquals("" + StubServer.user("zhangsan").getInt("points"), sp.getDataString("tongxf"));
	}

	/** A login request that fails (404 from a path the stand-in does not serve, then a 200 image that is not JSON). */
	@Test
	public void loginReportsAFailedRequest() {
		LoginActivity l = openLogin();
		NetworkTool tool = FragmentActivityBase.netTool;
		String[] url = new String[1];
		// Every request this tool sends has its url replaced by url[0] just before it is sent, so
		// the login goes to the address chosen in the loop. The static tool is put back in the
		// finally block, so later tests do not inherit it.
		FragmentActivityBase.netTool = new NetworkTool(l) {
			@Override
			public void netRequest(Bundle request, Handler handler) {
				request.putString("url", url[0]);
				super.netRequest(request, handler);
			}
		};
		try {
			// Both addresses must end in the same failure toast: one fails on the status code, the
			// other on a body that cannot be parsed.
			for (String u : new String[] { "http://app.example/no_such_action.php", "http://i.newsapp.example/thumb/1" }) {
				url[0] = u;
				// The toast is cleared so the wait cannot be satisfied by the toast from the
				// previous address.
				ShadowToast.reset();
				type(l, R.id.login_user_edit, "zhangsan");
				type(l, R.id.login_pass_edit, "123456");
				click(l, R.id.login_login_layout);
				Ui.waitFor(() -> "失败，请检查网络或稍后重试".equals(ShadowToast.getTextOfLatestToast()));
			}
		} finally {
			FragmentActivityBase.netTool = tool;
		}
		// After both failures, the login page is still open and no login is recorded.
		assertTrue(!l.isFinishing() && !SPHelper.getInstance().getDataBoolean("islogin"));
	}

	@Test
	public void autoLoginAtStart() throws Exception {
		String user = "热心肠王阿姨";
		// Points are read before the start, so a gain can be told apart from no gain.
		int before = StubServer.user(user).getInt("points");
		SPHelper sp = SPHelper.getInstance();
		sp.addData("isAutologin", true);
		sp.addData("username", user);
		sp.addData("password", "wang2014");
		// No tap is needed here: the stored name, password and auto-login flag make the start
		// itself log in.
		ex = Robolectric.buildActivity(ExpressActivity.class).setup().get();
		Ui.waitFor(() -> sp.getDataBoolean("islogin"));
		int points = StubServer.user(user).getInt("points");
		// the server gives points at the first login of a day only
		if (points > before) assertEquals("登录成功，增加" + (points - before) + "个积分", ShadowToast.getTextOfLatestToast());
		userTab();
		assertEquals(user, text(ex, R.id.homeuser_username_text));
		click(ex, R.id.homeuser_userfacename_layout);
		// The user info page shows the same count that the server now holds.
		assertEquals("" + points, text(Ui.next(UserinfoMainActivity.class), R.id.userinfo_tongxf_text));
	}

	@Test
	public void register() throws Exception {
		LoginActivity l = openLogin();
		// Paused so that the resume after the new user's login runs the tab's resume path, which
		// must then show that user.
		home.pause();
		click(l, R.id.title_joinus_text);
		RegisterActivity r = Ui.next(RegisterActivity.class);
		// Name and mobile come from nanoTime, so repeated runs against a server that keeps earlier
		// users do not collide. The mobile is 139 plus eight digits: a remainder of 12345678 gives
		// 13922345678.
		String name = "newreg" + System.nanoTime() % 1000000, mobile = "139" + (10000000 + System.nanoTime() % 90000000);
		type(r, R.id.register_username_edit, name);
		type(r, R.id.register_password_edit, "secret1");
		type(r, R.id.register_repassword_edit, "secret1");
		type(r, R.id.register_phonenum_edit, mobile);
		click(r, R.id.register_getvalicode_text);
		// The code exists only once the request has reached the server, so it is polled for.
		Ui.waitFor(() -> StubServer.verifyCode(mobile) != null);
		// the phone number goes over https, as the registration itself
		assertEquals("https", StubServer.scheme("send_verify_code"));
		type(r, R.id.register_valicode_edit, StubServer.verifyCode(mobile));
		click(r, R.id.register_commit_layout);
		// Success shows as the register page finishing and a new LoginActivity being started.
		Ui.waitFor(r::isFinishing);
		LoginActivity again = Ui.next(LoginActivity.class);
		assertEquals("secret1", StubServer.user(name).getString("password"));
		assertEquals(mobile, StubServer.user(name).getString("mobile"));
		// the login that registration opens: back in the 我 tab, the new user shows, with the default face
		type(again, R.id.login_user_edit, name);
		type(again, R.id.login_pass_edit, "secret1");
		click(again, R.id.login_login_layout);
		Ui.waitFor(again::isFinishing);
		// The tab is resumed only after the second login page has finished, so it reads the new
		// login state.
		home.resume();
		Ui.idle(50);
		assertEquals(name, text(ex, R.id.homeuser_username_text));
		click(ex, R.id.homeuser_userfacename_layout);
		// A newly registered user has never chosen an avatar, so the default face drawable is
		// expected.
		assertEquals(R.drawable.homeuser_face_default, face(Ui.next(UserinfoMainActivity.class), R.id.userinfo_face_img));
	}

	@Test
	public void registerChecksFields() throws Exception {
		// Built on its own, without the launcher, because only the local field checks are tried.
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(r, R.id.register_username_edit, "abc");
		type(r, R.id.register_password_edit, "secret1");
		// The first commit has both a bad name and mismatched passwords. Its toast names the user
		// name, so the name is checked first; the retry with newcheck then reaches the password
		// check.
		type(r, R.id.register_repassword_edit, "secret2");
		click(r, R.id.register_commit_layout);
		assertEquals("警告：用户名为空或格式不正确", ShadowToast.getTextOfLatestToast());
		type(r, R.id.register_username_edit, "newcheck");
		click(r, R.id.register_commit_layout);
		assertEquals("警告：两次输入的密码不一致为空", ShadowToast.getTextOfLatestToast());
		// Half a second for any request that might have gone out. The server must still not know
		// newcheck.
		Ui.idle(500);
		assertNull(StubServer.user("newcheck"));
	}

	@Test
	public void forgetPasswordThenLogin() throws Exception {
		// A fresh user is used so the password reset leaves the shared accounts alone.
		String name = freshUser();
		LoginActivity l = openLogin();
		click(l, R.id.login_forgetpass_layout);
		ForgetPasswordActivity f = Ui.next(ForgetPasswordActivity.class);
		type(f, R.id.forgetpass_user_edit, name);
		click(f, R.id.forgetpass_send_text);
		// Here the code is looked up by user name, whereas registration looks it up by mobile.
		Ui.waitFor(() -> StubServer.verifyCode(name) != null);
		type(f, R.id.forgetpass_valicode_edit, StubServer.verifyCode(name));
		type(f, R.id.forgetpass_pass_edit, "newpass9");
		type(f, R.id.forgetpass_repass_edit, "newpass9");
		click(f, R.id.forgetpass_commit_layout);
		Ui.waitFor(f::isFinishing);
		assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
		// the new password and the code go over https
		assertEquals("https", StubServer.scheme("user_verify_code"));
		assertEquals("https", StubServer.scheme("reset_password"));
		// The LoginActivity opened at the start is still in the stack. logIn types into it and
		// hands its result to ex.
		logIn(l, name, "newpass9");
		assertEquals(name, text(ex, R.id.homeuser_username_text));
	}

	@Test
	public void userInfoPages() throws Exception {
		loggedIn("zhangsan", "123456");
		click(ex, R.id.homeuser_userfacename_layout);
		UserinfoMainActivity u = Ui.next(UserinfoMainActivity.class);
		assertEquals("zhangsan", text(u, R.id.userinfo_username_text));
		assertEquals("" + StubServer.user("zhangsan").getInt("points"), text(u, R.id.userinfo_tongxf_text));
		// The avatar number maps to portrait_N, as changeAvatar shows with 5 and portrait_5.
		assertEquals(R.drawable.portrait_3, face(u, R.id.userinfo_face_img));
		// The second menu tab of the info page holds the policy matcher row.
		click(u, R.id.userinfo_menu2_text);
		click(u, R.id.userinfo_policymatcher_layout);
		Ui.next(PolicyMatcherActivity.class);
	}

	@Test
	public void changeAvatar() throws Exception {
		String name = freshUser();
		loggedIn(name, "oldpass1");
		click(ex, R.id.homeuser_userfacename_layout);
		UserinfoMainActivity u = Ui.next(UserinfoMainActivity.class);
		click(u, R.id.userinfo_face_layout);
		UserfaceSelectActivity s = Ui.next(UserfaceSelectActivity.class);
		android.widget.GridView grid = (android.widget.GridView) s.findViewById(R.id.userface_gridview);
		// The grid fills after its adapter loads, so the fifth cell is waited for.
		Ui.waitFor(() -> grid.getChildCount() > 4);
		// The cell at index 4 selects avatar 5, as the server check below confirms.
		grid.getChildAt(4).findViewById(R.id.userfaceitem_base_layout).performClick();
		Ui.waitFor(() -> "更换头像成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, StubServer.user(name).getInt("avatar"));
		click(s, R.id.title_back_img);
		// The select page's result is delivered by hand as RESULT_CANCELED with no data. Even so,
		// the info page must show portrait_5.
		shadowOf(u).receiveResult(s.getIntent(), Activity.RESULT_CANCELED, null);
		assertEquals(R.drawable.portrait_5, face(u, R.id.userinfo_face_img));
	}

	@Test
	public void changePasswordThenAutoLogin() throws Exception {
		String name = freshUser();
		// The auto-login toggle is tapped before logging in, so a later start logs in by itself
		// with whatever password is stored.
		loggedIn(name, "oldpass1", R.id.login_auto_layout);
		click(ex, R.id.homeuser_userfacename_layout);
		UserinfoMainActivity u = Ui.next(UserinfoMainActivity.class);
		click(u, R.id.userinfo_password_layout);
		ResetPasswordActivity r = Ui.next(ResetPasswordActivity.class);
		type(r, R.id.resetpass_pass_edit, "oldpass1");
		type(r, R.id.resetpass_newpass_edit, "newpass2");
		type(r, R.id.resetpass_renewpass_edit, "newpass2");
		click(r, R.id.resetpass_commit_layout);
		Ui.waitFor(r::isFinishing);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		// the next start logs in with the stored password
		Robolectric.buildActivity(ExpressActivity.class).setup();
		Ui.waitFor(() -> SPHelper.getInstance().getDataBoolean("islogin"));
	}

	@Test
	public void myQuestionsAnswersFavourites() throws Exception {
		loggedIn("zhangsan", "123456");
		// rows and titles are paired by index: each row must open MybaseActivity with the title at
		// the same position.
		int[] rows = { R.id.homeuser_myask_layout, R.id.homeuser_myanswer_layout, R.id.homeuser_myfavask_layout,
				R.id.homeuser_myfavanswer_layout };
		String[] titles = { "我的问", "我的答", "我的收藏的问答", "我的收藏的内容" };
		for (int i = 0; i < 4; i++) {
			click(ex, rows[i]);
			MybaseActivity m = Ui.next(MybaseActivity.class);
			assertEquals(titles[i], text(m, R.id.title_text));
			ListView lv = (ListView) m.findViewById(R.id.mybase_listview);
			// The first page gives 31 adapter entries. The id loop below skips the last entry.
			Ui.waitFor(() -> lv.getAdapter().getCount() == 31);
			// Selecting entry 30 scrolls the end of the list into view, so its loading-more view
			// gets created.
			lv.setSelection(30);
			Ui.waitFor(() -> m.findViewById(R.id.loadingmore_layout) != null);
			click(m, R.id.loadingmore_layout);
			// The count grows once the second page has been appended.
			Ui.waitFor(() -> lv.getAdapter().getCount() > 31);
			// Ids across both pages must be distinct, so the second page repeats no row of the
			// first.
			Set<String> ids = new HashSet<String>();
			for (int k = 0; k < lv.getAdapter().getCount() - 1; k++) {
				Object o = lv.getAdapter().getItem(k);
				// Questions are keyed by questionId and all other rows by the Document id.
				ids.add(o instanceof Question ? "" + ((Question) o).questionId : ((Document) o).id);
			}
			assertEquals("no row twice", lv.getAdapter().getCount() - 1, ids.size());
			Ui.idle(100);
			View row = lv.getChildAt(0);
			// The first visible child is mapped back to its item through getPositionForView
			// instead of assuming position 0.
			Object first = lv.getItemAtPosition(lv.getPositionForView(row));
			// The first three lists use the interaction item layout and the favourite-content list
			// uses the live one.
			row.findViewById(i < 3 ? R.id.infoitem_interact_layout : R.id.infoitem_live_layout).performClick();
			Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(InfoDetailActivity.class.getName(), it.getComponent().getClassName());
			if (first instanceof Question) {
				assertEquals("" + ((Question) first).questionId, it.getStringExtra("id"));
				// Questions open the detail page with type 2. Documents open it with 0 when their
				// category contains 资讯, otherwise with 1.
				assertEquals(2, it.getIntExtra("type", -1));
			} else {
				assertEquals(((Document) first).id, it.getStringExtra("id"));
				assertEquals(((Document) first).category.contains("资讯") ? 0 : 1, it.getIntExtra("type", -1));
			}
		}
	}

	@Test
	public void myStreetChosenThenReplaced() throws Exception {
		String name = freshUser();
		loggedIn(name, "oldpass1");
		click(ex, R.id.homeuser_mystreet_layout);
		// Unlike Ui.next, started returns the controller, so pickStreet can pause and resume the
		// street page.
		ActivityController<MyStreetActivity> c = started(MyStreetActivity.class);
		click(c.get(), R.id.title_mystreetedit_img);
		// No street is marked the first time the edit page opens.
		pickStreet(c, "湖南路街道社区事务受理服务中心", null);
		ListView lv = (ListView) c.get().findViewById(R.id.mystreet_listview);
		Ui.waitFor(() -> lv.getChildCount() == 1);
		// Tapping the row's edit area reopens the edit page, this time with the first choice
		// marked.
		lv.getChildAt(0).findViewById(R.id.mystreet_edititem_layout).performClick();
		pickStreet(c, "天平路街道社区事务受理服务中心", "湖南路街道社区事务受理服务中心");
		Ui.waitFor(() -> Ui.texts(lv).contains("天平路街道社区事务受理服务中心"));
		assertEquals(1, lv.getChildCount());
		// After the replacement the server keeps a single street, [3].
		assertEquals("[3]", StubServer.user(name).getJSONArray("streets").toString());
	}

	@Test
	public void myDealLists() throws Exception {
		loggedIn("zhangsan", "123456");
		click(ex, R.id.homeuser_mydeal_layout);
		MyDealActivity d = Ui.next(MyDealActivity.class);
		// Texts are polled because the deal list fills after its reply arrives.
		Ui.waitFor(() -> Ui.texts(d).contains("最低生活保障申请\n受理 已受理"));
		assertTrue(Ui.texts(d).contains("老年综合津贴申领\n办结 已办结"));
		click(d, R.id.mydeal_menu2_text);
		// Tapping the second menu header moves the pager to page 1.
		assertEquals(1, ((android.support.v4.view.ViewPager) d.findViewById(R.id.mydeal_viewpaper)).getCurrentItem());
	}

	@Test
	public void logoutShowsLoggedOut() throws Exception {
		loggedIn("zhangsan", "123456");
		click(ex, R.id.homeuser_sysexit_layout);
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		// Logout clears the shown name, hides the exit row and empties the stored cookie.
		assertEquals("", text(ex, R.id.homeuser_username_text));
		assertEquals(View.INVISIBLE, ex.findViewById(R.id.homeuser_sysexit_layout).getVisibility());
		assertEquals("", SPHelper.getInstance().getDataString("cookie"));
		click(ex, R.id.homeuser_myask_layout);
		assertEquals("您尚未登录，请登录...", ShadowToast.getTextOfLatestToast());
		// When logged out, a list row only toasts and starts nothing, while the avatar row opens
		// the login page.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		click(ex, R.id.homeuser_userfacename_layout);
		Ui.next(LoginActivity.class);
	}

	// ------------------------------------------------------------------ helpers

	/** ExpressActivity on its 我 tab; a tap on the avatar row of a logged-out user opens LoginActivity. */
	private LoginActivity openLogin() {
		home = Robolectric.buildActivity(ExpressActivity.class).setup();
		ex = home.get();
		userTab();
		click(ex, R.id.homeuser_userfacename_layout);
		return Ui.next(LoginActivity.class);
	}

	private void userTab() {
		click(ex, R.id.user_layout);
		// The 我 fragment attaches after the looper runs, so its avatar row is polled for.
		Ui.waitFor(() -> ex.findViewById(R.id.homeuser_userfacename_layout) != null);
	}

	/** Types the account into LoginActivity and logs in; its result goes back to the 我 tab. */
	private void logIn(LoginActivity l, String user, String pass) {
		type(l, R.id.login_user_edit, user);
		type(l, R.id.login_pass_edit, pass);
		click(l, R.id.login_login_layout);
		Ui.waitFor(l::isFinishing);
		// The login's result code is handed to ex along with the login's own intent, standing in
		// for the normal return to the 我 tab.
		shadowOf(ex).receiveResult(l.getIntent(), shadowOf(l).getResultCode(), null);
	}

	private void loggedIn(String user, String pass, int... toggles) {
		LoginActivity l = openLogin();
		// toggles are extra login-page views tapped before logging in, such as the auto-login
		// switch.
		for (int id : toggles) click(l, id);
		logIn(l, user, pass);
	}

	/** In MyStreetEditActivity (just started): checks the marked row, picks a spot, confirms; back in MyStreetActivity. */
	private void pickStreet(ActivityController<MyStreetActivity> back, String spot, String marked) {
		MyStreetEditActivity e = Ui.next(MyStreetEditActivity.class);
		ListView lv = (ListView) e.findViewById(R.id.mystreet_edit_listview);
		// More than three children means the rows have loaded. Children without a name text are
		// skipped below.
		Ui.waitFor(() -> lv.getChildCount() > 3);
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			if (row.findViewById(R.id.mystreet_edititem_name_text) == null) continue;
			String name = ((TextView) row.findViewById(R.id.mystreet_edititem_name_text)).getText().toString();
			// Only the previously chosen street shows the selected image; every other named row
			// shows the unselected one.
			assertEquals(name, name.equals(marked) ? R.drawable.mystreet_edit_select_y : R.drawable.mystreet_edit_select_n,
					face(row, R.id.mystreet_edititem_select_img));
			if (name.equals(spot)) row.findViewById(R.id.mystreet_edititem_layout).performClick();
		}
		click(e, R.id.title_mystreetselect_text);
		Ui.waitFor(e::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming the street page makes it show the server's new choice.
		back.pause().resume();
	}

	/** A new user, registered with the server directly (password oldpass1). */
	private static String freshUser() throws Exception {
		String name = "newuser" + System.nanoTime() % 100000000, mobile = "137" + (10000000 + System.nanoTime() % 90000000);
		// The code is requested first, so the server can return it through verifyCode for the
		// registration form.
		post("http://api.sample.example/send_verify_code.php", "mobile=" + mobile);
		post("https://api.sample.example/register.php", "username=" + name + "&password=oldpass1&name=&mobile=" + mobile
				+ "&verify_code=" + StubServer.verifyCode(mobile));
		assertEquals(name, StubServer.user(name).getString("username"));
		return name;
	}

	private static void post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		// The whole response is read, so the request has completed before the caller checks the
		// server.
		c.getInputStream().readAllBytes();
	}

	private static <T extends Activity> ActivityController<T> started(Class<T> type) {
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(type, it).setup();
	}

	private static void click(Activity a, int id) {
		// performClick returns false when the view has no click listener, so a view that does
		// nothing fails the test here.
		assertTrue(a.findViewById(id).performClick());
	}

	private static int face(Activity a, int id) {
		return face(a.getWindow().getDecorView(), id);
	}

	private static int face(View v, int id) {
		// Compares images by the resource id the drawable was created from, using Robolectric's
		// shadow.
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
