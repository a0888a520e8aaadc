/*
 * Robolectric tests that build FlashlightActivity through setup(), so onCreate has registered its
 * receiver and posted its timer before a test broadcasts, advances the main looper or touches the
 * screen. Results are read back from the window attributes, the views, the App flag and the
 * shadowed camera. Preferences written before setup() are the ones onCreate reads.
 */
package com.xy.mobile.shaketoflashlight;

import static com.xy.mobile.shaketoflashlight.TestDevices.broadcast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.xy.mobile.shaketoflashlight.ui.SliderDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FlashlightActivityTest {

	private final App app = (App) RuntimeEnvironment.getApplication();

	private static FlashlightActivity light() {
		return Robolectric.buildActivity(FlashlightActivity.class).setup().get();
	}

	private static MotionEvent touch(float x, float y) {
		// A down event with no meta state, the only action FlashlightActivity turns into a dialog.
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0);
	}

	@Test
	public void quickFlashlightOpensAFullBrightLight() {
		QuickFlashlight quick = Robolectric.buildActivity(QuickFlashlight.class).setup().get();
		Intent intent = shadowOf(quick).getNextStartedActivity();
		// Built from the intent QuickFlashlight started, so the light opens as it would from that
		// shortcut.
		ActivityController<FlashlightActivity> controller = Robolectric.buildActivity(FlashlightActivity.class, intent).setup();
		WindowManager.LayoutParams params = controller.get().getWindow().getAttributes();
		// 1f is BRIGHTNESS_OVERRIDE_FULL.
		assertEquals(1f, params.screenBrightness, 0f);
		assertTrue((params.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue((params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(app.isFlashlightStarted());
		// Running the rest of the lifecycle clears the flag again in onDestroy.
		controller.pause().stop().destroy();
		assertFalse(app.isFlashlightStarted());
	}

	@Test
	public void batteryLevelFollowsItsSetting() {
		FlashlightActivity activity = light();
		TextView battery = activity.findViewById(R.id.batteryText);
		// A level of 45 on a scale of 50 shows as 90%.
		broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
		assertEquals(View.VISIBLE, battery.getVisibility());
		assertEquals(activity.getString(R.string.current_battary_level) + "90%", battery.getText().toString());

		// With battary_level_key off, the next battery broadcast hides the text.
		app.getPreferences().edit().putBoolean("battary_level_key", false).commit();
		broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
		assertEquals(View.GONE, battery.getVisibility());
	}

	@Test
	public void exitBroadcastClosesTheLight() {
		FlashlightActivity activity = light();
		broadcast(new Intent("com.xy.mobile.shaketoflashlight.EXIT_ACTIVITY"));
		// FlashlightReceiver finishes the activity on EXIT_ACTIVITY.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closesAfterTheAutoCloseTimeAndNotBefore() {
		app.getPreferences().edit().putString("auto_close_key", "30").commit();
		FlashlightActivity activity = light();
		// The 30-second timer has not fired after 29 seconds but has after one more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ledTypeSwitchesTheTorchWhileTheLightShows() throws Exception {
		CameraManager cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
		CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		// A single camera "0" with a flash, so LedReceiver picks it.
		shadowOf(cameraManager).addCamera("0", characteristics);
		// Any flashlightType above 0 makes the light use the LED.
		app.getPreferences().edit().putInt("flashlightType", 1).commit();

		ActivityController<FlashlightActivity> controller = Robolectric.buildActivity(FlashlightActivity.class).setup();
		// Idling delivers the on broadcast to LedReceiver.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(cameraManager).getTorchMode("0"));
		controller.pause().stop().destroy();
		// Destroying sends the off broadcast, which idling delivers again.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(cameraManager).getTorchMode("0"));
	}

	@Test
	public void aTouchOnTheSliderColoursTheLight() {
		FlashlightActivity activity = light();
		activity.onTouchEvent(touch(100, 100));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SliderDialog);
		assertTrue(dialog.isShowing());
		// Idling lets the dialog lay out, so the bar has a measured width to touch.
		shadowOf(Looper.getMainLooper()).idle();

		// The first child of the dialog's content is taken as the bar.
		View bar = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Half way along the bar lies the fourth of its seven colours, magenta.
		bar.dispatchTouchEvent(touch(bar.getMeasuredWidth() / 2f, 10));
		View light = activity.findViewById(R.id.flashlight_layout);
		// The slider called onValueChanged, which set the background colour.
		assertEquals(Color.MAGENTA, ((ColorDrawable) light.getBackground()).getColor());
	}

	@Test
	public void menuSettingsOpensSettingsAsADialog() {
		FlashlightActivity activity = light();
		// Clicking the item with id settings runs onOptionsItemSelected.
		shadowOf(activity).clickMenuItem(R.id.settings);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		// The extra defaults to false here, so true proves it was sent.
		assertTrue(settings.getBooleanExtra("dialog", false));
	}
}
