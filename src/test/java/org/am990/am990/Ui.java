package org.am990.am990;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zw.express.data.SPHelper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** Test support: runs the main looper while the app's own threads work, reads screens, follows started activities. */
public final class Ui {

	/** Runs the main looper, its clock keeping pace with real time, until the condition holds (15 s at the most). */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is in real time, not looper time.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Advancing the looper 20 ms and then sleeping 20 ms keeps its clock close to the wall
			// clock. Delayed messages then fire at about the time the app's threads finish.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) return;
			// The condition is checked before the deadline, so a condition that holds on the last
			// pass still returns.
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper for that many real milliseconds. */
	public static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		// Implemented with waitFor, so an ms above 15000 ends in the timeout error, and there is
		// always at least one 20 ms step.
		waitFor(() -> System.currentTimeMillis() >= end);
	}

	/** The texts of the shown TextViews below the view, one a line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A view that is not shown is skipped together with its whole subtree.
		if (!v.isShown()) return;
		// Empty texts are skipped, so the result has no blank lines.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
	}

	public static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** The next activity the app started, checked to be of that class, created and resumed. */
	public static <T extends Activity> T next(Class<T> type) {
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// it is null when nothing was started. Each call takes one intent from the queue, so every
		// started activity must be read in order.
		if (it == null || !type.getName().equals(it.getComponent().getClassName()))
			throw new AssertionError("expected " + type.getSimpleName() + ", started: " + it);
		// Built from the started intent so its extras reach the activity.
		return Robolectric.buildActivity(type, it).setup().get();
	}

	/** Express tests' start: the server up, the settings read, no automatic login. */
	public static void expressLoggedOut() {
		StubServer.start();
		SPHelper.getInstance().init(RuntimeEnvironment.getApplication());
		// With auto-login off, ExpressActivity starts without logging in.
		SPHelper.getInstance().addData("isAutologin", false);
	}

	/** The shown view below root whose text is exactly that text, or null. */
	public static View find(View root, String text) {
		// Only shown views match, unlike the find in PolicyMatcherTest.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), text);
			if (v != null) return v;
		}
		return null;
	}

	public static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
