/*
 * A full-screen light whose lifetime brackets three side effects: the App started flag, the LED
 * broadcast and the receiver registration. Each is set in onCreate and undone in onDestroy.
 * Touches open a SliderDialog that reports back through onValueChanged, which keeps the colour so
 * the next dialog starts from it. The auto-close runnable is posted on a main-looper handler and
 * removed on destroy.
 */
package com.xy.mobile.shaketoflashlight;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xy.mobile.shaketoflashlight.ui.SliderDialog;
import com.xy.mobile.shaketoflashlight.ui.ValueChangeListener;

/**
 * The screen light: full screen, full brightness and kept on, with the LED too when the stored
 * flashlightType is above 0. FlashlightReceiver closes it on EXIT_ACTIVITY and shows the battery
 * level; it also closes by itself after the auto-close time. A touch opens the colour slider.
 */
public class FlashlightActivity extends Activity implements ValueChangeListener {

	/**
	 * Both are assigned in onCreate before registerReceiver. ACTION_BATTERY_CHANGED is sticky, so
	 * its last value reaches the receiver right after registration.
	 */
	SharedPreferences preferences;
	TextView batteryText;

	private App app;
	private View lightView;
	private int color = Color.WHITE;
	/**
	 * Read once in onCreate, so onDestroy switches off only an LED this activity switched on, even
	 * if flashlightType changes meanwhile.
	 */
	private boolean ledUsed;
	private final FlashlightReceiver receiver = new FlashlightReceiver(this);
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * One instance, so removeCallbacks in onDestroy matches the runnable that was posted.
	 */
	private final Runnable autoClose = this::finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		WindowManager.LayoutParams params = window.getAttributes();
		params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		window.setAttributes(params);
		setContentView(R.layout.flashlight);
		lightView = findViewById(R.id.flashlight_layout);
		batteryText = (TextView) findViewById(R.id.batteryText);

		app = (App) getApplicationContext();
		// ShakeVolumeHandler reads this flag to choose between opening and closing the light.
		app.setFlashlightStarted(true);
		preferences = app.getPreferences();

		IntentFilter filter = new IntentFilter("com.xy.mobile.shaketoflashlight.EXIT_ACTIVITY");
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(receiver, filter);

		ledUsed = preferences.getInt("flashlightType", 0) > 0;
		if (ledUsed) {
			switchLed(true);
		}
		// Seconds; "0", the first entry of the auto-close list, means never.
		long autoCloseSeconds = Long.parseLong(preferences.getString(getString(R.string.auto_close_key), "0"));
		if (autoCloseSeconds > 0) {
			// For "30", the runnable fires 30000 ms after creation.
			handler.postDelayed(autoClose, autoCloseSeconds * 1000);
		}
	}

	private void switchLed(boolean enabled) {
		Intent intent = new Intent("com.xy.mobile.shaketoflashlight.led.FLASHLIGHT");
		intent.putExtra("enabled", enabled);
		sendBroadcast(intent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every ACTION_DOWN opens a new dialog, seeded with the current colour.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			new SliderDialog(this, this, color).show();
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void onValueChanged(int color) {
		this.color = color;
		lightView.setBackgroundColor(color);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_option_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.settings) {
			// Opened over the light: SettingActivity keeps its dialog theme and its flashlight box
			// may switch the LED.
			Intent settingIntent = new Intent(this, SettingActivity.class);
			settingIntent.putExtra("dialog", true);
			startActivity(settingIntent);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// Removed first so the pending runnable does not outlive the activity.
		handler.removeCallbacks(autoClose);
		unregisterReceiver(receiver);
		if (ledUsed) {
			switchLed(false);
		}
		// Cleared last, after the LED is off, so the flag stays true while any part of the light
		// is still on.
		app.setFlashlightStarted(false);
		super.onDestroy();
	}
}
