/*
 * Drives the 办事 screens under Robolectric against a stub server. It covers a column's tabbed guide
 * lists, a guide's detail page and its service spots, the spots' map with markers and info window,
 * and spot comments including posting one after logging in. Each test builds its activity from an
 * intent shaped the way the app's own screens send it, using the helpers at the bottom. The tests
 * wait on visible text with Ui.waitFor rather than on network callbacks, and compare screens as
 * the newline-joined texts that Ui.texts gives. StubServer.records exposes the seeded data, so
 * expected marker positions and stored comments are checked against it.
 */
package com.zw.express.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.zw.express.common.FragmentActivityBase;
import com.zw.express.data.SPHelper;
import com.zw.express.model.DealItem;
import com.zw.express.model.ServiceSpot;
import com.zw.express.tool.JsonUtil;
import com.zw.express.user.LoginActivity;

import java.util.ArrayList;

import org.am990.am990.R;
import org.am990.am990.Ui;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** 办事: a column's guide lists, a guide with its service spots, the spots' map and comments. */
@RunWith(RobolectricTestRunner.class)
public class DealTest {

	@Before
	public void setUp() {
		// Each test starts the stub server again and clears the static netTool, so activities do
		// not pick up a netTool left by an earlier test.
		StubServer.start();
		FragmentActivityBase.netTool = null;
		SPHelper.getInstance().init(RuntimeEnvironment.getApplication());
		// Stored as logged out, so the comment test must pass through the login screen before it
		// can post.
		SPHelper.getInstance().addData("islogin", false);
	}

