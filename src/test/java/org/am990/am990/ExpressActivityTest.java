/*
 * Tests the launcher shell. The guide overlay hides the main layout for about three seconds. Each
 * bottom tab turns its label white, switches its icon to the pressed drawable and shows only its
 * own fragment's view. The back key must be pressed twice within two seconds to exit. That exit
 * ends in System.exit(0), which the test traps with a SecurityManager whose checkExit throws, so
 * the test keeps running and can check the status.
 */
package org.am990.am990;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Express shell: guide overlay, the four bottom tabs, back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class ExpressActivityTest {

	@Before
	public void setUp() {
		Ui.expressLoggedOut();
	}

	@Test
	public void guideHidesAfterThreeSecondsAndTabsSwitch() {
		ExpressActivity a = Robolectric.buildActivity(ExpressActivity.class).setup().get();
		View guide = a.findViewById(R.id.guildbaseLayout);
		View main = a.findViewById(R.id.main_layout);
		assertTrue(guide.isShown());
		assertFalse(main.isShown());
		// At 2.5 s the guide must still be up; the wait below covers the rest, up to the switch.
		Ui.idle(2500);
		assertTrue(guide.isShown());
		Ui.waitFor(() -> main.isShown());
		assertFalse(guide.isShown());

		int[] tabs = { R.id.ask_layout, R.id.deal_layout, R.id.tool_layout, R.id.user_layout };
		int[] texts = { R.id.ask_text, R.id.deal_text, R.id.tool_text, R.id.user_text };
		int[] imgs = { R.id.ask_img, R.id.deal_img, R.id.tool_img, R.id.user_img };
		int[] pressed = { R.drawable.homemenu_ask_press, R.drawable.homemenu_deal_press,
				R.drawable.homemenu_tool_press, R.drawable.homemenu_user_press };
		// a view each tab's fragment shows
		int[] content = { R.id.hometitle_search_img, R.id.homedeal_life_gridview,
				R.id.hometool_houseloan_layout, R.id.homeuser_syssetting_layout };
		// The tabs are visited out of order and tab 2 is visited twice, so switching away from a
		// tab and back to it is checked too.
		for (int t : new int[] { 2, 1, 3, 0, 2 }) {
			a.findViewById(tabs[t]).performClick();
			Ui.waitFor(() -> a.findViewById(content[t]) != null && a.findViewById(content[t]).isShown()); // 办事 shows with its reply
			for (int i = 0; i < 4; i++) {
				// The selected label is white and every other label is 0xff80ceff. Only the
				// selected tab's icon is its pressed drawable, and only its content view is shown.
				assertEquals(i == t ? Color.WHITE : 0xff80ceff,
						((TextView) a.findViewById(texts[i])).getCurrentTextColor());
				assertEquals(i == t, shadowOf(((ImageView) a.findViewById(imgs[i])).getDrawable())
						.getCreatedFromResId() == pressed[i]);
				View v = a.findViewById(content[i]);
				assertEquals(i == t, v != null && v.isShown());
			}
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsCloses() {
		ExpressActivity a = Robolectric.buildActivity(ExpressActivity.class).setup().get();
		pressBack(a);
		assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// after 2 s the first press is forgotten: the next press only shows the hint again
		Ui.idle(2300);
		// Cleared so the assertion reads this press's toast and not the earlier one.
		ShadowToast.reset();
		pressBack(a);
		assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Every other permission check passes, so installing the manager and putting the old
			// one back are not refused.
			@Override
			public void checkPermission(Permission perm) {
			}

			// Throwing from checkExit unwinds System.exit back into the test instead of ending the
			// process.
			@Override
			public void checkExit(int status) {
				throw new ExitCalled(status);
			}
		});
		try {
			// This press comes within two seconds of the previous one, so it must reach
			// System.exit.
			pressBack(a);
			fail("System.exit not called");
		} catch (ExitCalled e) {
			assertEquals(0, e.status);
		} finally {
			// The previous manager is restored even when an assertion fails.
			System.setSecurityManager(before);
		}
		// Nothing after System.exit ran, so the activity was already finishing before exit was
		// called.
		assertTrue(a.isFinishing());
	}

	private static void pressBack(ExpressActivity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Carries the exit status out of checkExit. It is a SecurityException, the type checkExit is
	 * declared to throw.
	 */
	private static class ExitCalled extends SecurityException {
		final int status;

		ExitCalled(int status) {
			this.status = status;
		}
	}
}
