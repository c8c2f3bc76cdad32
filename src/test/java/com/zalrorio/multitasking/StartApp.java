package com.zalrorio.multitasking;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import host.AndroidHost;
import standin.StandInServer;

/**
 * The app's start (the README's start command runs it alone; its name keeps it out of the plain test run):
 * starts the stand-in servers, launches the Application and the launcher activity from the manifest as Android
 * does, and saves a PNG of the screen and of each open floating window under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Started first, because its address is written into the settings below before the
		// launcher comes up.
		StandInServer.start();
		Context context = RuntimeEnvironment.getApplication();
		// the caller-ID library takes its server's address from this setting
		context.getSharedPreferences("calldorado", Context.MODE_PRIVATE).edit()
				.putString("hosts", StandInServer.address()).commit();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The activity class is taken from the manifest's launch intent, so this follows whatever
		// activity is marked as the launcher.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Lets the windows opened at launch appear before the screenshots are taken.
		AndroidHost.run();
		File dir = new File("target/screens");
		dir.mkdirs();
		View screen = activity.getWindow().getDecorView();
		save(screen, new File(dir, "screen.png"));
		int n = 0;
		for (View window : AndroidHost.windows()) {
			// The activity's own view is skipped so that it is not saved twice.
			if (window != screen) {
				save(window, new File(dir, "window" + (++n) + ".png"));
			}
		}
		// The count is each window plus the screen.
		System.out.println("screenshots: " + (n + 1) + " in " + dir.getAbsolutePath());
	}

	static void save(View view, File file) throws Exception {
		// A window that was never laid out has zero size. AT_MOST lets it take its own size, up to
		// 1080 by 1920.
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		// createBitmap rejects a zero width or height, so each side is at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
