/*
 * Tests for the 民生资讯 and 参考案例 lists and their detail screens, run against StubServer in touch
 * mode. The list() helper opens a left-menu list from the home screen and walks it through a first
 * page, a failed offline load, a full load, a pull-to-refresh and a tap that opens the detail. The
 * detail tests open a screen directly with its id. favouriteAndVote then drives the screen's panel
 * and compares the shown counts with the server row read before any tap. Both detail screens use
 * the same view ids, so one helper serves both.
 */
package org.velverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.velverio.Am990.footer;
import static org.velverio.Am990.pull;
import static org.velverio.Am990.row;
import static org.velverio.Am990.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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
import org.velverio.activity.MainActivity;
import org.velverio.activity.PeopleInformationMessageActivity;
import org.velverio.activity.PolicyCaseActivity;

import stub.server.StubServer;

/** 民生资讯 and 参考案例: the lists of the left menu and their detail screens (favourite, vote up and down). */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

	@Before
	public void setUp() {
		Am990.byTouch();
	}

	@After
	public void tearDown() {
		Am990.endTouch();
	}

	@Test
	public void informationListLoadsMoreRefreshesAndOpensADetail() {
		// This list holds 14 items with "医疗救助对象范围扩大" newest, and tapping row 1 must send
		// information_id "14".
		list(R.id.myview_min, 14, "医疗救助对象范围扩大", PeopleInformationMessageActivity.class,
				"information_id", "14");
	}

	@Test
	public void policyCaseListLoadsMoreRefreshesAndOpensADetail() {
		// There are 13 policy cases; row 1 must open PolicyCaseActivity with policy_case_id "13".
		list(R.id.myview_can, 13, "低保边缘家庭获得临时救助", PolicyCaseActivity.class,
				"policy_case_id", "13");
	}

	@Test
	public void informationDetailIsFavouritedAndVoted() throws Exception {
		// The detail is opened directly with its id, not through the list.
		Activity a = open(PeopleInformationMessageActivity.class, "information_id", "13");
		Ui.waitFor(() -> Ui.texts(a).contains("敬老卡乘车优惠时段延长"));
		favouriteAndVote(a, "informations", "informationId", 13);
		// The favourite is recorded for userId 1, the user Am990.login signs in, with kind
		// "information".
		assertTrue(StubServer.records("favorites").toString().contains("{\"userId\":1,\"kind\":\"information\",\"id\":13,"));
	}

	@Test
	public void policyCaseDetailIsFavouritedAndVoted() throws Exception {
		Activity a = open(PolicyCaseActivity.class, "policy_case_id", "13");
		Ui.waitFor(() -> Ui.texts(a).contains("低保边缘家庭获得临时救助"));
		assertTrue(Ui.texts(a).contains("社会救助暂行办法")); // its policies
		favouriteAndVote(a, "policyCases", "policyCaseId", 13);
		assertTrue(StubServer.records("favorites").toString().contains("{\"userId\":1,\"kind\":\"policyCase\",\"id\":13,"));
	}

	/** Menu -> a list of 10, load more offline (fails), load more (to all), pull to refresh (10 again), tap the first row. */
	private static void list(int menuItem, int all, String first, Class<?> detail, String extra, String id) {
		// home() returns once the question list has loaded, so MainActivity is ready before the
		// menu is used.
		MainActivity main = Am990.home();
		main.findViewById(R.id.imageview_title).performClick(); // 菜单
		main.findViewById(menuItem).performClick();
		// The menu tap swaps the fragment, so the new list view is fetched only after it exists.
		Ui.waitFor(() -> main.findViewById(R.id.listview_information) != null);
		ListView list = main.findViewById(R.id.listview_information);
		Ui.waitFor(() -> list.getAdapter().getCount() - 2 == 10); // the refresh header and the footer
		assertEquals(1, row(list, first)); // latest first
		// The offline tap must leave the 10 items in place and the footer ready to be tapped
		// again.
		Am990.footerOffline(list);
		footer(list);
		// One tap then loads the rest: with 14 items that is 10 + 4.
		Ui.waitFor(() -> list.getAdapter().getCount() - 2 == all);
		pull(list);
		Ui.waitFor(() -> list.getAdapter().getCount() - 2 == 10);
		// Position 1 is the first item after the header, the newest one.
		Am990.opens(list, 1, detail, extra, id);
	}

	private static Activity open(Class<? extends Activity> type, String extra, String id) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(extra, id);
		return Robolectric.buildActivity(type, it).setup().get();
	}

	/**
	 * Opens the panel, favourites (a logged-out user is sent to log in first), votes up, then tries to vote down:
	 * the counts shown are favourites (tv_01), up (tv_03) and down (tv_04).
	 */
	private static void favouriteAndVote(Activity a, String table, String key, long id) throws Exception {
		// The server row is read before any tap, and every expected count below is derived from
		// it.
		JSONObject before = Am990.records(table, key, id).get(0);
		// After one favourite and one up vote, each shown count should be one above the stored
		// value; for example, a stored voteUp of 5 should show "6".
		String favourites = "" + (before.getInt("favoriteNum") + 1), up = "" + (before.getInt("voteUp") + 1);
		assertEquals("" + before.getInt("voteDown"), text(a, R.id.textview_tv_04));
		// imageview_down opens the panel that holds the favourite and vote buttons.
		a.findViewById(R.id.imageview_down).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayout_more_01).getVisibility());
		a.findViewById(R.id.imageview_iv_shou).performClick();
		Am990.login();
		// Logged in now, the repeated tap stores the favourite.
		a.findViewById(R.id.imageview_iv_shou).performClick();
		Am990.toast("收藏成功");
		// waitFor is used because the count changes only after the server answers.
		Ui.waitFor(() -> text(a, R.id.textview_tv_01).equals(favourites));
		a.findViewById(R.id.imageview_iv_za).performClick();
		Am990.toast("赞成功");
		Ui.waitFor(() -> text(a, R.id.textview_tv_03).equals(up));
		// A down vote after the up vote is refused, so the down count must not change.
		a.findViewById(R.id.imageview_iv_cai).performClick();
		Am990.toast("您已赞或踩");
		assertEquals("" + before.getInt("voteDown"), text(a, R.id.textview_tv_04));
		// getString turns the numeric voteUp into its text, so it compares with the expected
		// string; the server counted the up vote once.
		assertEquals(up, Am990.records(table, key, id).get(0).getString("voteUp"));
	}
}
