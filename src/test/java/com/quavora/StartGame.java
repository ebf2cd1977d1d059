/*
 * Renders the first screen to target/start.png on an 800x480 mdpi landscape device with native
 * graphics. The surface's drawFrame output and mainView's ordinary drawing are made in separate
 * bitmaps, and the views are layered over the frame, because a SurfaceView's content is not part
 * of normal view drawing.
 */
package com.quavora;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;

import com.quavora.journey.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/** Starts GameActivity on a landscape 800x480 device and saves its first screen to target/start.png. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

	@Test
	public void start() throws IOException {
		Application device = RuntimeEnvironment.getApplication();
		shadowOf(device).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) device.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// At mdpi one dp is one pixel, so standard coordinates map one to one onto this bitmap.
		Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		Bitmap widgets = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		activity.mainView.draw(new Canvas(widgets));
		Canvas canvas = new Canvas(screen);
		activity.mainView.loginAnimationSurfaceView.drawFrame(canvas);
		canvas.drawBitmap(widgets, 0, 0, null);
		// The target directory must already exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
