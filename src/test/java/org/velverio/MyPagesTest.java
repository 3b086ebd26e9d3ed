package org.velverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.am990.am990.R;
import org.am990.am990.Ui;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velverio.activity.CommunityMessageActivity;
import org.velverio.activity.MainActivity;
import org.velverio.activity.MyPolicyMessageAcitivity;
import org.velverio.activity.PeopleInformationMessageActivity;
import org.velverio.activity.PolicyCaseActivity;

import stub.server.StubServer;

/** The user's own pages of the left menu: 我的政策, 我的社区, 我的收藏 (seed user zhangsan, id 1). */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {
	private MainActivity main;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Statics and stored state are reset, because they outlive a test in the same JVM.
		Am990.loggedOutAtCommunity();
		ConfigParams.isZheng = false;
		// logged in on an earlier start
		Am990.remember("zhangsan", "123456", "3");
	}

	/** Starts the app and opens an item of the left menu. */
	private void open(int item) {
		main = Am990.startMain().get();
		Am990.menu(main, item).performClick();
		Ui.idle(50);
	}

	/** Shows the page of that tab, taps its first row and returns the id extra of the screen it opens. */
	private long tapFirstRow(int tab, Class<?> opens, String extra) {
		ListView list = list(tab);
		// Position 0 is the refresh head, so 1 is the first row.
		list.performItemClick(null, 1, 0);
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(opens.getName(), it.getComponent().getClassName());
		// The extra is a string. A value that is not a number throws, and that fails the test.
		return Long.parseLong(it.getStringExtra(extra));
	}

	/** Shows the page of that tab and waits for its rows. */
	private ListView list(int tab) {
		main.findViewById(tab).performClick();
		Ui.idle(50);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_pages);
		// All pages sit side by side at multiples of the pager width. The current one is the child
		// whose left edge is at currentItem times width.
		View page = null; // the page of the current item (the pager does not scroll here: nothing draws)
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) page = pager.getChildAt(i);
		// If no child matched, page is still null and this throws.
		ListView list = (ListView) page.findViewById(R.id.listView_myqa);
		Ui.waitFor(() -> list.getCount() > 2); // the refresh head, rows, the footer
		return list;
	}

	/** Whether the server holds a row of the table with these key, value pairs. */
	private static boolean has(String table, Object... keyValues) throws Exception {
		JSONArray rows = StubServer.records(table);
		// A row counts only if it matches every pair; one mismatch moves on to the next row.
		// Values are compared as strings, so a long 64 matches "64". A missing key reads as an
		// empty string. keyValues must come in pairs, or k + 1 runs past the end.
		next: for (int i = 0; i < rows.length(); i++) {
			for (int k = 0; k < keyValues.length; k += 2)
				if (!rows.getJSONObject(i).optString((String) keyValues[k]).equals(String.valueOf(keyValues[k + 1])))
					continue next;
			return true;
		}
		return false;
	}

	@Test
	public void myPolicies() {
		// answered in 定制政策: 是否低保 yes
		app.getSharedPreferences("mypolicy", 0).edit().putString("sfdb", "12-1").commit();
		open(R.id.myview_myzheng);
		ListView list = (ListView) main.findViewById(R.id.listview_my_policy);
		Ui.waitFor(() -> list.getCount() > 0);
		String shown = Ui.texts(list);
		assertTrue(shown.contains("最低生活保障") && shown.contains("低保家庭医疗救助"));
		assertFalse(shown.contains("公共租赁住房"));
		// This list has no refresh head, so position 0 is the first policy.
		list.performItemClick(list.getChildAt(0), 0, 0);
		MyPolicyMessageAcitivity detail = Ui.next(MyPolicyMessageAcitivity.class);
		String text = Ui.texts(detail);
		assertTrue(text.contains("【救助】") && text.contains("最低生活保障") && text.contains("按月领取救助金"));
	}

	@Test
	public void myQuestionsAndAnswers() throws Exception {
		open(R.id.myview_myshe);
		long asked = tapFirstRow(R.id.textview_tab_1, CommunityMessageActivity.class, "question_id");
		assertTrue(has("questions", "questionId", asked, "userId", 1));
		long answered = tapFirstRow(R.id.textview_tab_2, CommunityMessageActivity.class, "question_id");
		assertTrue(has("answers", "questionId", answered, "userId", 1));
		// after one "load more", the section made again starts from its first page
		ListView list = list(R.id.textview_tab_1);
		// The first page has loaded, so a footer tap must add rows.
		int shown = list.getCount();
		Am990.footer(list);
		Ui.waitFor(() -> list.getCount() > shown);
		// Switching to 我的收藏 and back makes the 我的社区 section again. Its first row must then be the
		// one tapped before the load more.
		Am990.menu(main, R.id.myview_myshou).performClick();
		Am990.menu(main, R.id.myview_myshe).performClick();
		Ui.idle(50);
		assertEquals(asked, tapFirstRow(R.id.textview_tab_1, CommunityMessageActivity.class, "question_id"));
	}

	/** In each page of 我的社区 and 我的收藏, a "load more" that failed offline gives that same page on the next tap. */
	@Test
	public void loadMoreAfterAFailedPage() {
		// Each row holds a menu item, then the tabs of its section. The inner loop starts at 1 to
		// skip the menu item.
		int[][] sections = { { R.id.myview_myshe, R.id.textview_tab_1, R.id.textview_tab_2 },
				{ R.id.myview_myshou, R.id.textview_tab_1, R.id.textview_tab_2, R.id.textview_tab_3 } };
		// These are indexed by section and tab, so slot 0 stays unused.
		String[][] last = { new String[3], new String[4] };
		main = Am990.startMain().get();
		for (int pass = 0; pass < 4; pass++) { // each section twice: a tap offline first, then none
			int[] s = sections[pass % 2];
			Am990.menu(main, s[0]).performClick();
			Ui.idle(50);
			for (int i = 1; i < s.length; i++) {
				ListView list = list(s[i]);
				int shown = list.getCount();
				// Only the first pass of each section fails one tap offline first. The later pass
				// loads the page straight.
				if (pass < 2) Am990.footerOffline(list);
				Am990.footer(list);
				Ui.waitFor(() -> list.getCount() > shown);
				// count - 2 is the last row before the footer, so the last row of the newly loaded
				// page.
				String title = Am990.title(list, list.getCount() - 2);
				if (pass < 2) last[pass][i] = title;
				else assertEquals(last[pass % 2][i], title);
			}
		}
	}

	@Test
	public void myFavorites() throws Exception {
		open(R.id.myview_myshou);
		long info = tapFirstRow(R.id.textview_tab_1, PeopleInformationMessageActivity.class, "information_id");
		assertTrue(has("favorites", "userId", 1, "kind", "information", "id", info));
		long policyCase = tapFirstRow(R.id.textview_tab_2, PolicyCaseActivity.class, "policy_case_id");
		assertTrue(has("favorites", "userId", 1, "kind", "policyCase", "id", policyCase));
		long question = tapFirstRow(R.id.textview_tab_3, CommunityMessageActivity.class, "question_id");
		assertTrue(has("favorites", "userId", 1, "kind", "question", "id", question));
	}
}
