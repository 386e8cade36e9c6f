/*
 * Runs under Robolectric with native graphics, starting the server replacement once for the whole
 * class. The test builds the splash activity and keeps starting each activity the app asks for
 * until none appears within four seconds. It then idles one more second so late answers land,
 * prints the last screen's class and view tree, and renders its decor view into a PNG.
 */
package com.quavevia.manyshops;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quavevia.manyshops.activity.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The start command (README): starts the server replacement, launches the launcher activity,
 * follows the screens the app opens, prints the one it ends on and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@BeforeClass
	public static void startServer() throws Exception {
		// The port comes from the backend.port system property, with 18080 as the default.
		BackendServer.start(Integer.getInteger("backend.port", 18080));
	}

	@AfterClass
	public static void stopServer() {
		BackendServer.stop();
	}

	@Test
	public void launch() throws Exception {
		Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Activity next;
		while ((next = AppDriver.follow(4000)) != null) current = next;
		AppDriver.run(1000);
		View decor = current.getWindow().getDecorView();
		System.out.println("Screen: " + current.getClass().getName());
		System.out.print(AppDriver.dump(decor));
		// A decor view that was never laid out has zero size, and createBitmap rejects zero
		// dimensions, so 480x800 is used instead.
		int w = decor.getWidth() > 0 ? decor.getWidth() : 480, h = decor.getHeight() > 0 ? decor.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		// mkdirs creates the target directory if it is missing.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("PNG: " + png.getAbsolutePath());
	}
}
