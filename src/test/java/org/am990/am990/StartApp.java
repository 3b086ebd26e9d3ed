package org.am990.am990;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.velverio.activity.LoadingActivity;
import org.velverio.activity.MainActivity;

import stub.server.StubServer;

/**
 * The start command (README): runs a launcher activity of the app under Robolectric with the stand-in server,
 * waits for its first screen, prints the texts it shows and writes target/screen-LAUNCHER.png.
 * -Dlauncher=express (ExpressActivity, the default) or -Dlauncher=am990 (LoadingActivity, then MainActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Robolectric's native graphics set themselves up on first use; do it here, before the app's threads decode images.
		File png = File.createTempFile("start", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		BitmapFactory.decodeFile(png.getPath());
		StubServer.start();
		// With no launcher property, ExpressActivity is started.
		String launcher = System.getProperty("launcher", "express");
		Activity a;
		if (launcher.equals("am990")) {
			Robolectric.buildActivity(LoadingActivity.class).setup();
			// Long enough for LoadingActivity to start MainActivity. Ui.next fails if it has not.
			Ui.idle(3500);
			a = Ui.next(MainActivity.class);
		} else {
			a = Robolectric.buildActivity(ExpressActivity.class).setup().get();
		}
		// Lets the first screen's requests answer and the guide overlay hide (3 s) before the
		// screen is read.
		Ui.idle(4000);
		View root = a.getWindow().getDecorView();
		System.out.println("== " + a.getClass().getName() + " shows:\n" + Ui.texts(root));
		// Sized from the laid-out decor view. A zero width or height would make createBitmap
		// throw.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// Relative to the working directory, which must already contain target.
		String file = "target/screen-" + launcher + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: " + file);
	}
}
