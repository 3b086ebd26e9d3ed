/*
 * Checks that an information list with no documents shows its empty panel, and that tapping the
 * panel opens SearchActivity.
 */
package com.zw.express.info;

import android.content.Intent;

import com.zw.express.common.FragmentActivityBase;
import com.zw.express.search.SearchActivity;

import org.am990.am990.R;
import org.am990.am990.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InfoListEmptyTest {

	@Before
	public void setUp() {
		StubServer.start();
		FragmentActivityBase.netTool = null;
	}

	@Test
	public void emptyListOffersSearch() {
		// Hides the "documents" records, so the list for type 0 comes back empty.
		StubServer.hide("documents");
		try {
			InfoListActivity l = Robolectric.buildActivity(InfoListActivity.class, new Intent().putExtra("type", 0)).setup().get();
			Ui.waitFor(() -> l.findViewById(R.id.infolist_null_layout).isShown());
			l.findViewById(R.id.infolist_null_layout).performClick();
			Ui.next(SearchActivity.class);
		} finally {
			// Restored in finally, so later tests see the documents even if a check above fails.
			StubServer.restore("documents");
		}
	}
}
