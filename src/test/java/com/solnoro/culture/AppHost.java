package com.solnoro.culture;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solnoro.culture.ui.MainActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here: Robolectric, the host, launches MainActivity with the content stand-in
 * answering, lets the home page load, and saves a picture of the screen as target/screen.png.
 * Run: mvn test -Dtest=AppHost
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost extends AppRun {

	@Test
	public void run() throws Exception {
		MainActivity a = home();
		// the pictures come from the stand-in on the image loader's own threads
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		View screen = a.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
