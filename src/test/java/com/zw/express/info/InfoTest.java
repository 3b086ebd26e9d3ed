/*
 * Robolectric tests drive the info screens against StubServer: each test builds an activity, polls
 * through Ui.waitFor until server replies are rendered, then checks the views and the records the
 * server keeps. setUp gives every test the same starting point: the server is running, the static
 * netTool is cleared and SPHelper holds a logged-out session. The helpers at the end open detail
 * pages, count rows and child views, simulate drags and votes, register a fresh user over HTTP,
 * and complete the LoginActivity that the app opens when an action needs a session. Server records
 * are not cleared here, so counts are read against whatever the server already holds.
 */
package com.zw.express.info;

import static org.am990.am990.Ui.find;
import static org.am990.am990.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zw.express.common.FragmentActivityBase;
import com.zw.express.data.SPHelper;
import com.zw.express.model.Question;
import com.zw.express.user.LoginActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.am990.am990.ExpressActivity;
import org.am990.am990.R;
import org.am990.am990.Ui;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The Express 资讯 screens through the stand-in server: the 资讯 tab, the info lists, documents, questions, answers. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	@Before
	public void setUp() {
		StubServer.start();
		// The field is static, so without this it would carry over from the previous test's
		// activities.
		FragmentActivityBase.netTool = null;
		// SPHelper must be initialised with the application before values are written to it.
		SPHelper sp = SPHelper.getInstance();
		sp.init(RuntimeEnvironment.getApplication());
		// A logged-out session with no cookie, so the first action that needs a user opens
		// LoginActivity, as the tests below rely on.
		sp.addData("islogin", false);
		sp.addData("isAutologin", false);
		sp.addData("cookie", "");
	}

	@Test
	public void askTabFillsItsSectionsAndOpensListsAndDocuments() {
		ExpressActivity a = Robolectric.buildActivity(ExpressActivity.class).setup().get();
		// Replies arrive asynchronously, so the test waits for one title from each of the three
		// templates before asserting anything.
		Ui.waitFor(() -> text(a, R.id.homeask_template1_c1title_text).length() > 0
				&& text(a, R.id.homeask_template1_c3title_text).length() > 0
				&& text(a, R.id.homeask_template2_c1title_text).length() > 0
				&& text(a, R.id.homeask_template3_c1title_text).length() > 0);
		assertEquals("好人好事：保安小王拾金不昧", text(a, R.id.homeask_template1_c1title_text));
		assertEquals("社区食堂新增老年助餐点", text(a, R.id.homeask_template1_c2title_text));
		assertEquals("为好人点赞：楼组长十年如一日服务居民", text(a, R.id.homeask_template1_c3title_text));
		assertEquals("2014-06-01", text(a, R.id.homeask_template1_c3time_text));
		// The read count is not fixed, so only its form, digits only, is checked.
		assertTrue(text(a, R.id.homeask_template1_c3read_text).matches("\\d+"));
		assertEquals("社区开展免费体检活动", text(a, R.id.homeask_template1_c5title_text));
		assertEquals("一图读懂计划生育家庭特别扶助", text(a, R.id.homeask_template2_c1title_text));
		assertEquals("一图看懂就业困难人员认定", text(a, R.id.homeask_template2_c3title_text));
		assertEquals("医保报销在哪里办理？", text(a, R.id.homeask_template3_c1title_text));
		assertEquals("居住证办下来要多长时间？", text(a, R.id.homeask_template3_c2title_text));
		assertTrue(text(a, R.id.homeask_template3_c1subhead_text).length() > 0);
		// the thumbnails come through ImageWorker
		Ui.waitFor(() -> ((ImageView) a.findViewById(R.id.homeask_template2_c3_img)).getDrawable() != null
				&& ((ImageView) a.findViewById(R.id.homeask_template1_c1_img)).getDrawable() != null);

		a.findViewById(R.id.homeask_template2_title_layout).performClick();
		InfoListActivity l = Ui.next(InfoListActivity.class);
		Ui.waitFor(() -> Ui.texts(l).contains("一图读懂计划生育家庭特别扶助"));
		a.findViewById(R.id.homeask_template3_c2_layout).performClick();
		InfoDetailActivity d = Ui.next(InfoDetailActivity.class);
		Ui.waitFor(() -> Ui.texts(d).contains("居住证办下来要多长时间？"));
		// The title follows the kind of item that was opened: a question gives 社区互动 and a news
		// item gives 民生资讯.
		assertEquals("社区互动", text(d, R.id.title_text));
		a.findViewById(R.id.homeask_template1_c2_layout).performClick();
		InfoDetailActivity d2 = Ui.next(InfoDetailActivity.class);
		Ui.waitFor(() -> Ui.texts(d2).contains("天钥桥路社区食堂增设老年助餐窗口"));
		assertEquals("民生资讯", text(d2, R.id.title_text));
	}

	@Test
	public void infoListTabsRefreshPagingAndAsking() throws Exception {
		// Type 0 opens the list on its first tab.
		InfoListActivity l = Robolectric.buildActivity(InfoListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), InfoListActivity.class).putExtra("type", 0)).setup().get();
		ListView lv = l.findViewById(R.id.infolist_listview);
		View footer = l.findViewById(R.id.loadingmore_layout);
		// The first page is 18 rows; rows() leaves out the header and the footer.
		Ui.waitFor(() -> rows(lv) == 18);
		assertTrue(Ui.texts(lv).startsWith("为好人点赞：楼组长十年如一日服务居民\n"));
		assertEquals(View.VISIBLE, footer.getVisibility());
		// scrolling to the end loads the next page
		lv.setSelection(lv.getCount() - 1);
		// The second page adds only 6 rows (24 in all), and after it the footer hides, meaning
		// nothing more is left to load.
		Ui.waitFor(() -> rows(lv) == 24);
		assertEquals(View.GONE, footer.getVisibility());
		// pulling the list down at its top loads the first page again
		lv.setSelection(0);
		// Lets the jump to the top settle, so the drag starts with the list at its top.
		Ui.idle(100);
		drag(lv, 300);
		// The refresh replaces the list with the first page instead of appending it, so the count
		// falls from 24 back to 18.
		Ui.waitFor(() -> rows(lv) == 18);
		assertEquals("下拉刷新", text(l, R.id.refresh_text));

		// 图说政策: three documents a row
		l.findViewById(R.id.infolist_menu2_text).performClick();
		// Three documents share a row, so 6 rows show 18 documents.
		Ui.waitFor(() -> rows(lv) == 6);
		assertTrue(Ui.texts(lv).startsWith("一图读懂计划生育家庭特别扶助\n图说社区养老服务补贴\n一图看懂就业困难人员认定\n"));
		footer.performClick();
		Ui.waitFor(() -> rows(lv) == 7);
		lv.setSelection(lv.getCount() - 1);
		Ui.waitFor(() -> Ui.texts(lv).contains("一图读懂居住证积分政策"));

		// 互动交流: questions, and asking one
		l.findViewById(R.id.infolist_menu3_text).performClick();
		Ui.waitFor(() -> rows(lv) == 18);
		assertTrue(l.findViewById(R.id.infolist_ask_layout).isShown());
		footer.performClick();
		Ui.waitFor(() -> rows(lv) == 36);
		// The nanoTime suffix makes the question unique, so contains(q) cannot match a question
		// that was asked earlier.
		String q = "小区加装电梯怎么申请？" + System.nanoTime();
		((EditText) l.findViewById(R.id.infolist_asktext_edit)).setText(q);
		// While logged out this tap only opens LoginActivity; the second tap, after logIn, sends
		// the question.
		l.findViewById(R.id.infolist_ask_img).performClick();
		logIn(newUser());
		l.findViewById(R.id.infolist_ask_img).performClick();
		Ui.waitFor(() -> Ui.texts(lv).contains(q));
		// After asking, the list reloads its first page, so it shows 18 rows and not 37.
		assertEquals(18, rows(lv));
		assertEquals("", text(l, R.id.infolist_asktext_edit));
		JSONArray qs = StubServer.records("questions");
		assertEquals(q, qs.getJSONObject(qs.length() - 1).getString("question"));
	}

	@Test
	public void infoListTabChangedWhileLoadingAndLoadMoreTappedTwice() throws Exception {
		InfoListActivity l = Robolectric.buildActivity(InfoListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), InfoListActivity.class).putExtra("type", 0)).setup().get();
		ListView lv = l.findViewById(R.id.infolist_listview);
		Ui.waitFor(() -> rows(lv) == 18);
		// 图说政策, then 互动交流 before the first one's page is handled: no reply handled puts a
		// 图说政策 row among the questions
		l.findViewById(R.id.infolist_menu2_text).performClick();
		// A real-time pause, so the 图说政策 request is already under way when the tab changes.
		Thread.sleep(1000);
		l.findViewById(R.id.infolist_menu3_text).performClick();
		// Runs the main looper one task at a time and checks the rows after each task, so a stray
		// reply is caught at the moment it is handled and not only once the list settles.
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		while (!main.isIdle()) {
			main.runOneTask();
			// Adapter positions start at 1 here, skipping position 0, which the loop treats as the
			// header.
			for (int i = 1; i <= rows(lv); i++) assertTrue(lv.getAdapter().getItem(i) instanceof Question);
		}
		Ui.waitFor(() -> rows(lv) == 18);
		Ui.idle(500);
		// After a further idle the count is still 18, so no late reply appended rows.
		assertEquals(18, rows(lv));
		// two taps on the footer load the next page once
		View footer = l.findViewById(R.id.loadingmore_layout);
		footer.performClick();
		footer.performClick();
		// Waits for at least 36 rows so that a duplicate page (54 rows) would also end the wait
		// and then fail the exact check below.
		Ui.waitFor(() -> rows(lv) >= 36);
		Ui.idle(500);
		assertEquals(36, rows(lv));
	}

	@Test
	public void graphDocumentShowsItsImageAndItsCommentPageComesBackTwice() {
		// Type 1 is a 图说政策 document.
		InfoDetailActivity d = detail("25", 1);
		// The more-comments link appears only once the page has loaded.
		Ui.waitFor(() -> find(d.getWindow().getDecorView(), "点击浏览更多评论内容") != null);
		assertEquals("图说政策", text(d, R.id.title_text));
		assertEquals("一图读懂居住证积分政策", text(d, R.id.infodetail_contenttitle_text));
		assertEquals("居住证积分怎么算？一张图告诉你积分指标和分值。\n\n以上内容仅供参考，具体以相关部门最新规定为准。",
				text(d, R.id.infodetail_contentmain_text));
		// the document's picture, loaded through ImageWorker, is shown below its text
		ViewGroup base = d.findViewById(R.id.infodetail_contentbase_layout);
		Ui.waitFor(() -> base.getChildCount() == 1);
		assertEquals(720, ((BitmapDrawable) ((ImageView) base.getChildAt(0)).getDrawable()).getBitmap().getHeight());
		// a pull-down shows the picture again, once
		View first = base.getChildAt(0);
		drag(d.findViewById(R.id.infodetail_pulltorefresh_view), 400);
		// The refresh replaces the picture instead of adding a second one: there is still one
		// child, but it is a new view.
		Ui.waitFor(() -> base.getChildCount() == 1 && base.getChildAt(0) != first);
		// 更多评论 opens the document's question; coming back keeps the document open, also the second time
		for (int i = 0; i < 2; i++) {
			find(d.getWindow().getDecorView(), "点击浏览更多评论内容").performClick();
			InfoDetailActivity q = Ui.next(InfoDetailActivity.class);
			Ui.waitFor(() -> Ui.texts(q).contains("一图读懂居住证积分政策"));
			assertEquals("社区互动", text(q, R.id.title_text));
			q.findViewById(R.id.title_back_img).performClick();
			// Robolectric does not deliver activity results on its own, so q's result code is
			// handed back to d by hand before checking that d stays open.
			shadowOf(d).receiveResult(q.getIntent(), shadowOf(q).getResultCode(), null);
			assertFalse(d.isFinishing());
		}
	}

	@Test
	public void documentFavouritePraiseAndComment() throws Exception {
		// Type 0 is a 民生资讯 document.
		InfoDetailActivity d = detail("3", 0);
		Ui.waitFor(() -> find(d.getWindow().getDecorView(), "点击浏览更多评论内容") != null);
		assertEquals("民生资讯", text(d, R.id.title_text));
		assertTrue(d.findViewById(R.id.title_praise_img).isShown());
		// While logged out this tap opens LoginActivity instead of saving a favourite.
		d.findViewById(R.id.title_favorite_img).performClick();
		String user = newUser();
		logIn(user);
		long uid = StubServer.user(user).getLong("userId");
		d.findViewById(R.id.title_favorite_img).performClick();
		Ui.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, marks("favorites", uid, "document", 3));
		d.findViewById(R.id.title_favorite_img).performClick();
		Ui.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// A second favourite tap removes the record, taking the count from 1 back to 0.
		assertEquals(0, marks("favorites", uid, "document", 3));
		d.findViewById(R.id.title_praise_img).performClick();
		Ui.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, marks("votes", uid, "document", 3));
		// a comment is sent as typed (with "%" and "+") and shows among the comments
		((EditText) d.findViewById(R.id.infodetail_comment_edit)).setText("100%赞同+1");
		d.findViewById(R.id.infodetail_commentcommit_img).performClick();
		Ui.waitFor(() -> Ui.texts(d.findViewById(R.id.content_base_layout)).contains("100%赞同+1"));
		assertEquals("", text(d, R.id.infodetail_comment_edit));
	}

	@Test
	public void questionAnswersPagingVotesFavouriteAnsweringAndOrder() throws Exception {
		JSONArray all = StubServer.records("answers");
		int n = 0;
		// Counts question 64's answers on the server before the page loads; this total is the
		// stopping point for the paging loop below.
		for (int i = 0; i < all.length(); i++) n += all.getJSONObject(i).getLong("questionId") == 64 ? 1 : 0;
		final int total = n; // more than one page of 20 (other tests may add answers)
		// Type 2 is a question with its answers.
		InfoDetailActivity d = detail("64", 2);
		Ui.waitFor(() -> answers(d) == 20);
		assertEquals("社区互动", text(d, R.id.title_text));
		assertTrue(Ui.texts(d).contains("护照可以网上办理吗？"));
		// pulling up at the end loads the answers past the first page
		ScrollView sv = d.findViewById(R.id.infodetail_scrollview);
		// Each upward pull at the bottom loads one more page. shown is captured first, so each
		// wait needs the list to grow, and the loop stops once the total is reached.
		while (answers(d) < total) {
			int shown = answers(d);
			sv.fullScroll(View.FOCUS_DOWN);
			Ui.idle(100);
			drag(d.findViewById(R.id.infodetail_pulltorefresh_view), -400);
			Ui.waitFor(() -> answers(d) > shown);
		}
		assertEquals(total, answers(d));
		assertEquals("已无更多数据", text(d, R.id.pull_to_load_text));

		// voting: a logged-out user is sent to log in; a vote reloads the answers from the top
		vote(d, 0, "赞");
		String user = newUser();
		logIn(user);
		long uid = StubServer.user(user).getLong("userId");
		vote(d, 0, "赞");
		// An id of -1 counts this user's votes on any answer.
		Ui.waitFor(() -> marks("votes", uid, "answer", -1) == 1);
		// A vote reloads the answers from the top, so the count falls back to one page of 20.
		Ui.waitFor(() -> answers(d) == 20);
		String down = text(row(d, 1), R.id.answeritem_votedown_text);
		vote(d, 1, "踩");
		// Waits until the down count reads one more than before, for example 3 becoming 4.
		Ui.waitFor(() -> text(row(d, 1), R.id.answeritem_votedown_text).equals("" + (Integer.parseInt(down) + 1)));
		assertEquals(2, marks("votes", uid, "answer", -1));
		JSONArray votes = StubServer.records("votes");
		// The last record is the down vote (-1) and the one before it is the up vote (1), in the
		// order they were cast.
		assertEquals(-1, votes.getJSONObject(votes.length() - 1).getInt("vote"));
		assertEquals(1, votes.getJSONObject(votes.length() - 2).getInt("vote"));

		d.findViewById(R.id.title_favorite_img).performClick();
		Ui.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, marks("favorites", uid, "question", 64));

		((EditText) d.findViewById(R.id.infodetail_comment_edit)).setText("可以先在网上预约+现场确认");
		d.findViewById(R.id.infodetail_commentcommit_img).performClick();
		// The new answer is listed first, and its row's text starts with the user name.
		Ui.waitFor(() -> Ui.texts(d.findViewById(R.id.content_base_layout)).startsWith(user + "\n"));
		assertTrue(Ui.texts(d).contains("可以先在网上预约+现场确认"));

		// the order button lists the oldest answer first
		d.findViewById(R.id.title_order_img).performClick();
		Ui.waitFor(() -> Ui.texts(row(d, 0)).contains("护照可以网上预约，减少排队时间。"));
		assertEquals(20, answers(d));
	}

	@Test
	public void answerCommentsLoadMoreAndCommenting() throws Exception {
		InfoDetailActivity d = detail("30", 2);
		// Question 30 has a single answer, which is tapped to open AnswerActivity.
		Ui.waitFor(() -> answers(d) == 1);
		row(d, 0).performClick();
		AnswerActivity a = Ui.next(AnswerActivity.class);
		ViewGroup base = a.findViewById(R.id.answer_content_layout);
		// the answer and a line, then 100 comments with a line each, then the footer
		Ui.waitFor(() -> base.getChildCount() == 203);
		assertTrue(Ui.texts(base.getChildAt(0)).contains("老年证可以到户籍所在居委会或社区事务受理服务中心办理"));
		TextView footer = (TextView) base.getChildAt(202);
		assertEquals("点击加载更多", footer.getText().toString());
		footer.performClick();
		// Load-more finds nothing further: the count stays at 203, which is why the new comment
		// below brings it to exactly 205.
		Ui.waitFor(() -> "已无更多数据".equals(footer.getText().toString()));

		((EditText) a.findViewById(R.id.answer_comment_edit)).setText("100%同意+1");
		a.findViewById(R.id.answer_commentcommit_img).performClick();
		logIn(newUser());
		a.findViewById(R.id.answer_commentcommit_img).performClick();
		Ui.waitFor(() -> base.getChildCount() == 205);
		// The new comment and its line are placed before the footer at 202 and 203, which pushes
		// the footer to 204.
		assertEquals("100%同意+1", text(base.getChildAt(202), R.id.commentitem_text));
		assertEquals(footer, base.getChildAt(204));
		JSONArray cs = StubServer.records("comments");
		// Answer 61 is the answer opened above, and the comment is stored against it.
		assertEquals(61, cs.getJSONObject(cs.length() - 1).getLong("answerId"));
		assertEquals("100%同意+1", cs.getJSONObject(cs.length() - 1).getString("comment"));
	}

	// ------------------------------------------------------------------ helpers

	private static InfoDetailActivity detail(String id, int type) {
		// The id is passed as a String extra and the type as an int extra.
		return Robolectric.buildActivity(InfoDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				InfoDetailActivity.class).putExtra("id", id).putExtra("type", type)).setup().get();
	}

	/** The answers a question page shows. */
	private static int answers(InfoDetailActivity d) {
		ViewGroup g = d.findViewById(R.id.content_base_layout);
		// Returns 0 until the layout exists, so Ui.waitFor can poll before the page is built.
		return g == null ? 0 : g.getChildCount();
	}

	private static View row(InfoDetailActivity d, int i) {
		return ((ViewGroup) d.findViewById(R.id.content_base_layout)).getChildAt(i);
	}

	/** Picks 赞 or 踩 from the menu of an answer row's action icon. */
	private static void vote(InfoDetailActivity d, int row, String choice) {
		row(d, row).findViewById(R.id.answeritem_action_img).performClick();
		// The action icon opens the popup d.pw, and its entries may not exist immediately, hence
		// the wait.
		Ui.waitFor(() -> find(d.pw.getContentView(), choice) != null);
		find(d.pw.getContentView(), choice).performClick();
	}

	/** How many rows of the table (favorites or votes) the user holds for that kind and id (-1: any id). */
	private static int marks(String table, long uid, String kind, long id) {
		try {
			JSONArray ja = StubServer.records(table);
			int n = 0;
			for (int i = 0; i < ja.length(); i++) {
				JSONObject o = ja.getJSONObject(i);
				if (o.getLong("userId") == uid && o.getString("kind").equals(kind) && (id < 0 || o.getLong("id") == id)) n++;
			}
			return n;
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	/** The rows of a list, without its header and footer views. */
	private static int rows(ListView lv) {
		// The adapter's count includes the header and footer views, so they are subtracted; a list
		// with no adapter yet counts 0.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** A finger pressed on the view and moved by dy pixels (down when positive), then lifted. */
	private static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		for (int i = 1; i <= 15; i++) {
			// Fifteen even steps from y = 200; for dy = 300 they run 220, 240 … 500, with integer
			// division rounding each step.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200 + dy * i / 15, 0));
			// Idles between moves so the view handles each step as a separate part of the gesture.
			Ui.idle(30);
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
	}

	/** A user registered on the server, as RegisterActivity does it (password "secret1"). */
	static String newUser() throws Exception {
		String name = "newuser_" + System.nanoTime(), mobile = "137" + (System.nanoTime() % 100000000);
		// The code is requested first so that StubServer.verifyCode has a code to return for this
		// mobile number.
		post("send_verify_code", "mobile=" + mobile);
		post("register", "username=" + name + "&password=secret1&mobile=" + mobile + "&verify_code="
				+ StubServer.verifyCode(mobile));
		return name;
	}

	private static void post(String action, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.sample.example/" + action + ".php").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// The reply's JSON code must be 0, so a failed registration fails the test here rather
		// than later at login.
		assertEquals(0, new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("code"));
	}

	/** Logs in through the LoginActivity the app has just opened. */
	static void logIn(String user) {
		// Ui.next takes the LoginActivity that the preceding click started; it fails if no such
		// activity was started.
		LoginActivity l = Ui.next(LoginActivity.class);
		((EditText) l.findViewById(R.id.login_user_edit)).setText(user);
		((EditText) l.findViewById(R.id.login_pass_edit)).setText("secret1");
		l.findViewById(R.id.login_login_layout).performClick();
		// The login is complete once LoginActivity finishes itself, after which the session is in
		// place for the repeated action.
		Ui.waitFor(l::isFinishing);
	}
}
