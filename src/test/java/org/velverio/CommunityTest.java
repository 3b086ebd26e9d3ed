/*
 * Robolectric tests drive the app's 社区 screens against StubServer and check results both on screen
 * (rows, counts, toasts) and in the server's tables. Each test either starts from the launcher
 * with home(), which ends on MainActivity's question list, or opens CommunityMessageActivity
 * directly through question(). Any action that needs a login is tapped once while logged out,
 * which opens LoginActivity. Am990.login then logs in, and the same tap is repeated. List counts
 * are always compared after subtracting 2, because each adapter holds a header row and a footer
 * row around the items.
 */
package org.velverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.velverio.Am990.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.am990.am990.R;
import org.am990.am990.Ui;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.velverio.activity.CommentActivity;
import org.velverio.activity.CommunityMessageActivity;
import org.velverio.activity.MainActivity;

import stub.server.StubServer;

/** 社区: the question list, posting a question, a question's answers, and an answer's comments. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

	@Before
	public void setUp() {
		// byTouch also starts the server and clears the login flags, so every test begins logged
		// out; touch mode stays on until tearDown.
		Am990.byTouch();
	}

	@After
	public void tearDown() {
		// Touch mode is an instrumentation-wide setting, so it is switched off again after every
		// test rather than left for the next one.
		Am990.endTouch();
	}

	@Test
	public void questionListRefreshesLoadsMoreAndOpensAQuestion() {
		MainActivity main = home();
		ListView list = main.findViewById(R.id.listview_reference);
		// An adapter count of 22 means 20 questions plus the header and footer, so the first page
		// holds 20.
		assertEquals(20, list.getAdapter().getCount() - 2); // the refresh header and the footer
		footer(list);
		// One footer tap appends a second page of 20, giving 40 items and an adapter count of 42.
		Ui.waitFor(() -> list.getAdapter().getCount() - 2 == 40);
		// Position 40 is the last question, because position 0 is the header; its title is kept to
		// compare after the list reloads.
		String last = title(list, 40);
		// Pulling from the top reloads only the first page, so the count drops back to 20.
		pull(list);
		Ui.waitFor(() -> list.getAdapter().getCount() - 2 == 20);
		footerOffline(list); // that page comes on the next tap
		// After the offline tap failed, this tap must fetch that same second page; the matching
		// title at 40 shows the page was neither skipped nor loaded twice.
		footer(list);
		Ui.waitFor(() -> list.getAdapter().getCount() - 2 == 40);
		assertEquals(last, title(list, 40));
		// row finds the question among the built rows by its title; tapping it must start
		// CommunityMessageActivity with the string extra question_id "64".
		opens(list, row(list, "护照可以网上办理吗？"), CommunityMessageActivity.class, "question_id", "64");
	}

	@Test
	public void postingAQuestionAsksALoggedOutUserToLogIn() throws Exception {
		MainActivity main = home();
		ListView list = main.findViewById(R.id.listview_reference);
		footer(list); // a second page shown: posting reloads the first
		Ui.waitFor(() -> list.getAdapter().getCount() - 2 == 40);
		((EditText) main.findViewById(R.id.edittext_message)).setText("小区里有没有英语角活动？");
		Ui.idle(1000); // a moment after typing: the keyword request the text started has come back
		// While logged out, this tap posts nothing and opens LoginActivity, which login() waits
		// for.
		main.findViewById(R.id.imageview_turn).performClick();
		login();
		// The same tap again, now logged in, sends the question.
		main.findViewById(R.id.imageview_turn).performClick();
		// toast waits for the text and then resets ShadowToast, so a later wait cannot match this
		// toast.
		toast("发布问题成功");
		// The check is > 0 because position 0 is the header; the new question appears once the
		// first page has reloaded.
		Ui.waitFor(() -> row(list, "小区里有没有英语角活动？") > 0);
		assertTrue(StubServer.records("questions").toString().contains("\"question\":\"小区里有没有英语角活动？\""));
	}

	/** The user posts a question and opens 民生资讯 before the answer: posted, or (the stored login no longer works) not. */
	@Test
	public void leavingWhileAQuestionIsPosted() throws Exception {
		MainActivity main = home();
		// Round one stores the working password, so the post lands. Round two stores a password
		// the server refuses, so the question must not reach the questions table.
		for (String password : new String[] { "123456", "changed-elsewhere" }) {
			remember("zhangsan", password, "3");
			// A session cookie is stored so the post goes out with a session; the final assertion
			// shows that success then depends on the stored password.
			RuntimeEnvironment.getApplication().getSharedPreferences("cookies", 0).edit().putString("cookies", "PHPSESSID=x").commit();
			// Each round reopens 社区 from the left menu and waits for rows beyond the header and
			// footer before typing.
			menu(main, R.id.myview_she).performClick();
			Ui.waitFor(() -> main.findViewById(R.id.listview_reference) != null
					&& ((ListView) main.findViewById(R.id.listview_reference)).getCount() > 2);
			// Appending the password makes each round's question unique, so round two's contains
			// check cannot match round one's text.
			String question = "周末有亲子活动吗？" + password;
			((EditText) main.findViewById(R.id.edittext_message)).setText(question);
			Ui.idle(1000); // the keyword request the text started has come back
			main.findViewById(R.id.imageview_turn).performClick();
			// 民生资讯 is opened right after the send tap, while that request is still out.
			menu(main, R.id.myview_min).performClick();
			main.getSupportFragmentManager().executePendingTransactions(); // before the answer
			Ui.waitFor(() -> ((ListView) main.findViewById(R.id.listview_information)).getCount() > 2);
			// Expected true only for the round with the working password.
			assertEquals(password.equals("123456"), StubServer.records("questions").toString().contains(question));
		}
	}

	@Test
	public void answersLoadMoreAndChangeOrder() throws Exception {
		List<JSONObject> all = records("answers", "questionId", 64); // 27 in the seed; other tests may add some
		// The controller is kept, not just the activity, so the test can drive the lifecycle
		// later.
		ActivityController<CommunityMessageActivity> c = question("64");
		CommunityMessageActivity a = c.get();
		ListView list = a.findViewById(R.id.listview_community);
		Ui.waitFor(() -> list.getAdapter().getCount() - 2 == 10); // the question header and the footer
		// Ui.texts gathers the screen's texts; the question's title is shown in the list header.
		assertTrue(Ui.texts(a).contains("护照可以网上办理吗？"));
		assertEquals(1, row(list, "护照可以网上预约，减少排队时间。")); // answer 123 comes first
		footer(list);
		// Answers come in pages of 10. With the 27 seeded, the taps give 10, 20 and then 27 (10 +
		// 10 + 7).
		Ui.waitFor(() -> list.getAdapter().getCount() - 2 == 20);
		footer(list);
		// all.size() is read from the server before the screen opens, so the expected total
		// follows whatever the table held.
		Ui.waitFor(() -> list.getAdapter().getCount() - 2 == all.size());
		c.pause().stop().restart().start().resume(); // back from an answer's comments: the first answers again
		Ui.waitFor(() -> list.getAdapter().getCount() - 2 == 10);
		assertEquals(1, row(list, "护照可以网上预约，减少排队时间。"));
		// imageview_search switches the order. The newest answer, taken as the server table's last
		// row, moves to row 1, and the list is back to one page of 10.
		a.findViewById(R.id.imageview_search).performClick();
		Ui.waitFor(() -> row(list, all.get(all.size() - 1).optString("answer")) == 1); // the latest comes first
		assertEquals(10, list.getAdapter().getCount() - 2);
	}

	@Test
	public void favouritingAndAnsweringAQuestion() throws Exception {
		// Question 2 has a single answer, as the wait below shows.
		CommunityMessageActivity a = question("2").get();
		ListView list = a.findViewById(R.id.listview_community);
		Ui.waitFor(() -> list.getAdapter().getCount() - 2 == 1);
		a.findViewById(R.id.imageview_shou).performClick();
		login();
		a.findViewById(R.id.imageview_shou).performClick();
		toast("收藏成功");
		// The favourite is stored for userId 1, the user login() signs in; the leading brace makes
		// the match start at the beginning of a record.
		assertTrue(StubServer.records("favorites").toString().contains("{\"userId\":1,\"kind\":\"question\",\"id\":2,"));
		((EditText) a.findViewById(R.id.edittext_message)).setText("徐汇区的可以去漕溪北路的受理中心。");
		// Already logged in, this send needs no second login tap.
		a.findViewById(R.id.imageview_turn).performClick();
		toast("回复成功");
		// Row 2 follows the header and the one earlier answer, so the reply is added at the end.
		Ui.waitFor(() -> row(list, "徐汇区的可以去漕溪北路的受理中心。") == 2);
		// A successful reply clears the input box.
		assertEquals("", ((TextView) a.findViewById(R.id.edittext_message)).getText().toString());
		assertTrue(StubServer.records("answers").toString().contains("\"answer\":\"徐汇区的可以去漕溪北路的受理中心。\""));
	}

	@Test
	public void votingAnAnswerUpThenDown() throws Exception {
		// voteUp is read from the server first, so the expectations stay relative and hold
		// whatever earlier runs left.
		int up = records("answers", "answerId", 123).get(0).getInt("voteUp");
		CommunityMessageActivity a = question("64").get();
		ListView list = a.findViewById(R.id.listview_community);
		Ui.waitFor(() -> list.getAdapter().getCount() - 2 == 10);
		list.getChildAt(1).findViewById(R.id.relativeLayout_imageview).performClick(); // answer 123
		// A short idle lets the row redraw with its vote panel before it is fetched again.
		Ui.idle(50);
		// The child is looked up again, since the list may have replaced the row view after the
		// click.
		View answer = list.getChildAt(1);
		assertEquals(View.VISIBLE, answer.findViewById(R.id.linearLayout_ll_imageview).getVisibility());
		TextView ups = answer.findViewById(R.id.textview_tv_01), downs = answer.findViewById(R.id.textview_tv_02);
		// The down count is saved now and must be unchanged after the refused down vote.
		String down = downs.getText().toString();
		assertEquals("" + up, ups.getText().toString());
		answer.findViewById(R.id.imageview_iv_za).performClick();
		login();
		// The tap repeated after logging in; the up count in the same TextView then shows up + 1.
		answer.findViewById(R.id.imageview_iv_za).performClick();
		toast("赞成功");
		assertEquals("" + (up + 1), ups.getText().toString());
		list.getChildAt(1).findViewById(R.id.relativeLayout_imageview).performClick(); // the row drawn again
		Ui.idle(50);
		answer = list.getChildAt(1);
		assertEquals("" + (up + 1), ((TextView) answer.findViewById(R.id.textview_tv_01)).getText().toString());
		downs = answer.findViewById(R.id.textview_tv_02);
		// A down vote after an up vote is refused with a toast. The server's voteUp also stays at
		// up + 1, so the vote counted once.
		answer.findViewById(R.id.imageview_iv_cai).performClick();
		toast("已经赞或踩过了");
		assertEquals(down, downs.getText().toString());
		assertEquals(up + 1, records("answers", "answerId", 123).get(0).getInt("voteUp"));
	}

	@Test
	public void commentsOfAnAnswerLoadMoreAndTakeANewOne() throws Exception {
		int n = records("comments", "answerId", 125).size(); // 13 in the seed
		CommunityMessageActivity q = question("64").get();
		ListView answers = q.findViewById(R.id.listview_community);
		Ui.waitFor(() -> answers.getAdapter().getCount() - 2 == 10);
		// The answer with this text is answer 125; clicking its row must open CommentActivity.
		click(answers, row(answers, "我是上个月办的，整个流程挺顺利。"));
		CommentActivity a = Ui.next(CommentActivity.class);
		assertEquals("125", a.getIntent().getStringExtra("answer_id"));
		ListView list = a.findViewById(R.id.listview_community);
		Ui.waitFor(() -> list.getAdapter().getCount() - 2 == 10); // the answer header and the footer
		assertTrue(Ui.texts(a).contains("我是上个月办的，整个流程挺顺利。"));
		footer(list);
		// Comments also come 10 per page, so with 13 one footer tap reaches all of them (10 + 3).
		Ui.waitFor(() -> list.getAdapter().getCount() - 2 == n);
		((EditText) a.findViewById(R.id.edittext_message)).setText("周日窗口开不开？");
		a.findViewById(R.id.imageview_turn).performClick();
		login();
		// The second tap, now logged in, sends the comment.
		a.findViewById(R.id.imageview_turn).performClick();
		toast("评论成功");
		Ui.waitFor(() -> list.getAdapter().getCount() - 2 == 10); // reloaded from the first comment
		footer(list);
		Ui.waitFor(() -> row(list, "周日窗口开不开？") == n + 1); // after the earlier ones
		// The comment must also be in the server's comments table.
		assertTrue(StubServer.records("comments").toString().contains("\"comment\":\"周日窗口开不开？\""));
	}

	/** A question's screen, opened with the extra its callers send. */
	private static ActivityController<CommunityMessageActivity> question(String id) {
		// Only the question_id string extra is set, which is the extra that list taps send in the
		// test above.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), CommunityMessageActivity.class).putExtra("question_id", id);
		return Robolectric.buildActivity(CommunityMessageActivity.class, it).setup();
	}
}
