/*
 * Drives the policy matching flow under Robolectric against StubServer. The matcher page opens
 * with no extras and refuses an empty commit with a toast. After two answers are tapped it starts
 * the result page, and a tap on a result row starts the detail page. Each page is built from the
 * intent the previous one started, through Ui.next, so the steps must run in this order.
 */
package com.zw.express.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.am990.am990.R;
import org.am990.am990.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** 政策匹配: answers from res/raw/policyoptions, matches from res/raw/policy, one policy's details. */
@RunWith(RobolectricTestRunner.class)
public class PolicyMatcherTest {

	@Before
	public void setUp() {
		// The server is up before any activity is built, so every request the pages send gets an
		// answer.
		StubServer.start();
	}

	@Test
	public void answersMatchPoliciesAndOpenDetail() {
		// started as the user-info page starts it, with no extras
		PolicyMatcherActivity m = Robolectric.buildActivity(PolicyMatcherActivity.class).setup().get();
		// Ui.texts joins the shown TextView texts with newlines, so this checks that the first
		// question, its two options and the second question appear next to each other in this
		// order.
		assertTrue(Ui.texts(m).contains("您的户籍所在地？\n本市户籍\n外省市户籍\n您的年龄？"));
		m.findViewById(R.id.policymatcher_commit_text).performClick();
		// Nothing is selected yet, so the commit only toasts and starts no activity.
		assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());

		// find walks the whole decor view depth first and returns the first view whose text
		// matches exactly, shown or not.
		find(m.getWindow().getDecorView(), "本市户籍").performClick();
		find(m.getWindow().getDecorView(), "65周岁及以上").performClick();
		m.findViewById(R.id.policymatcher_commit_text).performClick();
		PolicyMatchResultActivity r = Ui.next(PolicyMatchResultActivity.class);
		// Runs the looper for 100 ms so the result list is filled before its count and rows are
		// read.
		Ui.idle(100);
		ListView list = (ListView) r.findViewById(R.id.policymatcher_result_listview);
		assertEquals(1, list.getCount()); // 本市户籍 alone is no 低保
		assertEquals("[民政] 老年综合津贴\n", Ui.texts(list));

		// The click goes to the row's layout, not to the list item, so the row's own listener is
		// what starts the detail page.
		list.getChildAt(0).findViewById(R.id.deallist_listitem_layout).performClick();
		Activity d = Ui.next(PolicyDeatilActivity.class);
		assertEquals("[民政] 老年综合津贴",
				((TextView) d.findViewById(R.id.policydetail_title_text)).getText().toString());
		assertTrue(Ui.texts(d).contains("具有本市户籍，年满65周岁的老年人，按年龄段按月发放津贴。"));
	}

	/**
	 * Returns null when nothing under v matches, so a missing answer text fails with a
	 * NullPointerException at the click.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}
}
