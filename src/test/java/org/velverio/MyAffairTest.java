/*
 * Tests for the 我的事务 page of the left menu and its detail screen, MyAffairActivity, run against
 * StubServer. setUp starts logged out at 社区, sets isAffairChanged and clears ORcode. A test either
 * stores the seeded user's login or registers a fresh user, whose affair list starts empty. An
 * affair is found by typing its number or scanning its QR code; both lead to a birth-date dialog,
 * and confirming the dialog opens MyAffairActivity. userHasAffair then checks the server's packets
 * table, which links a user id to an affair number (suid).
 */
package org.velverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velverio.Am990.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.am990.am990.R;
import org.am990.am990.Ui;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.velverio.activity.CaptureActivity;
import org.velverio.activity.MainActivity;
import org.velverio.activity.MyAffairActivity;

import stub.server.StubServer;

/** 我的事务 (left menu): the user's affairs, looking one up by number and birth date, scanning its code. */
@RunWith(RobolectricTestRunner.class)
public class MyAffairTest {
	private ActivityController<MainActivity> main;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Am990.loggedOutAtCommunity();
		ConfigParams.isAffairChanged = true;
		ConfigParams.ORcode = "";
	}

	/** Stores the login of an earlier start. */
	private void loggedIn(String username, String password) {
		// Stores the login with avatar "0".
		Am990.remember(username, password, "0");
	}

	/** A fresh user (registered through the app's own calls), logged in. */
	private String freshUser() {
		// register gives a unique username made from the "af" prefix and a mobile starting "17".
		String username = Am990.register("17", "af", "secret1");
		loggedIn(username, "secret1");
		return username;
	}

	/** Starts the app and opens 我的事务 from the left menu. */
	private void openMyAffair() {
		main = Am990.startMain();
		Am990.menu(main.get(), R.id.myview_shiwu).performClick();
		// The short idle lets the fragment swap finish before the test reads its views.
		Ui.idle(50);
	}

	/** Picks the birth date in the dialog and confirms; returns the detail screen it opens. */
	private MyAffairActivity birthDate(int year, int month, int day) {
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog's title text must use the app's title colour.
		assertEquals(app.getColor(R.color.color_text_title), ((TextView) d.findViewById(android.R.id.title)).getCurrentTextColor());
		((DatePicker) d.findViewById(R.id.date_picker)).updateDate(year, month - 1, day);
		// The date was set with month - 1 because DatePicker months count from 0; for example, 11
		// becomes 10, which is November.
		d.findViewById(R.id.button_yes).performClick();
		return Ui.next(MyAffairActivity.class);
	}

	/** The detail's name and records, once loaded. */
	private static void waitDetail(MyAffairActivity a, String name, int records) {
		// The data layout is shown only once the detail has loaded; the records count is the
		// list's row count.
		Ui.waitFor(() -> a.findViewById(R.id.relativeLayout_data).isShown());
		assertEquals(name, text(a, R.id.textview_swmc));
		assertEquals(records, ((ListView) a.findViewById(R.id.listview_ltv)).getCount());
	}

	private static boolean userHasAffair(String username, String suid) throws Exception {
		// optLong and optString return 0 and "" for missing fields, so incomplete rows just fail
		// the match.
		long userId = StubServer.user(username).getLong("userId");
		JSONArray packets = StubServer.records("packets");
		for (int i = 0; i < packets.length(); i++)
			if (packets.getJSONObject(i).optLong("userId") == userId && packets.getJSONObject(i).optString("suid").equals(suid))
				return true;
		return false;
	}

	@Test
	public void myAffairs() throws Exception {
		loggedIn("zhangsan", "123456");
		openMyAffair();
		ListView list = (ListView) main.get().findViewById(R.id.listview_ltv);
		// The seeded user's list shows 10 affairs.
		Ui.waitFor(() -> list.getCount() == 10);
		// A null view is passed; the click needs only the position and the id.
		list.performItemClick(null, 2, list.getItemIdAtPosition(2));
		MyAffairActivity detail = Ui.next(MyAffairActivity.class);
		Ui.waitFor(() -> detail.findViewById(R.id.relativeLayout_data).isShown());
		// textview_bjbh shows the affair's number, its suid.
		String suid = text(detail, R.id.textview_bjbh);
		assertTrue(userHasAffair("zhangsan", suid));
		assertEquals(((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.textview_title)).getText().toString(),
				text(detail, R.id.textview_swmc));
		// The acceptance time reads as date, two spaces, then time.
		assertTrue(text(detail, R.id.textview_slsj).matches("\\d{4}-\\d\\d-\\d\\d  \\d\\d:\\d\\d:\\d\\d"));
	}

	/** The user leaves 我的事务 before its list comes back asking for a login (the stored one no longer works). */
	@Test
	public void leftBeforeTheListAsksForALogin() {
		// A refused stored password and an expired cookie mean the list request would end up
		// asking for a login.
		loggedIn("zhangsan", "changed-elsewhere");
		app.getSharedPreferences("cookies", 0).edit().putString("cookies", "PHPSESSID=expired").commit();
		main = Am990.startMain();
		Am990.menu(main.get(), R.id.myview_shiwu).performClick();
		// Running the pending transaction shows 我的事务, so its list request goes out now.
		main.get().getSupportFragmentManager().executePendingTransactions(); // its list is asked for
		Am990.menu(main.get(), R.id.myview_min).performClick();
		main.get().getSupportFragmentManager().executePendingTransactions(); // 民生资讯 comes before the answer
		// The test passes once 民生资讯 loads its rows after 我的事务 was left.
		Ui.waitFor(() -> ((ListView) main.get().findViewById(R.id.listview_information)).getCount() > 2);
	}

	@Test
	public void lookUpByNumberAndBirthDate() throws Exception {
		String username = freshUser();
		openMyAffair();
		((EditText) main.get().findViewById(R.id.editText_content)).setText("XH20140014");
		// Searching opens the birth-date dialog for the typed number.
		main.get().findViewById(R.id.imageview_search).performClick();
		MyAffairActivity wrong = birthDate(1962, 11, 24);
		// The 24th does not match this number, so the detail shows a data-validation error instead
		// of the data.
		Ui.waitFor(() -> text(wrong, R.id.textview_loading_tv).startsWith("数据验证错误"));
		// A second search opens the dialog again for the correct date.
		main.get().findViewById(R.id.imageview_search).performClick();
		// MainActivity is stopped, as it is when the detail screen covers it.
		main.pause().stop();
		waitDetail(birthDate(1962, 11, 25), "居住证积分申请", 3);
		// The successful lookup also links the affair to this user on the server.
		assertTrue(userHasAffair(username, "XH20140014"));
		// back in 我的事务, the list shows it
		main.restart().resume();
		ListView list = (ListView) main.get().findViewById(R.id.listview_ltv);
		// The fresh user had no affairs, so exactly one is listed.
		Ui.waitFor(() -> list.getCount() == 1);
		assertTrue(Ui.texts(list).contains("居住证积分申请"));
	}

	@Test
	public void scanCode() throws Exception {
		String username = freshUser();
		openMyAffair();
		// imageview_erweima opens CaptureActivity, which asks the camera for a photo.
		main.get().findViewById(R.id.imageview_erweima).performClick();
		main.pause().stop();
		CaptureActivity capture = Ui.next(CaptureActivity.class);
		// The camera intent is taken so the test can deliver a result for it.
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The QR code encodes a text that carries the affair number XH20140013.
		BitMatrix qr = new QRCodeWriter().encode("http://api-main.example/apply_info?suid=XH20140013", BarcodeFormat.QR_CODE,
				240, 240);
		Bitmap photo = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		// Set modules become black pixels and all others white, giving a 240 by 240 photo of the
		// code.
		for (int x = 0; x < 240; x++)
			for (int y = 0; y < 240; y++)
				photo.setPixel(x, y, qr.get(x, y) ? Color.BLACK : Color.WHITE);
		// The camera hands the photo back in the "data" extra; CaptureActivity reads the code from
		// it and finishes.
		shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(capture.isFinishing());
		// back in 我的事务, which asks for the birth date
		main.restart().resume();
		// The scanned number also needs the birth date; this affair shows 2 records.
		waitDetail(birthDate(1956, 7, 8), "独生子女父母奖励费申领", 2);
		assertTrue(userHasAffair(username, "XH20140013"));
	}
}
