/*
 * Opens the street appointment screen from a started MainActivity, checks its queue rows, then
 * drags the list to exercise pull-to-refresh. The title icon opens the left menu, the 我的预约 item
 * opens its section, and that section's street row starts MyAppointmentActivity. setUp starts the
 * server and resets two static fields before any activity is built.
 */
package org.velverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.am990.am990.R;
import org.am990.am990.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velverio.activity.MainActivity;
import org.velverio.activity.MyAppointmentActivity;
import org.velverio.fragment.LeftMenuFragment;

import stub.server.StubServer;

/** 我的预约 (left menu) -> 街道线下预约: the queues of the street's service centre. */
@RunWith(RobolectricTestRunner.class)
public class MyAppointmentTest {

	@Before
	public void setUp() {
		// The server is started before any activity is built, because the test then waits for
		// lists that are filled from it.
		StubServer.start();
		ConfigParams.isUserChanged = false;
		// Static fields keep their values between tests run in one process, so the menu section is
		// reset here for MainActivity to open on the community centre.
		LeftMenuFragment.currentView = LeftMenuFragment.LEFT_MENU_BASE_COMMUNITY_CENTER;
	}

	/**
	 * Builds a one-pointer event at x 100 and the given y, with the same down and event time. It
	 * is recycled after dispatch, so each call obtains a fresh event.
	 */
	private static void touch(ListView v, int action, int y) {
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void queuesAndPullToRefresh() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Ui.waitFor(() -> ((ListView) main.findViewById(R.id.listview_reference)).getCount() > 2); // the home list loaded
		main.findViewById(R.id.fragment_content).findViewById(R.id.imageview_title).performClick();
		main.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView().findViewById(R.id.myview_yuyue)
				.performClick();
		// The pause comes before looking up linearLayout_street, which belongs to the section the
		// menu tap opens.
		Ui.idle(50);
		main.findViewById(R.id.linearLayout_street).performClick();
		MyAppointmentActivity a = Ui.next(MyAppointmentActivity.class);
		ListView list = (ListView) a.findViewById(R.id.listView_my_appointment);
		Ui.waitFor(() -> list.getCount() == 6); // the refresh head and the 5 queues of sh.xh.xjh
		String shown = Ui.texts(list);
		assertTrue(shown.contains("社会保险") && shown.contains("A012") && shown.contains("民政救助"));
		assertTrue(!shown.contains("B012"));

		TextView tips = (TextView) a.findViewById(R.id.textview_head_tips);
		// Dragging from y 10 to y 400 (390 px down) puts the head at 松开刷新. Release shows 正在刷新...,
		// and the head returns to 下拉刷新 when the reload ends. The count stays at 6, so the
		// refreshed rows replace the old ones and are not added to them.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		assertEquals("松开刷新", tips.getText().toString());
		touch(list, MotionEvent.ACTION_UP, 400);
		assertEquals("正在刷新...", tips.getText().toString());
		Ui.waitFor(() -> "下拉刷新".equals(tips.getText().toString()));
		assertEquals(6, list.getCount());
	}
}
