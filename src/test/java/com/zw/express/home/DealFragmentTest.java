/*
 * Checks the 办事 tab of the main screen against the stub server: the three grids with their titles
 * and tags, and a grid cell opening DealFragmentActivity for its column with the tapped tag's page
 * selected. It then leaves the tab and comes back. A tag tapped before the grids have reloaded
 * must still open the right column on the right page.
 */
package com.zw.express.home;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zw.express.common.FragmentActivityBase;
import com.zw.express.deal.DealFragmentActivity;

import org.am990.am990.ExpressActivity;
import org.am990.am990.R;
import org.am990.am990.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 办事 tab: the three tag grids from the server, a tag opening its column. */
@RunWith(RobolectricTestRunner.class)
public class DealFragmentTest {

	@Before
	public void setUp() {
		// Starts logged out and clears the static netTool, so no state carries over from another
		// test.
		Ui.expressLoggedOut();
		FragmentActivityBase.netTool = null;
	}

	@Test
	public void tagGridsShowColumnsAndATagOpensItsColumn() {
		ExpressActivity a = Robolectric.buildActivity(ExpressActivity.class).setup().get();
		a.findViewById(R.id.deal_layout).performClick();
		// Waits until the 办事 fragment's views exist before looking up the three grids.
		Ui.waitFor(() -> a.findViewById(R.id.homedeal_theme_gridview) != null);
		ViewGroup life = a.findViewById(R.id.homedeal_life_gridview);
		ViewGroup identity = a.findViewById(R.id.homedeal_identity_gridview);
		ViewGroup theme = a.findViewById(R.id.homedeal_theme_gridview);
		// Four theme cells on screen means the grid data has arrived from the server.
		Ui.waitFor(() -> theme.isShown() && theme.getChildCount() == 4);
		assertEquals("生活服务", ((TextView) a.findViewById(R.id.homedeal_lifetitle_text)).getText().toString());
		assertEquals("特定人群", ((TextView) a.findViewById(R.id.homedeal_identitytitle_text)).getText().toString());
		assertEquals("主题服务", ((TextView) a.findViewById(R.id.homedeal_themetitle_text)).getText().toString());
		assertEquals("户籍办理\n婚育收养\n医疗保障\n住房保障\n社会保险\n", Ui.texts(life));
		assertEquals("老年人\n残疾人\n失业人员\n来沪人员\n", Ui.texts(identity));
		assertEquals("证照办理\n救助帮困\n就业创业\n计划生育\n", Ui.texts(theme));

		// Cell 2 of the identity grid is 失业人员.
		identity.getChildAt(2).findViewById(R.id.homedeal_griditemtitle_text).performClick();
		DealFragmentActivity d = Ui.next(DealFragmentActivity.class);
		assertEquals("特定人群", ((TextView) d.findViewById(R.id.title_text)).getText().toString());
		assertEquals("老年人\n残疾人\n失业人员\n来沪人员\n", Ui.texts(d.findViewById(R.id.dealfragmentmain_title_layout)));
		// the page of the tapped tag is selected and loads its guides
		Ui.waitFor(() -> Ui.texts(d).contains("失业登记"));
		// The pager starts on the tapped tag's index, 2.
		assertEquals(2, ((ViewPager) d.findViewById(R.id.dealfragmentmain_viewpaper)).getCurrentItem());
		// The whole screen reads in order: the column title, the tag strip, then the three guides
		// of the selected tag.
		assertEquals("特定人群\n老年人\n残疾人\n失业人员\n来沪人员\n失业登记\n失业保险金申领\n就业困难人员认定\n", Ui.texts(d));

		// back on the tab, a tag tapped before the grids' reload has come still opens its column there
		a.findViewById(R.id.ask_layout).performClick();
		Ui.idle(100);
		a.findViewById(R.id.deal_layout).performClick();
		// Applies the tab switch at once, so the tap below happens before the reload's reply
		// arrives.
		a.getSupportFragmentManager().executePendingTransactions();
		// life still refers to the grid found earlier; its cell 3 is 住房保障.
		life.getChildAt(3).findViewById(R.id.homedeal_griditemtitle_text).performClick();
		DealFragmentActivity d2 = Ui.next(DealFragmentActivity.class);
		assertEquals("户籍办理\n婚育收养\n医疗保障\n住房保障\n社会保险\n", Ui.texts(d2.findViewById(R.id.dealfragmentmain_title_layout)));
		// The second column opens on index 3, the tapped tag.
		assertEquals(3, ((ViewPager) d2.findViewById(R.id.dealfragmentmain_viewpaper)).getCurrentItem());
	}
}
