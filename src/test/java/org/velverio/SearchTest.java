/*
 * Checks search in two places. On the 社区 page, text typed in the edit box fills that page's own
 * result list. On the search screen, the keyword grid edits the typed text, and the results open
 * in SearchMessageActivity. Result lists come in pages of ten with a footer row, and taps on that
 * footer load more. Each result row must open its matching detail activity with the right id
 * extra. Both tests also check that a page whose load failed offline is the one delivered on the
 * next footer tap.
 */
package org.velverio;

import static org.junit.Assert.assertEquals;
import static org.velverio.Am990.footer;
import static org.velverio.Am990.opens;
import static org.velverio.Am990.row;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.am990.am990.R;
import org.am990.am990.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velverio.activity.CommunityMessageActivity;
import org.velverio.activity.MainActivity;
import org.velverio.activity.PeopleInformationMessageActivity;
import org.velverio.activity.PolicyCaseActivity;
import org.velverio.activity.SearchActivity;
import org.velverio.activity.SearchMessageActivity;

/** Search: typing on the 社区 page, and the search screen (text and keywords) with its results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		Am990.loggedOut();
	}

	@Test
	public void typingOnTheCommunityPageShowsResultsThatOpenTheirDetail() {
		MainActivity main = Am990.home();
		EditText et = main.findViewById(R.id.edittext_message);
		ListView list = main.findViewById(R.id.listview_search);
		et.setText("医保");
		Ui.waitFor(() -> list.isShown() && row(list, "外来务工人员子女参加医保") >= 0);
		et.setText("医保怎么办理"); // the keywords 医保 and 办理: the results of both, once each
		Ui.waitFor(() -> row(list, "护照可以网上办理吗？") >= 0);
		assertEquals(10, list.getAdapter().getCount() - 1); // and the footer
		footer(list);
		Ui.waitFor(() -> list.getAdapter().getCount() - 1 == 20);
		// The title at index 19 ends the second page. It is kept so the offline retry below can be
		// compared with it.
		String last = Am990.title(list, 19);
		footer(list);
		Ui.waitFor(() -> list.getAdapter().getCount() - 1 == 30);
		// All 30 titles are distinct, so no result repeats between pages or between the two
		// keywords.
		assertEquals(30, titles(list).size());
		opens(list, row(list, "护照可以网上办理吗？"), CommunityMessageActivity.class, "question_id", "64");
		opens(list, row(list, "社保卡补换卡可网上办理"), PeopleInformationMessageActivity.class, "information_id", "7");
		opens(list, row(list, "外来务工人员子女参加医保"), PolicyCaseActivity.class, "policy_case_id", "12");
		// the same search again: a page that failed offline comes on the next tap
		et.setText("医保");
		// Waiting for the 护照 row to vanish under 医保 alone proves the list was rebuilt. The
		// two-keyword search typed next therefore starts again from its first page.
		Ui.waitFor(() -> row(list, "护照可以网上办理吗？") < 0);
		et.setText("医保怎么办理");
		Ui.waitFor(() -> row(list, "护照可以网上办理吗？") >= 0);
		Am990.footerOffline(list);
		footer(list);
		Ui.waitFor(() -> list.getAdapter().getCount() - 1 == 20);
		// After one failed offline tap, row 19 matches the title loaded online earlier, so the
		// failed page was retried and not skipped.
		assertEquals(last, Am990.title(list, 19));
	}

	@Test
	public void searchScreenTakesTextAndKeywordsAndLoadsMore() {
		MainActivity main = Am990.home();
		ListView found = main.findViewById(R.id.listview_search);
		((EditText) main.findViewById(R.id.edittext_message)).setText("医保");
		Ui.waitFor(() -> found.isShown() && row(found, "外来务工人员子女参加医保") >= 0);
		// The 社区 result count is kept so the check at the end can show the search screen did not
		// change it.
		int n = found.getAdapter().getCount();
		main.findViewById(R.id.imageview_search).performClick();
		SearchActivity s = Ui.next(SearchActivity.class);
		GridView keywords = s.findViewById(R.id.shy_setting_gridview_1);
		assertEquals(7, keywords.getAdapter().getCount()); // 医保 养老 报销 社保 就业 生育 居住证
		EditText et = s.findViewById(R.id.editText_content);
		et.setText("居住证");
		// A keyword tap appends the keyword after a space, and a second tap on it removes it
		// again. For example, 居住证 plus keyword 0 gives "居住证 医保", and after 医保 is removed, keyword
		// 3 gives "居住证 社保".
		keywords.performItemClick(null, 0, 0);
		assertEquals("居住证 医保", et.getText().toString());
		keywords.performItemClick(null, 0, 0); // 医保 off again
		keywords.performItemClick(null, 3, 0);
		assertEquals("居住证 社保", et.getText().toString());
		s.findViewById(R.id.imageview_search).performClick();
		SearchMessageActivity r = Ui.next(SearchMessageActivity.class);
		ListView list = r.findViewById(R.id.listview_search_message);
		Ui.waitFor(() -> list.getAdapter().getCount() - 1 == 10); // and the footer
		Am990.footerOffline(list); // that page comes on the next tap
		footer(list);
		// 12 is the 10 rows of the first page plus the 2 rows the retried page adds.
		Ui.waitFor(() -> list.getAdapter().getCount() - 1 == 12); // all of them
		opens(list, row(list, "居住证可以网上办理吗？"), CommunityMessageActivity.class, "question_id", "4");
		opens(list, row(list, "社保卡补换卡可网上办理"), PeopleInformationMessageActivity.class, "information_id", "7");
		opens(list, row(list, "来沪人员通过居住证积分为孩子办理入学"), PolicyCaseActivity.class, "policy_case_id", "1");
		assertEquals(n, found.getAdapter().getCount()); // back on 社区: its own results still
		opens(found, row(found, "外来务工人员子女参加医保"), PolicyCaseActivity.class, "policy_case_id", "12");
	}

	/**
	 * Views are built from the adapter with no convertView, so rows that are not on screen are
	 * included as well. The last position, the footer, is left out, and repeated titles collapse
	 * into one entry.
	 */
	private static Set<String> titles(ListView list) {
		Set<String> titles = new HashSet<String>();
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++)
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textview_title)).getText().toString());
		return titles;
	}
}
