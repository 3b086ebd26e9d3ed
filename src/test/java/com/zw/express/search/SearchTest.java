package com.zw.express.search;

import static org.am990.am990.Ui.find;
import static org.am990.am990.Ui.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zw.express.common.FragmentActivityBase;
import com.zw.express.info.InfoDetailActivity;
import com.zw.express.info.InfoListActivity;
import com.zw.express.model.Document;

import org.am990.am990.R;
import org.am990.am990.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search: hot and typed keywords, the paged results under their section headers, a result's page. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		// Each test starts logged out, with the static field cleared so one test's value stays out
		// of the next.
		Ui.expressLoggedOut();
		FragmentActivityBase.netTool = null;
	}

	@Test
	public void hotAndTypedKeywordsShowPagedResultsThatOpenTheirPages() {
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
		Ui.waitFor(() -> find(s.getWindow().getDecorView(), "民生民情") != null);
		find(s.getWindow().getDecorView(), "民生民情").performClick();
		SearchResultActivity h = Ui.next(SearchResultActivity.class);
		ListView hl = h.findViewById(R.id.searchresult_listview);
		// the 16 documents of the topic under their section's header, which opens that list
		Ui.waitFor(() -> hl.getAdapter().getCount() == 17);
		assertEquals("民生民情", text(h, R.id.title_text));
		// The header row's item is the section name, not a Document.
		assertEquals("民生资讯", hl.getAdapter().getItem(0));
		row(hl, 0).findViewById(R.id.searchresult_listitem_titlelayout).performClick();
		assertEquals(0, Ui.next(InfoListActivity.class).getIntent().getIntExtra("type", -1));

		// a keyword typed after that is searched as a keyword again
		s.findViewById(R.id.search_searchpre_layout).performClick();
		((EditText) s.findViewById(R.id.search_search_edit)).setText("办理");
		s.findViewById(R.id.search_searchbtn_img).performClick();
		SearchResultActivity k = Ui.next(SearchResultActivity.class);
		ListView kl = k.findViewById(R.id.searchresult_listview);
		// 20 results (documents and questions) under two headers; scrolling to the end loads 20 more
		Ui.waitFor(() -> kl.getAdapter().getCount() == 22);
		assertEquals("搜索结果—办理", text(k, R.id.title_text));
		kl.setSelection(21);
		// 40 results plus two headers make at least 42.
		Ui.waitFor(() -> kl.getAdapter().getCount() >= 42);

		// Rows are found by title because paging can shift positions.
		row(kl, position(kl, "护照可以网上办理吗？")).findViewById(R.id.searchresult_listitem_infolayout).performClick();
		InfoDetailActivity q = Ui.next(InfoDetailActivity.class);
		Ui.waitFor(() -> Ui.texts(q).contains("护照可以网上办理吗？"));
		assertEquals("社区互动", text(q, R.id.title_text));
		row(kl, position(kl, "图解：敬老卡申领与使用")).findViewById(R.id.searchresult_listitem_infolayout).performClick();
		InfoDetailActivity d = Ui.next(InfoDetailActivity.class);
		Ui.waitFor(() -> "图说政策".equals(text(d, R.id.title_text)));
		assertEquals("图解：敬老卡申领与使用", text(d, R.id.infodetail_contenttitle_text));
	}

	/** The position of the result with that title. */
	private static int position(ListView lv, String title) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) instanceof Document && title.equals(((Document) lv.getAdapter().getItem(i)).title)) return i;
		throw new AssertionError("no result " + title);
	}

	/** The row view at that position, scrolled into view. */
	private static View row(ListView lv, int position) {
		lv.setSelection(position);
		// The idle lets the list lay out the selected row; child indexes count from the first
		// visible position.
		Ui.idle(100);
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}
}