	/**
	 * The column opens on the tapped tag, loads that tag's guides, switches on a title tap, and
	 * opens a guide from a row.
	 */
	@Test
	public void eachTabPageLoadsItsGuidesAndARowOpensTheGuide() {
		// column(1) opens the column with 婚育收养 as the tapped tag. The pager must therefore start
		// on index 1 and load that tag's guides without any swipe.
		DealFragmentActivity a = column(1);
		ViewPager pager = a.findViewById(R.id.dealfragmentmain_viewpaper);
		ViewGroup strip = a.findViewById(R.id.dealfragmentmain_title_layout);
		assertEquals("生活服务", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		assertEquals("户籍办理\n婚育收养\n医疗保障\n住房保障\n社会保险\n", Ui.texts(strip));
		Ui.waitFor(() -> Ui.texts(page(pager)).equals("结婚登记\n生育登记\n收养登记\n"));
		assertEquals(1, pager.getCurrentItem());

		// Strip child 3 is 住房保障. Tapping its title moves the pager to index 3 and loads that tag's
		// own guides.
		strip.getChildAt(3).performClick();
		Ui.waitFor(() -> Ui.texts(page(pager)).equals("廉租住房申请\n公共租赁住房申请\n住房公积金提取\n"));
		assertEquals(3, pager.getCurrentItem());
		ListView list = page(pager).findViewById(R.id.dealfragment_child_listview);
		// Row 2 is the third guide, so the detail screen that opens is titled with that guide's
		// name.
		list.getChildAt(2).findViewById(R.id.deallist_listitem_layout).performClick();
		DealDetailMainActivity d = Ui.next(DealDetailMainActivity.class);
		Ui.waitFor(() -> ((TextView) d.findViewById(R.id.title_text)).getText().toString().equals("住房公积金提取"));
	}

	@Test
	public void tabsTappedQuicklyShowTheLastTabOnlyAndAPageLeftKeepsItsGuides() {
		// column(3) starts on 住房保障, the page to the left of 社会保险.
		DealFragmentActivity a = column(3);
		ViewPager pager = a.findViewById(R.id.dealfragmentmain_viewpaper);
		ViewGroup strip = a.findViewById(R.id.dealfragmentmain_title_layout);
		Ui.waitFor(() -> Ui.texts(page(pager)).equals("廉租住房申请\n公共租赁住房申请\n住房公积金提取\n"));
		// Kept so its rows can be read again after the pager has moved away from it.
		ListView housing = page(pager).findViewById(R.id.dealfragment_child_listview);
		// Child 4 is 社会保险, whose first two guides mark the page change.
		strip.getChildAt(4).performClick();
		Ui.waitFor(() -> Ui.texts(page(pager)).startsWith("城乡居民医保参保登记\n社保卡申领\n"));
		// the page next to it, laid out again, still shows its own guides
		housing.requestLayout();
		// The 100 ms idle lets the requested relayout run before the old page's rows are read.
		Ui.idle(100);
		assertEquals("廉租住房申请\n公共租赁住房申请\n住房公积金提取\n", Ui.texts(housing));
		// two tabs tapped before either reply has come: the page shows the last one's guides alone
		strip.getChildAt(3).performClick();
		// Child 2, 医疗保障, is tapped right after 住房保障, so replies for both tags can still be
		// pending.
		strip.getChildAt(2).performClick();
		Ui.waitFor(() -> Ui.texts(page(pager)).contains("医疗救助申请"));
		// The extra 500 ms lets a late 住房保障 reply arrive. The exact text below shows that it did
		// not land on the 医疗保障 page.
		Ui.idle(500);
		assertEquals("城乡居民医保参保登记\n医疗费用报销\n医疗救助申请\n", Ui.texts(page(pager)));
	}

	@Test
	public void guidePageAndNearbySpotsWithDial() {
		// Guide id "1" with type 3, matching what the column screen sends when a row is tapped.
		DealDetailMainActivity a = openGuide("1");
		ViewPager pager = a.findViewById(R.id.deal_deatilmain_viewpaper);
		Ui.waitFor(() -> Ui.texts(page(pager)).contains("【办理对象】"));
		assertEquals("户口迁入（投靠）", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		assertTrue(Ui.texts(page(pager)).startsWith("户口迁入（投靠）\n【办理对象】符合条件的本市居民。"));

		// Row 0 of the spot list is the header with the spot count. Spot rows follow it, so child
		// 2 is the second spot.
		ListView spots = showSpots(a);
		assertTrue(Ui.texts(spots).startsWith("13个受理点\n徐家汇街道社区事务受理服务中心\n徐汇区 天钥桥路100号\n"
				+ "021-64870001 周一至周五 9:00-17:00，周六 9:00-12:00\n湖南路街道社区事务受理服务中心\n"));
		// A spot's action bar stays hidden until its row is tapped.
		View row = spots.getChildAt(2), action = row.findViewById(R.id.deal_detail_addressitemaction_layout);
		assertFalse(action.isShown());
		row.performClick();
		// Looked up again through the list rather than through the saved row, so the check still
		// holds if the tap rebinds the row view.
		Ui.waitFor(() -> spots.getChildAt(2).findViewById(R.id.deal_detail_addressitemaction_layout).isShown());
		assertTrue(Ui.texts(spots.getChildAt(2)).endsWith("查看地图\n拨打电话\n"));
		// This layout starts ACTION_DIAL with the second spot's own number as a tel: URI. It only
		// opens the dialer and does not place a call.
		spots.getChildAt(2).findViewById(R.id.deal_detail_addressitemviewvote_layout).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-64330002", dial.getDataString());
		// 查看地图 opens the map on this spot alone
		spots.getChildAt(2).findViewById(R.id.deal_detail_addressitemviewmap_layout).performClick();
		AddressMapActivity m = Ui.next(AddressMapActivity.class);
		assertEquals("湖南路街道社区事务受理服务中心", ((TextView) m.findViewById(R.id.title_text)).getText().toString());
		// Opened from one spot row, the map is titled with that spot's name and holds exactly one
		// marker.
		Ui.waitFor(() -> ((MapView) m.findViewById(R.id.map)).getMap().getMapScreenMarkers().size() == 1);

		// back on the guide page, the guide shows once
		a.findViewById(R.id.deal_deatilmain_menu1_text).performClick();
		// The 1.5 s idle leaves time for any repeated load of the guide. A single child proves the
		// content was added only once after returning to the page.
		Ui.idle(1500);
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.deal_deatilmainview1_content_layout)).getChildCount());
	}

	/**
	 * Checks that the header's map icon plots all the spots at their seeded positions, and that a
	 * marker tap followed by a tap on its window dials that spot.
	 */
	@Test
	public void mapShowsEverySpotAndItsInfoWindowDials() throws Exception {
		ListView spots = showSpots(openGuide("1"));
		// The map icon sits in row 0, the header. It passes every listed spot, and the map title
		// is their count.
		spots.getChildAt(0).findViewById(R.id.deal_detail_addressheadermap_img).performClick();
		AddressMapActivity m = Ui.next(AddressMapActivity.class);
		AMap map = ((MapView) m.findViewById(R.id.map)).getMap();
		assertEquals("13个办理点", ((TextView) m.findViewById(R.id.title_text)).getText().toString());
		// each marker gets its spot's place once the spot's address has come back
		JSONArray seed = StubServer.records("spots");
		// All 13 markers must be placed before their positions are compared.
		Ui.waitFor(() -> map.getMapScreenMarkers().size() == 13);
		for (Marker mk : map.getMapScreenMarkers()) {
			// A marker's title is its spot's index in the seed records; for example, title "5" is
			// record 5, the sixth spot. location is stored as "lng,lat", longitude first.
			String[] lngLat = seed.getJSONObject(Integer.parseInt(mk.getTitle())).getString("location").split(",");
			assertEquals(Double.parseDouble(lngLat[0]), mk.getPosition().longitude, 1e-9);
			assertEquals(Double.parseDouble(lngLat[1]), mk.getPosition().latitude, 1e-9);
		}
		// Before any marker is tapped, the info panel shows the first spot.
		assertEquals("13个办理点\n徐家汇街道社区事务受理服务中心\n徐汇区 天钥桥路100号\n"
				+ "021-64870001 周一至周五 9:00-17:00，周六 9:00-12:00\n", Ui.texts(m));

		// tapping another marker shows that spot; tapping its window dials it
		Marker sixth = null;
		// The marker titled "5" is the sixth spot.
		for (Marker mk : map.getMapScreenMarkers()) if (mk.getTitle().equals("5")) sixth = mk;
		// Converts the marker's position to screen pixels so that a real touch can hit it.
		Point p = map.getProjection().toScreenLocation(sixth.getPosition());
		MapView view = m.findViewById(R.id.map);
		long t = SystemClock.uptimeMillis();
		// A DOWN and an UP at the same point, 50 ms apart, form a tap that the map view handles as
		// a marker click.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
		Ui.waitFor(() -> Ui.texts(m).contains("漕河泾街道社区事务受理服务中心\n徐汇区 漕宝路66号\n021-64820006"));
		((View) m.findViewById(R.id.map_infowindow_title_text).getParent()).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-64820006", dial.getDataString());
	}

	/**
	 * Covers the two edge cases of the map: no spots loaded yet, and a spot that has no location.
	 */
	@Test
	public void mapOfNoSpotYetOrOfASpotWithoutAPlace() throws Exception {
		// the header's map icon tapped before the spots have come: an empty map
		DealDetailMainActivity d = openGuide("1");
		// The test switches to the spot page without waiting, so only the header row exists when
		// its map icon is tapped.
		d.findViewById(R.id.deal_deatilmain_menu2_text).performClick();
		ListView spots = d.findViewById(R.id.deal_deatilmainview2_listview);
		spots.getChildAt(0).findViewById(R.id.deal_detail_addressheadermap_img).performClick();
		// With no spots loaded, the map gets an empty list and its title reads 0个办理点.
		assertEquals("0个办理点", Ui.text(Ui.next(AddressMapActivity.class), R.id.title_text));

		// a spot listed without a place is left out; the map shows the other spot, named as it is
		JSONArray seed = StubServer.records("spots");
		ArrayList<ServiceSpot> two = new ArrayList<ServiceSpot>();
		two.add(JsonUtil.jsonToServiceSpot(seed.getJSONObject(0)));
		two.add(JsonUtil.jsonToServiceSpot(seed.getJSONObject(1)));
		// An empty location makes this spot unplaceable, so the map must leave it out.
		two.get(0).location = "";
		AddressMapActivity m = Robolectric.buildActivity(AddressMapActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), AddressMapActivity.class).putExtra("serviceSpotList", two)).setup().get();
		// With one placeable spot, the title is that spot's name, just as when the map is opened
		// from a single spot row.
		assertEquals("湖南路街道社区事务受理服务中心", Ui.text(m, R.id.title_text));
		Ui.waitFor(() -> ((MapView) m.findViewById(R.id.map)).getMap().getMapScreenMarkers().size() == 1);
		assertTrue(Ui.texts(m).contains("湖南路街道社区事务受理服务中心\n徐汇区 武康路38号\n021-64330002"));
	}

	@Test
	public void spotCommentsAndPostingOneAfterLoggingIn() throws Exception {
		DealDetailMainActivity d = openGuide("1");
		showSpots(d);
		// Index 1 is the second spot, the same one whose comments and streetId are checked below.
		d.startCommentListActivity(1);
		DealCommentListActivity c = Ui.next(DealCommentListActivity.class);
		ListView list = c.findViewById(R.id.deal_commentlist_listview);
		// The stub server holds two comments for this spot.
		Ui.waitFor(() -> list.getChildCount() == 2);
		assertEquals("湖南路街道社区事务受理服务中心", ((TextView) c.findViewById(R.id.title_text)).getText().toString());
		// Each row ends with its date, then five stars showing the score followed by the text.
		// ★★★★☆ stands for a score of 4.
		assertTrue(Ui.texts(list.getChildAt(0)).endsWith("2014-05-18\n★★★★☆ 环境不错，就是排队时间有点长。\n"));

		// writing one needs a user: the app sends the user to log in first
		c.findViewById(R.id.title_action_dealcommentedit).performClick();
		// While logged out, the edit button shows a toast and opens LoginActivity instead of the
		// comment dialog.
		assertEquals("您尚未登录，请登录", ShadowToast.getTextOfLatestToast());
		// Signs in with a user the stub server knows.
		LoginActivity login = Ui.next(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_user_edit)).setText("zhangsan");
		((EditText) login.findViewById(R.id.login_pass_edit)).setText("123456");
		login.findViewById(R.id.login_login_layout).performClick();
		// Waits until login closes itself before the edit button is tapped again.
		Ui.waitFor(login::isFinishing);

		// Now logged in, the same button opens the rating dialog.
		c.findViewById(R.id.title_action_dealcommentedit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Choosing 很差 sets the score to 1 and shows 1分 with its description.
		dialog.findViewById(R.id.deal_commentdetail_poor_text).performClick();
		assertEquals("1分", ((TextView) dialog.findViewById(R.id.deal_commentdetail_point_text)).getText().toString());
		assertEquals("很差", ((TextView) dialog.findViewById(R.id.deal_commentdetail_desc_text)).getText().toString());
		((EditText) dialog.findViewById(R.id.deal_commentdetail_comment_edit)).setText("窗口太少，等了一个小时。");
		dialog.findViewById(R.id.deal_commentdetail_submit_text).performClick();
		// The posted comment appears at the top, giving three rows. The dialog closes once it has
		// been stored.
		Ui.waitFor(() -> list.getChildCount() == 3);
		assertFalse(dialog.isShowing());
		assertTrue(Ui.texts(list.getChildAt(0)).startsWith("zhangsan\n"));
		assertTrue(Ui.texts(list.getChildAt(0)).endsWith("★☆☆☆☆ 窗口太少，等了一个小时。\n"));
		// The last stored comment must carry the second spot's streetId "2", score 1 and the
		// logged-in user's id.
		JSONArray rows = StubServer.records("spotComments");
		JSONObject last = rows.getJSONObject(rows.length() - 1);
		assertEquals("2", last.getString("streetId"));
		assertEquals(1, last.getInt("score"));
		assertEquals(StubServer.user("zhangsan").getLong("userId"), last.getLong("userId"));
	}

	/** The 生活服务 column's guide lists as DealFragment opens them: its tags, the tapped one's index. */
	private static DealFragmentActivity column(int index) {
		// The tags appear in the order the column's strip shows them, and index picks the tapped
		// one.
		String[] tags = { "户籍办理", "婚育收养", "医疗保障", "住房保障", "社会保险" };
		ArrayList<DealItem> column = new ArrayList<DealItem>();
		// DealItem ids run from 1 to 5 in tag order, and each item carries the column name.
		for (int i = 0; i < tags.length; i++) column.add(new DealItem(i + 1, tags[i], "生活服务"));
		Intent it = new Intent(RuntimeEnvironment.getApplication(), DealFragmentActivity.class)
				.putExtra("tag", tags[index]).putExtra("menuList", column).putExtra("index", index);
		return Robolectric.buildActivity(DealFragmentActivity.class, it).setup().get();
	}

	/** DealDetailMainActivity as DealFragmentActivity starts it. */
	private static DealDetailMainActivity openGuide(String id) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), DealDetailMainActivity.class).putExtra("id", id)
				.putExtra("type", 3);
		return Robolectric.buildActivity(DealDetailMainActivity.class, it).setup().get();
	}

	/** Taps 附近网点 and waits for the spots. */
	private static ListView showSpots(DealDetailMainActivity a) {
		a.findViewById(R.id.deal_deatilmain_menu2_text).performClick();
		ListView spots = a.findViewById(R.id.deal_deatilmainview2_listview);
		// More than two children means the header plus at least two spot rows have been laid out.
		Ui.waitFor(() -> spots.getChildCount() > 2);
		return spots;
	}

	/** The pager's current page (its smooth scroll does not run here). */
	private static View page(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) return pager.getChildAt(i);
		// If no child sits at that offset, the calling test fails.
		throw new AssertionError("no current page");
	}
}
