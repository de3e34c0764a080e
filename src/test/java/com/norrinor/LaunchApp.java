/*
 * Captures one rendered frame of the launched main activity. After the launch dialog is closed and
 * queued main-thread work has run, the window's decor view is drawn into a bitmap of the view's
 * own size and saved as a PNG.
 */
package com.norrinor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host here: the launcher activity that the manifest names, its
 * screen written to target/screenshot.png. Run it with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LaunchApp {
	@Test
	public void start() throws Exception {
		Activity main = AppRunner.launch();
		AppRunner.dialog().dismiss();
		// Runs the tasks still queued on the main looper, such as the dismissal, so the view has
		// its final layout and size before it is measured and drawn.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		View screen = main.getWindow().getDecorView();
		// The size comes from the laid-out decor view under the 360dp by 720dp xhdpi qualifier; a
		// view with zero width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			// The quality argument of 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot of " + main.getClass().getName() + ": target/screenshot.png");
	}
}
