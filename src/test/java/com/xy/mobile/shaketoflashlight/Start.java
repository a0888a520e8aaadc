/*
 * Builds MainActivity through setup(), prints whether it finished, what it started next, its
 * status text and the Start and Stop buttons' enabled states. It then renders whichever screen
 * ended up shown, MainActivity or the FlashlightActivity built from the started intent, into a
 * bitmap and writes it as a PNG. NATIVE graphics mode is what makes Robolectric draw real pixels
 * into the Canvas.
 */
package com.xy.mobile.shaketoflashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): Robolectric, the app's host here, launches MainActivity with the app's own
 * App, manifest and resources, prints what happened and saves the screen shown in
 * target/start-screen.png. The plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void launch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Null when MainActivity's setup started no other activity.
		Intent next = shadowOf(main).getNextStartedActivity();
		System.out.println("MainActivity finishing: " + main.isFinishing());
		System.out.println("went on to: " + (next == null ? "nothing" : next.getComponent().getClassName()));
		System.out.println("status text: " + ((TextView) main.findViewById(R.id.statusText)).getText());
		System.out.println("Start enabled: " + main.findViewById(R.id.start_button).isEnabled()
				+ ", Stop enabled: " + main.findViewById(R.id.stop_button).isEnabled());
		// Any started intent is built as FlashlightActivity, whatever component it names.
		Activity shown = next == null ? main : Robolectric.buildActivity(FlashlightActivity.class, next).setup().get();
		View screen = shown.getWindow().getDecorView();
		// The size comes from the decor view as laid out by setup(); createBitmap throws if either
		// side is zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so a missing target folder makes this
		// throw.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen shown: " + shown.getClass().getSimpleName() + ", saved in target/start-screen.png");
	}
}
